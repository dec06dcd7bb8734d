/*
 * Mutable carrier for one library batch: the id, assay id, kit barcodes and prep type that it
 * shares with LibraryBatchControlDto, plus a list of LibrarySpecimenDto entries and a reason
 * string. It has no annotations and no logic, so property names follow the getters.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class LibraryBatchDto {

	/**
	 * id and assayId are boxed Integers and stay null until set.
	 */
	private Integer id;
	private Integer assayId;
	private String libraryKitBarcode;
	private String controlKitBarcode;
	private String libraryPrepType;
	private String panelKitBarcode;
	/**
	 * The specimen list is stored and returned by reference, so a caller that edits the returned
	 * list changes this batch; it stays null until set.
	 */
	private List<LibrarySpecimenDto> librarySpecimenDtoLst;
	private String reason;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public String getLibraryKitBarcode() {
		return libraryKitBarcode;
	}

	public void setLibraryKitBarcode(String libraryKitBarcode) {
		this.libraryKitBarcode = libraryKitBarcode;
	}

	public String getControlKitBarcode() {
		return controlKitBarcode;
	}

	public void setControlKitBarcode(String controlKitBarcode) {
		this.controlKitBarcode = controlKitBarcode;
	}

	public String getLibraryPrepType() {
		return libraryPrepType;
	}

	public void setLibraryPrepType(String libraryPrepType) {
		this.libraryPrepType = libraryPrepType;
	}

	public String getPanelKitBarcode() {
		return panelKitBarcode;
	}

	public void setPanelKitBarcode(String panelKitBarcode) {
		this.panelKitBarcode = panelKitBarcode;
	}

	public List<LibrarySpecimenDto> getLibrarySpecimenDtoLst() {
		return librarySpecimenDtoLst;
	}

	public void setLibrarySpecimenDtoLst(List<LibrarySpecimenDto> librarySpecimenDtoLst) {
		this.librarySpecimenDtoLst = librarySpecimenDtoLst;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

}
