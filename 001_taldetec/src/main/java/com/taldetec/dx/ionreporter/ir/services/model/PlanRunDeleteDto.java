package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Ids of the planned runs to delete.
 */
public class PlanRunDeleteDto {

	private List<Integer> ids;

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}
}
