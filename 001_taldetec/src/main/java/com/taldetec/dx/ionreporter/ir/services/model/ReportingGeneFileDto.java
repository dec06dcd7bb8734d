/*
 * Pairs a gene file's display name with its stored file name. Both are text with plain accessors
 * and read null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A gene file uploaded for reporting.
 */
public class ReportingGeneFileDto {

	private String name;
	private String fileName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
