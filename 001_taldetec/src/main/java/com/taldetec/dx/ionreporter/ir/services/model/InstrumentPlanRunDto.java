package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Execution of an install template plan: the plan, its assay and the templating kit barcode.
 */
public class InstrumentPlanRunDto {

	private Integer planId;
	private Integer assayId;
	private String barcode;
	/**
	 * Reason for the change; the ChangeReason advice reads it through getReason.
	 */
	private String reason;

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
