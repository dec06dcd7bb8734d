/*
 * Bundles an application type string, a nested VersionDto and an assay id; each getter returns the
 * stored reference, and the boxed assayId stays null until it is set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class TypeDto {
	private String applicationType;
	private VersionDto applicationVersion;
	private Integer assayId;

	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public VersionDto getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(VersionDto applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}
}
