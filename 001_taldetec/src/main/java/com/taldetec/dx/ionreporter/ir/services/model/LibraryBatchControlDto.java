/*
 * Plain mutable carrier for a library batch control record: its id, the assay by id and by name,
 * barcodes for the library, control and panel kits, a prep type and a calibrator barcode id. It
 * has no annotations, so property names follow the getters, and every numeric field is a boxed
 * Integer, null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class LibraryBatchControlDto {

	private Integer id;
	private String assayName;
	private String libraryKitBarcode;
	private String controlKitBarcode;
	private String libraryPrepType;
	private String panelKitBarcode;
	/**
	 * Unlike the kit barcodes, which are strings, cnvcalibratorBarcodeId is an Integer, so it
	 * holds a numeric id rather than barcode text.
	 */
	private Integer cnvcalibratorBarcodeId;
	private Integer assayId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public Integer getCnvcalibratorBarcodeId() {
		return cnvcalibratorBarcodeId;
	}

	public void setCnvcalibratorBarcodeId(Integer cnvcalibratorBarcodeId) {
		this.cnvcalibratorBarcodeId = cnvcalibratorBarcodeId;
	}

}
