/*
 * Pairs a kit barcode with a list of integer library ids and a reason string; there is no
 * validation or defaulting.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class BarcodeToLibrariesDto {

	private String kitBarCode;

	private List<Integer> Libraries;
	
	private String reason;

	public String getKitBarCode() {
		return kitBarCode;
	}

	public void setKitBarCode(String kitBarCode) {
		this.kitBarCode = kitBarCode;
	}

	public List<Integer> getLibraries() {
		return Libraries;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later edits to that list show through here.
	 */
	public void setLibraries(List<Integer> libraries) {
		this.Libraries = libraries;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
