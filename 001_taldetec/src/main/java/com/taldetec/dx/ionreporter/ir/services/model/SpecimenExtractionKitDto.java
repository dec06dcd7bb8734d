package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * An extraction kit to set on the samples with the given sample ids.
 */
public class SpecimenExtractionKitDto {

	private String extractionKit;
	private List<String> specimenIds;

	public String getExtractionKit() {
		return extractionKit;
	}

	public void setExtractionKit(String extractionKit) {
		this.extractionKit = extractionKit;
	}

	public List<String> getSpecimenIds() {
		return specimenIds;
	}

	public void setSpecimenIds(List<String> specimenIds) {
		this.specimenIds = specimenIds;
	}
}
