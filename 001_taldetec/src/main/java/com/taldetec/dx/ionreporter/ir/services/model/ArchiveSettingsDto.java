/*
 * Groups archive settings: an auto-archive threshold, three directory paths held as plain strings,
 * and a reason text.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class ArchiveSettingsDto {

	/**
	 * An Integer, so null means unset and is distinct from zero; unboxing a null to int throws
	 * NullPointerException.
	 */
	private Integer autoArchiveAfter;
	private String archiveDirectory;
	private String dataOutputDirectory;
	private String dataInputDirectory;
	/**
	 * Free text, with no length or content check here.
	 */
	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getAutoArchiveAfter() {
		return autoArchiveAfter;
	}

	public void setAutoArchiveAfter(Integer autoArchiveAfter) {
		this.autoArchiveAfter = autoArchiveAfter;
	}

	public String getArchiveDirectory() {
		return archiveDirectory;
	}

	public void setArchiveDirectory(String archiveDirectory) {
		this.archiveDirectory = archiveDirectory;
	}

	public String getDataOutputDirectory() {
		return dataOutputDirectory;
	}

	public void setDataOutputDirectory(String dataOutputDirectory) {
		this.dataOutputDirectory = dataOutputDirectory;
	}

	public String getDataInputDirectory() {
		return dataInputDirectory;
	}

	public void setDataInputDirectory(String dataInputDirectory) {
		this.dataInputDirectory = dataInputDirectory;
	}

}
