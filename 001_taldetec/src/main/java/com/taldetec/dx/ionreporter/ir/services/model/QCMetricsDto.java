/*
 * Serializable bean for one QC metric: its name, numeric value, reference and display ranges,
 * status, message and two flags. The value exists both as a Double and as display text. Nothing
 * here keeps the two in step, so setting one does not update the other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class QCMetricsDto implements Serializable {
	private String metricName;
	/**
	 * A boxed Double rather than a double, so a missing value stays null and can be told apart
	 * from zero.
	 */
	private Double value;
	private String referenceRange;
	private String qCStatus;
	private String message;
	/**
	 * Boxed Boolean, so it stays null until set, unlike iscosmic, which is a primitive that
	 * defaults to false.
	 */
	private Boolean percentValue;
	private String strValue;
	private String strThreshold;
	private String displayRange;
	private boolean iscosmic;
	
 
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMetricName() {
		return metricName;
	}

	public void setMetricName(String metricName) {
		this.metricName = metricName;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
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

	public Boolean getPercentValue() {
		return percentValue;
	}

	public void setPercentValue(Boolean percentValue) {
		this.percentValue = percentValue;
	}

	public String getStrValue() {
		return strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	public String getStrThreshold() {
		return strThreshold;
	}

	public void setStrThreshold(String strThreshold) {
		this.strThreshold = strThreshold;
	}

	public boolean isIscosmic() {
		return iscosmic;
	}

	public void setIscosmic(boolean iscosmic) {
		this.iscosmic = iscosmic;
	}

	public String getDisplayRange() {
		return displayRange;
	}

	public void setDisplayRange(String displayRange) {
		this.displayRange = displayRange;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order; null values print as null.
		return "QCMetricsDto [metricName=" + metricName + ", value=" + value
				+ ", referenceRange=" + referenceRange + ", qCStatus="
				+ qCStatus + ", message=" + message + ", percentValue="
				+ percentValue + ", strValue=" + strValue + ", strThreshold="
				+ strThreshold + ", displayRange=" + displayRange
				+ ", iscosmic=" + iscosmic + "]";
	}
	
}
