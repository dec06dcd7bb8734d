/*
 * Groups three Integer ids, for a sample, an assay and a result, into one object with plain
 * accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class CandidateDto {

	/**
	 * Wrapper types, so each id is null until set.
	 */
	private Integer sampleId;
	private Integer assayId;
	private Integer resultId;
	
	public Integer getSampleId() {
		return sampleId;
	}
	public void setSampleId(Integer sampleId) {
		this.sampleId = sampleId;
	}
	public Integer getAssayId() {
		return assayId;
	}
	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}
	public Integer getResultId() {
		return resultId;
	}
	public void setResultId(Integer resultId) {
		this.resultId = resultId;
	}

}
