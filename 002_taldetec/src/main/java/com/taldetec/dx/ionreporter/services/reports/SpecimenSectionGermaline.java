/*
 * Holds a specimen's id, name and bar code as three independent strings with plain accessors; no
 * field is checked or derived.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class SpecimenSectionGermaline {

	/**
	 * Each value is stored exactly as given, including null, and nothing here checks that the name
	 * or bar code belongs to this id.
	 */
	private String specimenId;

	private String specimentName;

	private String specimentBarCode;

	public String getSpecimentName() {
		return specimentName;
	}

	public void setSpecimentName(String specimentName) {
		this.specimentName = specimentName;
	}

	public String getSpecimentBarCode() {
		return specimentBarCode;
	}

	public void setSpecimentBarCode(String specimentBarCode) {
		this.specimentBarCode = specimentBarCode;
	}

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}
}
