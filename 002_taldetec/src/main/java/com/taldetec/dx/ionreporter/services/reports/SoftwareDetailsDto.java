/*
 * Serializable pair of plain strings that are set and read through accessors without any checks,
 * so either may be null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Name and version of the software that produced a report.
 */
public class SoftwareDetailsDto implements Serializable {

	/**
	 * Kept at 1 so serialized details stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String softwareName;
	private String softwareVersion;

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}
}
