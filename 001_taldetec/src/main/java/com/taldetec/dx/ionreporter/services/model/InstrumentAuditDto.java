package com.taldetec.dx.ionreporter.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * No serialVersionUID is declared here, so the serialized form relies on the default computed one.
 */
public class InstrumentAuditDto extends BaseIdentifiable {

    private String name;
    private String planshortId;
    /**
     * objectid and auditableObjectId are set independently; nothing here keeps them in step.
     */
    private AuditableObjectId objectid;
    private String details;
    /**
     * A Date here, unlike the String timeStamp in AuditDto.
     */
    private Date timestamp;
    private Integer auditableObjectId;

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return the planshortId
     */
    public String getPlanshortId() {
        return planshortId;
    }

    /**
     * @param planshortId the planshortId to set
     */
    public void setPlanshortId(final String planshortId) {
        this.planshortId = planshortId;
    }

    /**
     * @return the details
     */
    public String getDetails() {
        return details;
    }

    /**
     * @param details the details to set
     */
    public void setDetails(final String details) {
        this.details = details;
    }

    /**
     * @return the timestamp
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Written to JSON under the name audit_entry instead of objectId.
     */
    @JsonProperty("audit_entry")
    public AuditableObjectId getObjectId() {
        return objectid;
    }

    public void setObjectId(final AuditableObjectId objectid) {
        this.objectid = objectid;
    }

    /**
     * @return the auditableObjectId
     */
    public Integer getAuditableObjectId() {
        return auditableObjectId;
    }

    /**
     * @param auditableObjectId the auditableObjectId to set
     */
    public void setAuditableObjectId(final Integer auditableObjectId) {
        this.auditableObjectId = auditableObjectId;
    }

}
