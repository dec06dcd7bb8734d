/*
 * Bean describing one assay that can be chosen when planning a run, with two flags saying whether
 * a report template and a summary report are needed.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * An assay offered when planning a run.
 */
public class PlanRunAssayDto {

	private Integer id;
	private String name;
	private String description;
	/**
	 * Both flags are primitive booleans that default to false, so an assay requires neither report
	 * unless the flag is set.
	 */
	private boolean reportTemplateRequired;
	private boolean summaryReportRequired;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isReportTemplateRequired() {
		return reportTemplateRequired;
	}

	public void setReportTemplateRequired(boolean reportTemplateRequired) {
		this.reportTemplateRequired = reportTemplateRequired;
	}

	public boolean isSummaryReportRequired() {
		return summaryReportRequired;
	}

	public void setSummaryReportRequired(boolean summaryReportRequired) {
		this.summaryReportRequired = summaryReportRequired;
	}
}
