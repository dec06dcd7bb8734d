package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * The analysis section of a run: when it ended and who ran it.
 */
public class AnalysisDto {

	private String date;
	private String operator;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}
}
