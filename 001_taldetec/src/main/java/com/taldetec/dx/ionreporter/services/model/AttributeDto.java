package com.taldetec.dx.ionreporter.services.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import javax.validation.constraints.NotNull;

/**
 * The AttributeDto class
 */
@JsonInclude(JsonInclude.Include.ALWAYS)
public class AttributeDto extends com.taldetec.ionreporter.mgc.services.model.BaseIdentifiable {

    /**
     * JsonInclude ALWAYS on the class means null fields are still written out, as explicit nulls.
     */
    private static final long serialVersionUID = 1L;

    @NotNull(message = "51020")
    private String attributeName;

    private Integer attributeDataTypeId;

    private String dataType;

    /**
     * isMandatory, isObsolete and isCustom start false instead of null, so a new instance reports
     * false until set; isChecked has no default and starts null.
     */
    private Boolean isMandatory = false;

    private Date obsoleteDate;

    private Boolean isObsolete = false;

    private Boolean isCustom = false;

    private String value;

    private String state;

    /**
     * sucess starts true, so an instance counts as successful unless something sets it false.
     */
    private boolean sucess = true;

    private String message;

    private String attributeUIName;

    private Boolean isChecked;

    private String createdBy;

    /**
     * createdOn is a String, unlike obsoleteDate, so its format is whatever the caller stored.
     */
    private String createdOn;

    private String attributeDefaultName;

    private String reason;

    /**
     * @return the isChecked
     */
    public Boolean getIsChecked() {
        return isChecked;
    }

    /**
     * @param isChecked the isChecked to set
     */
    public void setIsChecked(final Boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * @return the attributeName
     */
    public String getAttributeName() {
        return attributeName;
    }

    /**
     * @param attributeName the attributeName to set
     */
    public void setAttributeName(final String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * @return the isMandatory
     */
    public Boolean getIsMandatory() {
        return isMandatory;
    }

    /**
     * @param isMandatory the isMandatory to set
     */
    public void setIsMandatory(final Boolean isMandatory) {
        // Accepts null, which replaces the false default; callers unboxing the getter must allow
        // for that.
        this.isMandatory = isMandatory;
    }

    /**
     * @return the isCustom
     */
    public Boolean getIsCustom() {
        return isCustom;
    }

    /**
     * @param isCustom the isCustom to set
     */
    public void setIsCustom(final Boolean isCustom) {
        this.isCustom = isCustom;
    }

    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state the state to set
     */
    public void setState(final String state) {
        this.state = state;
    }

    /**
     * @return the attributeTypeID
     */
    public Integer getAttributeTypeID() {
        // Reads attributeDataTypeId, but the accessor pair is named attributeTypeID, so bean-style
        // tooling sees a property attributeTypeID and no attributeDataTypeId.
        return attributeDataTypeId;
    }

    /**
     * @param attributeTypeID the attributeTypeID to set
     */
    public void setAttributeTypeID(final Integer attributeTypeID) {
        this.attributeDataTypeId = attributeTypeID;
    }

    /**
     * @return the dataType
     */
    public String getDataType() {
        return dataType;
    }

    /**
     * @param dataType the dataType to set
     */
    public void setDataType(final String dataType) {
        this.dataType = dataType;
    }

    /**
     * @return the obsoleteDate
     */
    public Date getObsoleteDate() {
        return obsoleteDate;
    }

    /**
     * @param obsoleteDate the obsoleteDate to set
     */
    public void setObsoleteDate(final Date obsoleteDate) {
        this.obsoleteDate = obsoleteDate;
    }

    public Boolean getIsObsolete() {
        return isObsolete;
    }

    /**
     * Like the other Boolean flags, null may be set here and overrides the false default.
     */
    public void setIsObsolete(final Boolean isObsolete) {
        this.isObsolete = isObsolete;
    }

    /**
     * @return the sucess
     */
    public boolean isSucess() {
        return sucess;
    }

    /**
     * @param sucess the sucess to set
     */
    public void setSucess(final boolean sucess) {
        this.sucess = sucess;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public void setMessage(final String message) {
        this.message = message;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(final String value) {
        this.value = value;
    }

    /**
     * @return the attributeUIName
     */
    public String getAttributeUIName() {
        return attributeUIName;
    }

    /**
     * @param attributeUIName the attributeUIName to set
     */
    public void setAttributeUIName(final String attributeUIName) {
        this.attributeUIName = attributeUIName;
    }

    /**
     * @return the reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * @param reason the reason to set
     */
    public void setReason(final String reason) {
        this.reason = reason;
    }

    /**
     * @return the createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(final String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return the createdOn
     */
    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * @param createdOn the createdOn to set
     */
    public void setCreatedOn(final String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * @return the attributeDefaultName
     */
    public String getAttributeDefaultName() {
        return attributeDefaultName;
    }

    /**
     * @param attributeDefaultName the attributeDefaultName to set
     */
    public void setAttributeDefaultName(final String attributeDefaultName) {
        this.attributeDefaultName = attributeDefaultName;
    }

}
