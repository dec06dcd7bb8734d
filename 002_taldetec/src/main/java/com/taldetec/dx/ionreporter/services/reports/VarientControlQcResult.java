/*
 * Holds one control variant QC check as strings: the control variant, its expected frequency, the
 * frequency detected and the result.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

public class VarientControlQcResult implements Serializable{

	private static final long serialVersionUID = 1L;

	private String controlVariant;
	
	private String controlFrequency;
	
	private String detectFrequency;
	
	/**
	 * The result is whatever the caller sets; nothing here compares detectFrequency with
	 * controlFrequency to produce it.
	 */
	private String result;

	public String getControlVariant() {
		return controlVariant;
	}

	public void setControlVariant(String controlVariant) {
		this.controlVariant = controlVariant;
	}

	public String getControlFrequency() {
		return controlFrequency;
	}

	public void setControlFrequency(String controlFrequency) {
		this.controlFrequency = controlFrequency;
	}

	public String getDetectFrequency() {
		return detectFrequency;
	}

	public void setDetectFrequency(String detectFrequency) {
		this.detectFrequency = detectFrequency;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
