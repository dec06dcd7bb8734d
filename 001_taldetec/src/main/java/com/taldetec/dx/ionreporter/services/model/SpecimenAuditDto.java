/*
 * Describes one revision of a specimen for the audit trail: the specimen id, revision number,
 * object name, action and update time, plus the String id inherited from BaseIdentifiable.
 */
package com.taldetec.dx.ionreporter.services.model;

import java.util.Date;

/**
 * One revision of a specimen in the audit trail.
 */
public class SpecimenAuditDto extends BaseIdentifiable {

    private static final long serialVersionUID = 1L;

    private String specimenId;
    /**
     * A primitive int, so a row whose revision was never set reads as 0.
     */
    private int revId;
    private String dataObjectName;
    private String actionPerformed;
    /**
     * Held as a mutable Date; the getter returns the same object the setter stored.
     */
    private Date updatedOn;

    public String getSpecimenId() {
        return specimenId;
    }

    public void setSpecimenId(String specimenId) {
        this.specimenId = specimenId;
    }

    public int getRevId() {
        return revId;
    }

    public void setRevId(int revId) {
        this.revId = revId;
    }

    public String getDataObjectName() {
        return dataObjectName;
    }

    public void setDataObjectName(String dataObjectName) {
        this.dataObjectName = dataObjectName;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }
}
