/*
 * Pairs a kit barcode with a list of integer library-prep ids and a reason string, using plain
 * accessors with no checks.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class BarcodeToLibraryPrepsDto {
	
	private String kitBarCode; 
	
	private List<Integer> libraryPreps; 
	
	private String reason;

	public String getKitBarCode() {
		return kitBarCode;
	}

	public void setKitBarCode(String kitBarCode) {
		this.kitBarCode = kitBarCode;
	}

	public List<Integer> getLibraryPreps() {
		return libraryPreps;
	}

	/**
	 * Stores the given list reference as is; null is accepted and returned unchanged.
	 */
	public void setLibraryPreps(List<Integer> libraryPreps) {
		this.libraryPreps = libraryPreps;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	
}
