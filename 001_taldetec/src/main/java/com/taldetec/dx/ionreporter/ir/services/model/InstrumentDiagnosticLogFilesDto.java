/*
 * Mutable bean naming one diagnostic log file by its name and path, with its creation time as
 * text; all three fields start null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A diagnostic log file of an instrument.
 */
public class InstrumentDiagnosticLogFilesDto {
	private String fileName;

	private String filePath;

	/**
	 * Text rather than a date type, so whatever format the caller sets is passed on unchanged.
	 */
	private String createdOn;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
}
