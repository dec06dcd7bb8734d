/*
 * Holds a chip type, top and bottom barcode values and a plan short code for barcode validation.
 * The two barcode getters carry Jackson names, so JSON uses the snake_case keys top_barcode_value
 * and bottom_barcode_value for them, while chiptype and planshortcode keep their field names.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BarcodeValidationDto {
	
	private String chiptype;
	
    private String topBarcodeValue;	
   
    private String bottomBarcodeValue; 
    
    private String planshortcode;

	public String getChiptype() {
		return chiptype;
	}

	public void setChiptype(String chiptype) {
		this.chiptype = chiptype;
	}

	@JsonProperty("top_barcode_value")
	public String getTopBarcodeValue() {
		return topBarcodeValue;
	}

	public void setTopBarcodeValue(String topBarcodeValue) {
		this.topBarcodeValue = topBarcodeValue;
	}

	@JsonProperty("bottom_barcode_value")
	public String getBottomBarcodeValue() {
		return bottomBarcodeValue;
	}

	public void setBottomBarcodeValue(String bottomBarcodeValue) {
		this.bottomBarcodeValue = bottomBarcodeValue;
	}

	public String getPlanshortcode() {
		return planshortcode;
	}

	public void setPlanshortcode(String planshortcode) {
		this.planshortcode = planshortcode;
	}
	@Override
    public String toString(){
    	// Built by string concatenation, so an unset field prints as null rather than throwing.
    	return "BarcodeValidation  Dto : {chiptype :"+chiptype+" ,topBarcodeValue : "+topBarcodeValue+" ,bottomBarcodeValue : "+bottomBarcodeValue+
    			" ,planshortcode : "+planshortcode;
    }
	
}
