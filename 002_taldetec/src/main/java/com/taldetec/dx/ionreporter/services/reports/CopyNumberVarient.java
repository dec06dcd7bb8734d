package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable pair of a gene name and a copy loss or gain label, both held as display strings.
 */
public class CopyNumberVarient implements Serializable {
	private String geneName;
	private String copyLossOrGain;

	/**
	 * @return the geneName
	 */
	public String getGeneName() {
		return geneName;
	}

	/**
	 * @param geneName
	 *            the geneName to set
	 */
	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	/**
	 * @return the copyLossOrGain
	 */
	public String getCopyLossOrGain() {
		return copyLossOrGain;
	}

	/**
	 * @param copyLossOrGain
	 *            the copyLossOrGain to set
	 */
	public void setCopyLossOrGain(String copyLossOrGain) {
		this.copyLossOrGain = copyLossOrGain;
	}

}
