/*
 * Bean returned for a planned run's library batches, giving the assay id and name, a batch id,
 * whether a report template is required, and the list of controls.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * The assay and controls of the library batches chosen for a planned run.
 */
public class PlanRunReturnAssayDto {

	private Integer assayId;
	private String assayName;
	/**
	 * Primitive int, unlike the boxed assayId, so an unset batch id reads 0 rather than null.
	 */
	private int batchId;
	private boolean reportTemplateRequired;
	/**
	 * The getter returns the stored list itself, so edits made through it change this object.
	 */
	private List<PlanRunControlDto> planRunControlDtos;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public int getBatchId() {
		return batchId;
	}

	public void setBatchId(int batchId) {
		this.batchId = batchId;
	}

	public boolean isReportTemplateRequired() {
		return reportTemplateRequired;
	}

	public void setReportTemplateRequired(boolean reportTemplateRequired) {
		this.reportTemplateRequired = reportTemplateRequired;
	}

	public List<PlanRunControlDto> getPlanRunControlDtos() {
		return planRunControlDtos;
	}

	public void setPlanRunControlDtos(List<PlanRunControlDto> planRunControlDtos) {
		this.planRunControlDtos = planRunControlDtos;
	}
}
