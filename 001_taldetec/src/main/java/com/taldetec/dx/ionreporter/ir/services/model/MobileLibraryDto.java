/*
 * Bean with a compact library summary for the mobile client: the library's id and name, its kit
 * barcode, quantity, a notes flag and the specimen name.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Short view of a library for the mobile client.
 */
public class MobileLibraryDto {

	private Integer libraryId;
	private String libraryName;
	private String libraryType;
	private String libraryKitBarcode;
	/**
	 * Boxed Float, so a library without a quantity carries null instead of 0.
	 */
	private Float quantity;
	/**
	 * Boxed Boolean with three states: true, false, or null when unknown; unboxing a null value
	 * throws NullPointerException.
	 */
	private Boolean hasNotes;
	private String specimenName;

	public Integer getLibraryId() {
		return libraryId;
	}

	public void setLibraryId(Integer libraryId) {
		this.libraryId = libraryId;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryType() {
		return libraryType;
	}

	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}

	public String getLibraryKitBarcode() {
		return libraryKitBarcode;
	}

	public void setLibraryKitBarcode(String libraryKitBarcode) {
		this.libraryKitBarcode = libraryKitBarcode;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Boolean getHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(Boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public String getSpecimenName() {
		return specimenName;
	}

	public void setSpecimenName(String specimenName) {
		this.specimenName = specimenName;
	}
}
