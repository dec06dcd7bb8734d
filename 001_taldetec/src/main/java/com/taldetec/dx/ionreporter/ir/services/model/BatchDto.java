/*
 * Carries an assay id, held as text, and the list of selected specimen ids for one batch.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class BatchDto {
	private String assayId;
	/**
	 * Integer ids; the setter stores the list reference without copying.
	 */
	private List<Integer> selectedSpecimenIds;

	public String getAssayId() {
		return assayId;
	}

	public void setAssayId(String assayId) {
		this.assayId = assayId;
	}

	public List<Integer> getSelectedSpecimenIds() {
		return selectedSpecimenIds;
	}

	public void setSelectedSpecimenIds(List<Integer> selectedSpecimenIds) {
		this.selectedSpecimenIds = selectedSpecimenIds;
	}
	
	
}
