/*
 * Bean for one library in a planned run, holding its id, name and type, a notes flag and its
 * BarcodeDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.dx.ionreporter.services.model.BarcodeDto;

/**
 * A library of a planned run with its barcode.
 */
public class PlanRunLibraryDto {

	private Integer id;
	private String libraryName;
	private String libraryType;
	/**
	 * Boxed Boolean that can be null as well as true or false; its getter is getNotes, and
	 * unboxing a null result throws NullPointerException.
	 */
	private Boolean notes;
	private BarcodeDto barcode;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public Boolean getNotes() {
		return notes;
	}

	public void setNotes(Boolean notes) {
		this.notes = notes;
	}

	public BarcodeDto getBarcode() {
		return barcode;
	}

	public void setBarcode(BarcodeDto barcode) {
		this.barcode = barcode;
	}
}
