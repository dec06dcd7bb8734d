package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A fusion reference (FASTA) upload: name and file name.
 */
public class FusionReferenceDto {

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
