package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A file to download: its name and its content.
 */
public class FileDetailsDto {

	private String fileName;
	private String fileData;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
}
