/*
 * Holds the form data for a genome upload. Bean Validation rules sit on the getters, so a
 * validator checks the property values and reports the message codes given.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotEmpty;

public class GenomeUploadDto {

	private String descriptiveName;

	private String shortName;

	private String genomeVersion;

	private String sampleSize;

	private String notes;

	private String fileName;

	/**
	 * Null fails both constraints, while an empty string fails only NotEmpty; both report the same
	 * code.
	 */
	@NotNull(message = "81004")
	@NotEmpty(message = "81004")
	public String getDescriptiveName() {
		return descriptiveName;
	}

	public void setDescriptiveName(String descriptiveName) {
		this.descriptiveName = descriptiveName;
	}

	@NotNull(message = "81001")
	@NotEmpty(message = "81001")
	@Pattern(regexp = "[A-Za-z0-9.]*", message = "81002")
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@NotNull(message = "81003")
	@NotEmpty(message = "81003")
	public String getGenomeVersion() {
		return genomeVersion;
	}

	public void setGenomeVersion(String genomeVersion) {
		this.genomeVersion = genomeVersion;
	}

	/**
	 * Digits only, so 12a fails with 81007. With no NotNull, both null and the empty string pass.
	 */
	@Pattern(regexp = "[0-9]*", message = "81007")
	public String getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(String sampleSize) {
		this.sampleSize = sampleSize;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@NotNull(message = "81010")
	@NotEmpty(message = "81010")
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
