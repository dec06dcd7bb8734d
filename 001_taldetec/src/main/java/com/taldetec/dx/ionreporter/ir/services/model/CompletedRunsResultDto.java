/*
 * Pairs a specimen and an assay, each as an IdValueDto, with a Long results value.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class CompletedRunsResultDto {
	
	private IdValueDto specimen;

	private IdValueDto assay;

	/**
	 * Null until set, since the type is the Long wrapper.
	 */
	private Long results;

	public IdValueDto getSpecimen() {
		return specimen;
	}

	public void setSpecimen(IdValueDto specimen) {
		this.specimen = specimen;
	}

	public IdValueDto getAssay() {
		return assay;
	}

	public void setAssay(IdValueDto assay) {
		this.assay = assay;
	}

	public Long getResults() {
		return results;
	}

	public void setResults(Long results) {
		this.results = results;
	}
}
