/*
 * Serializable holder for a sample's QC value and overall call, both kept as plain strings.
 */
package com.taldetec.dx.ionreporter.mongo;

import java.io.Serializable;

public class VariomeMetaInfo implements Serializable{

	/**
	 * Both fields are strings, so default Java serialization writes them with the object.
	 */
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
