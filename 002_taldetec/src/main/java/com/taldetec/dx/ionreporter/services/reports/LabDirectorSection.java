package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable lab director name and CLIA number, both kept as strings.
 */
public class LabDirectorSection implements Serializable {

	private String labDirectorName;
	private String cliaNumber;

	/**
	 * @return the labDirectorName
	 */
	public String getLabDirectorName() {
		return labDirectorName;
	}

	/**
	 * @param labDirectorName
	 *            the labDirectorName to set
	 */
	public void setLabDirectorName(String labDirectorName) {
		this.labDirectorName = labDirectorName;
	}

	/**
	 * @return the cliaNumber
	 */
	public String getCliaNumber() {
		return cliaNumber;
	}

	/**
	 * @param cliaNumber
	 *            the cliaNumber to set
	 */
	public void setCliaNumber(String cliaNumber) {
		this.cliaNumber = cliaNumber;
	}

}
