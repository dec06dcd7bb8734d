/*
 * Bean naming one plugin file by its file name and path, both Strings that are null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A file of a plugin.
 */
public class PluginFileDto {

	private String fileName;
	private String filePath;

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
}
