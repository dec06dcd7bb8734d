package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Analysis section of a report: the date the analysis completed and the operator, both as
 * display strings.
 */
public class AnalysisDataSection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String createdOn;
	private String operator;

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
