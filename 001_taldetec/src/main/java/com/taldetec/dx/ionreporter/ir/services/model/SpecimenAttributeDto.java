/*
 * Links one sample's value to a custom attribute by attributeId, repeats the attribute name, and
 * flags whether a value is required.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * The value of one custom attribute of a sample.
 */
public class SpecimenAttributeDto {

	private Integer id;
	private Integer attributeId;
	private String attributeName;
	/**
	 * Always text, whatever the attribute's data type, so parsing it is up to the reader.
	 */
	private String value;
	/**
	 * Primitive, so it reads false until set. This class does not enforce that a mandatory value
	 * is non-empty.
	 */
	private boolean mandatory;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
