/*
 * Pairs a file name with a description of that file, as two text fields with plain accessors that
 * read null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A file of a signed-off result offered for download.
 */
public class SignedOffFilesDto {

	private String fileName;
	private String fileDescription;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileDescription() {
		return fileDescription;
	}

	public void setFileDescription(String fileDescription) {
		this.fileDescription = fileDescription;
	}
}
