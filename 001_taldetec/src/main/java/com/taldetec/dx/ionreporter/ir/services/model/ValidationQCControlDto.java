/*
 * Groups, under one assay id, a map from string keys to lists of run-template QC rows and a list
 * of assay controls, each of which carries its own list of QC rows. Getters return the stored map
 * and list directly, and nothing is copied or validated.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ValidationQCControlDto implements Serializable {
	private static final long serialVersionUID = 4210171878390249348L;
	private Integer assayId;
	/**
	 * Any String key is accepted; Map.get on an absent key returns null, not an empty list.
	 */
	private Map<String,List<ValidationRuntemplateqcDto>> rdxRuntemplateqcs;
	private List<ValidationAssayControlDto> assayControlDtos;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public Map<String, List<ValidationRuntemplateqcDto>> getRdxRuntemplateqcs() {
		return rdxRuntemplateqcs;
	}

	public void setRdxRuntemplateqcs(Map<String, List<ValidationRuntemplateqcDto>> rdxRuntemplateqcs) {
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
	}

	public List<ValidationAssayControlDto> getAssayControlDtos() {
		return assayControlDtos;
	}

	public void setAssayControlDtos(List<ValidationAssayControlDto> assayControlDtos) {
		this.assayControlDtos = assayControlDtos;
	}

}
