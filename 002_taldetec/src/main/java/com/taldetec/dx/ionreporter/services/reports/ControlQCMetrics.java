package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable row of control QC values. The frequencies and the pass or fail result are kept as
 * strings, exactly as they will be displayed.
 */
public class ControlQCMetrics implements Serializable {
	/**
	 * No serialVersionUID is declared, so the default computed UID applies; changing the fields
	 * changes it.
	 */
	private String controlVariant;
	private String controlFrequency;
	private String detectFrequency;
	private String passOrFail;

	/**
	 * @return the controlVariant
	 */
	public String getControlVariant() {
		return controlVariant;
	}

	/**
	 * @param controlVariant
	 *            the controlVariant to set
	 */
	public void setControlVariant(String controlVariant) {
		this.controlVariant = controlVariant;
	}

	/**
	 * @return the controlFrequency
	 */
	public String getControlFrequency() {
		return controlFrequency;
	}

	/**
	 * @param controlFrequency
	 *            the controlFrequency to set
	 */
	public void setControlFrequency(String controlFrequency) {
		this.controlFrequency = controlFrequency;
	}

	/**
	 * @return the detectFrequency
	 */
	public String getDetectFrequency() {
		return detectFrequency;
	}

	/**
	 * @param detectFrequency
	 *            the detectFrequency to set
	 */
	public void setDetectFrequency(String detectFrequency) {
		this.detectFrequency = detectFrequency;
	}

	/**
	 * @return the passOrFail
	 */
	public String getPassOrFail() {
		return passOrFail;
	}

	/**
	 * @param passOrFail
	 *            the passOrFail to set
	 */
	public void setPassOrFail(String passOrFail) {
		this.passOrFail = passOrFail;
	}

}
