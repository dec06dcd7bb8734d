package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Ids of the samples to delete.
 */
public class SpecimenDeleteDto {

	private List<Integer> ids;

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}
}
