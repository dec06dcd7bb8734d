/*
 * Extends the shared sample base with an extraction kit and an edit flag, and narrows the
 * inherited attribute list to SpecimenAttributeDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * A sample entered or edited in the UI, with its extraction kit.
 */
public class SpecimenDto extends AbstractSpecimenDto {

	private String extractionKit;
	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean edit;

	public String getExtractionKit() {
		return extractionKit;
	}

	public void setExtractionKit(String extractionKit) {
		this.extractionKit = extractionKit;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	/**
	 * The unchecked cast narrows only the static type. A list holding other element types fails
	 * with ClassCastException only when an element is used as SpecimenAttributeDto.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SpecimenAttributeDto> getSpecimenAttributes() {
		return (List<SpecimenAttributeDto>) specimenAttributes;
	}
}
