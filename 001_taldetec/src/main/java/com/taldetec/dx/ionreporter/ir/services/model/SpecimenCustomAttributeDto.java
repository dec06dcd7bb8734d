/*
 * Defines one custom sample attribute: its id and name, its data type both as text and as an id,
 * whether it is mandatory, and when it became obsolete.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A custom sample attribute. isMandatory is text; obsolete is a date as text (yyyy-MM-dd HH:mm).
 */
public class SpecimenCustomAttributeDto {

	private Integer attributeId;
	private String attributeName;
	/**
	 * dataType and dataTypeId are set separately, so nothing keeps the type's name and id in step.
	 */
	private String dataType;
	private Integer dataTypeId;
	/**
	 * A String rather than a boolean, so its accessors are getIsMandatory and setIsMandatory, and
	 * callers must compare the text themselves.
	 */
	private String isMandatory;
	/**
	 * Never parsed here, so a null or malformed value passes through as it is.
	 */
	private String obsolete;

	public Integer getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Integer attributeId) {
		this.attributeId = attributeId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public Integer getDataTypeId() {
		return dataTypeId;
	}

	public void setDataTypeId(Integer dataTypeId) {
		this.dataTypeId = dataTypeId;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getObsolete() {
		return obsolete;
	}

	public void setObsolete(String obsolete) {
		this.obsolete = obsolete;
	}
}
