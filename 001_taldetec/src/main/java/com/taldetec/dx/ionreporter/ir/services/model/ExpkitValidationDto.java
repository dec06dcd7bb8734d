/*
 * Carries a plan short code, a sequencing kit id and a barcode for kit validation, with a toString
 * that lists all three.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class ExpkitValidationDto {
	
	private String planshortcode;
	private String sequencingkit_id;
	private String barcode;
	
	public String getPlanshortcode() {
		return planshortcode;
	}
	public void setPlanshortcode(String planshortcode) {
		this.planshortcode = planshortcode;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	/**
	 * The underscore in the getter name carries into the default Jackson key, sequencingkit_id.
	 */
	public String getSequencingkit_id() {
		return sequencingkit_id;
	}
	public void setSequencingkit_id(String sequencingkit_id) {
		this.sequencingkit_id = sequencingkit_id;
	}
	
	@Override
	public String toString() {
		return "ExpkitValidationDto [planshortcode=" + planshortcode + ", sequencingkit_id=" + sequencingkit_id
				+ ", barcode=" + barcode + "]";
	}
	

}
