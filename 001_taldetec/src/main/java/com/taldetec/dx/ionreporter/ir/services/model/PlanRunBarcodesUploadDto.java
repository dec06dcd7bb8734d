/*
 * Bean carrying barcode data uploaded for a planned run: the plan's short id, the chip barcode, a
 * kit's part and lot numbers, its expiry and a templating state, all held as text.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Chip barcode and templating kit of a planned run, sent by an instrument.
 * expDate is text in the form yyMMdd.
 */
public class PlanRunBarcodesUploadDto {

	private String planShortId;
	private String chipBarcode;
	private String partNumber;
	private String lotNumber;
	/**
	 * Kept as raw text; the bean does not parse or check it, so a malformed date only shows up
	 * where the value is read.
	 */
	private String expDate;
	/**
	 * Free text; this class enforces no set of allowed states.
	 */
	private String prepTemplatingState;

	public String getPlanShortId() {
		return planShortId;
	}

	public void setPlanShortId(String planShortId) {
		this.planShortId = planShortId;
	}

	public String getChipBarcode() {
		return chipBarcode;
	}

	public void setChipBarcode(String chipBarcode) {
		this.chipBarcode = chipBarcode;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getPrepTemplatingState() {
		return prepTemplatingState;
	}

	public void setPrepTemplatingState(String prepTemplatingState) {
		this.prepTemplatingState = prepTemplatingState;
	}
}
