/*
 * Plain name-value pair for one custom gene attribute. Both parts are free strings, and nothing
 * here checks for null, empty values or repeated names.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One custom attribute of a gene: name and value.
 */
public class CustomGeneAttributesDto {

	private String attributeName;
	private String attributeValue;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
