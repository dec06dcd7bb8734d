package com.taldetec.dx.ionreporter.ir.services.model;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegionFile;

/**
 * Adds the target name, description and reference (the id of its genomic reference file) entered
 * on upload to the fields of the parent TargetRegionFile.
 */
public class DxTargetRegionFile extends TargetRegionFile {

	private String targetName;
	private String targetDescription;
	private String reference;

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getTargetDescription() {
		return targetDescription;
	}

	public void setTargetDescription(String targetDescription) {
		this.targetDescription = targetDescription;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}
}
