package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A report template offered for a planned run.
 */
public class PlanRunReportTemplateDto {

	private Integer id;
	private String value;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
