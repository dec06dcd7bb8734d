/*
 * Carries three barcode strings, reagent, wash and clean, with plain getters and setters and no
 * validation.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class RFIDTagDto {
	
	private String reagentbarcode;
	private String washbarcode;
	private String cleanbarcode;
	public String getReagentbarcode() {
		return reagentbarcode;
	}
	public void setReagentbarcode(String reagentbarcode) {
		this.reagentbarcode = reagentbarcode;
	}
	public String getWashbarcode() {
		return washbarcode;
	}
	public void setWashbarcode(String washbarcode) {
		this.washbarcode = washbarcode;
	}
	public String getCleanbarcode() {
		return cleanbarcode;
	}
	public void setCleanbarcode(String cleanbarcode) {
		this.cleanbarcode = cleanbarcode;
	}
	@Override
	public String toString() {
		return "RFIDTagDto [reagentbarcode=" + reagentbarcode
				+ ", washbarcode=" + washbarcode + ", cleanbarcode="
				+ cleanbarcode + "]";
	}

}
