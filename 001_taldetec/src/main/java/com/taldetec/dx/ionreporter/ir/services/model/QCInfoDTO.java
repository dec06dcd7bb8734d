/*
 * Plain bean for one QC result row: its type, metric name, measured value, threshold and status,
 * all kept as text. Nothing here parses them or compares the value with the threshold.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class QCInfoDTO {
	
	private String qcType;
	private String metricName;
	private String strValue;
	private String strThreshold; 
	private String qcStatus;

	public String getQcType() {
		return qcType;
	}
	public void setQcType(String qcType) {
		this.qcType = qcType;
	}
	public String getMetricName() {
		return metricName;
	}
	public void setMetricName(String metricName) {
		this.metricName = metricName;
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
	public String getQcStatus() {
		return qcStatus;
	}
	public void setQcStatus(String qcStatus) {
		this.qcStatus = qcStatus;
	}
	
}
