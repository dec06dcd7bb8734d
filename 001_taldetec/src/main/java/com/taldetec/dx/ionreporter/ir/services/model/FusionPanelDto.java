package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A fusion panel (BED) upload: name and file name.
 */
public class FusionPanelDto {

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
