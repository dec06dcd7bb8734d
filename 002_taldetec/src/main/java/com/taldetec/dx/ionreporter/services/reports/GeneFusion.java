package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Serializable gene-fusion row with gene name, isoform and presence, all held as display strings.
 */
public class GeneFusion implements Serializable {
	private String geneName;
	private String isoform;
	private String presence;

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
	 * @return the isoform
	 */
	public String getIsoform() {
		return isoform;
	}

	/**
	 * @param isoform
	 *            the isoform to set
	 */
	public void setIsoform(String isoform) {
		this.isoform = isoform;
	}

	/**
	 * @return the presence
	 */
	public String getPresence() {
		return presence;
	}

	/**
	 * @param presence
	 *            the presence to set
	 */
	public void setPresence(String presence) {
		this.presence = presence;
	}

}
