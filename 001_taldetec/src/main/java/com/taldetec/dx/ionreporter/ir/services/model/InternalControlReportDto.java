/*
 * Mutable bean holding one QC report metric, with its name, measured value, reference range and QC
 * status all kept as text.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One internal control metric of a run template QC report.
 */
public class InternalControlReportDto {

	private String metricName;
	private String value;
	private String referenceRange;
	/**
	 * The accessors for this field are named getqCStatus and setqCStatus, with a lower-case q, and
	 * callers must use that exact spelling.
	 */
	private String qCStatus;

	public String getMetricName() {
		return metricName;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getReferenceRange() {
		return referenceRange;
	}

	public void setReferenceRange(String referenceRange) {
		this.referenceRange = referenceRange;
	}

	public String getqCStatus() {
		return qCStatus;
	}

	public void setqCStatus(String qCStatus) {
		this.qCStatus = qCStatus;
	}
}
