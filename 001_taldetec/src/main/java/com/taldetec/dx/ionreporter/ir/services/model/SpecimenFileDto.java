package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * A sample read from an uploaded sample file; isImport marks it for import.
 */
public class SpecimenFileDto extends AbstractSpecimenDto {

	private boolean isImport;

	public boolean isImport() {
		return isImport;
	}

	public void setImport(boolean isImport) {
		this.isImport = isImport;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SpecimenFileAttributeDto> getSpecimenAttributes() {
		return (List<SpecimenFileAttributeDto>) specimenAttributes;
	}
}
