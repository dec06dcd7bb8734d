/*
 * Holds an experiment id and a barcode; expId is a boxed Integer, so it stays null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class InstallTemplatePlanExecuteDto {

	private Integer expId;

	private String barcode;

	public Integer getExpId() {
		return expId;
	}

	public void setExpId(Integer expId) {
		this.expId = expId;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

}
