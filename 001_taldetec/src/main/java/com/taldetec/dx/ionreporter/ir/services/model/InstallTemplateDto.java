/*
 * Mutable bean holding one install template row: an Integer id plus four text fields, each null
 * until set and stored without checks.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One row of the install template list.
 */
public class InstallTemplateDto {

	private Integer id;
	private String externalName;
	private String state;
	private String createdBy;
	/**
	 * The creation date is kept as text, so any formatting happens before it is set, and comparing
	 * two values compares strings rather than times.
	 */
	private String createdDate;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
