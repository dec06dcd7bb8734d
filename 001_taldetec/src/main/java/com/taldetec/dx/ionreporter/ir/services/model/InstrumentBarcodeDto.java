/*
 * Wraps one barcode key string and gives it a concatenating toString.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class InstrumentBarcodeDto {

	private String barcodeKey;

	public String getBarcodeKey() {
		return barcodeKey;
	}

	public void setBarcodeKey(String barcodeKey) {
		this.barcodeKey = barcodeKey;
	}

	@Override
	public String toString() {
		// An unset key prints as the word null.
		return "InstrumentBarcode  Dto : {barcodeKey :" + barcodeKey;
	}
}
