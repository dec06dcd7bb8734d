/*
 * Pairs a QC type id, kept as text, with a float threshold that reads as 0 when unset.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class QcDto {
	private String qcTypeId;
	private float threshold;
	public String getQcTypeId() {
		return qcTypeId;
	}
	public void setQcTypeId(String qcTypeId) {
		this.qcTypeId = qcTypeId;
	}
	public float getThreshold() {
		return threshold;
	}
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
}
