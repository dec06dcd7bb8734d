/*
 * Holds two text values, a sample QC result and an overall call, with plain accessors and no
 * checks; both stay null until they are set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class VariomeMetaInfoDto implements Serializable {

	private String sampleQc;
	private String overallCall;

	public String getSampleQc() {
		return sampleQc;
	}
	public void setSampleQc(String sampleQc) {
		this.sampleQc = sampleQc;
	}
	public String getOverallCall() {
		return overallCall;
	}
	public void setOverallCall(String overallCall) {
		this.overallCall = overallCall;
	}

}
