/*
 * Holds the input for a barcode update: bottom and top barcode values, a kit barcode and a plan
 * short code, all required. Bean validation rejects null or empty values with a message code for
 * each field. Jackson reads and writes the fields under snake_case or lowercase names.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

public class UpdateExpbarcodeDto {

	/**
	 * Both constraints on a field carry the same message code, so a missing value and an empty
	 * string report the same code.
	 */
	@NotNull(message="80015")
	@NotEmpty(message="80015")
	private String bottomBarcodeValue;
	@NotNull(message="80016")
	@NotEmpty(message="80016")
	private String topBarcodeValue;
	@NotNull(message="80014")
	@NotEmpty(message="80014")
	private String kitBarcode;
	@NotNull(message="80013")
	@NotEmpty(message="80013")
	private String planShortCode;

	@JsonProperty("bottom_barcode_value")
	public String getBottomBarcodeValue() {
		return bottomBarcodeValue;
	}
	public void setBottomBarcodeValue(String bottomBarcodeValue) {
		this.bottomBarcodeValue = bottomBarcodeValue;
	}

	@JsonProperty("top_barcode_value")
	public String getTopBarcodeValue() {
		return topBarcodeValue;
	}
	public void setTopBarcodeValue(String topBarcodeValue) {
		this.topBarcodeValue = topBarcodeValue;
	}

	@JsonProperty("kit_barcode")
	public String getKitBarcode() {
		return kitBarcode;
	}
	public void setKitBarcode(String kitBarcode) {
		this.kitBarcode = kitBarcode;
	}

	@JsonProperty("planshortcode")
	public String getPlanShortCode() {
		return planShortCode;
	}
	public void setPlanShortCode(String planShortCode) {
		this.planShortCode = planShortCode;
	}

	@Override
	public String toString() {
		// With the values b, t, k and p this yields "UpdateExpbarcode  Dto : {bottomBarcodeValue
		// :b ,topBarcodeValue : t ,kitBarcode : k ,planshortcode : p".
		return "UpdateExpbarcode" + " " + " Dto" + " : " + "{"  + "bottomBarcodeValue"  + " :" + bottomBarcodeValue+" " +","+ "topBarcodeValue" + " : " + "" +
	 topBarcodeValue+" " +","+ "kitBarcode" + " : " + "" +
			kitBarcode+" " +","+ "planshortcode" + " : " + "" +
					planShortCode;
	}

}
