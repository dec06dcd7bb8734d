package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Library batches chosen for a planned run, with the assay of the run.
 */
public class PlanRunLibraryBatchDto {

	private Integer assayId;
	private List<Integer> batchIds;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public List<Integer> getBatchIds() {
		return batchIds;
	}

	public void setBatchIds(List<Integer> batchIds) {
		this.batchIds = batchIds;
	}
}
