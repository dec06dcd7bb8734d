/*
 * Serializable holder of the QC control setup for one assay: a map from a string key to lists of
 * RuntemplateqcDto, and a list of AssayControlDto. Both collections are stored and returned as the
 * same objects, so a change made through one reference shows up for every holder of this object.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class QCControlDto implements Serializable {

	private static final long serialVersionUID = 4210171878390249348L;
	private Integer assayId;
	private Map<String, List<RuntemplateqcDto>> rdxRuntemplateqcs;
	private List<AssayControlDto> assayControlDtos;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public Map<String, List<RuntemplateqcDto>> getRdxRuntemplateqcs() {
		return rdxRuntemplateqcs;
	}

	public void setRdxRuntemplateqcs(
			Map<String, List<RuntemplateqcDto>> rdxRuntemplateqcs) {
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
	}

	public List<AssayControlDto> getAssayControlDtos() {
		return assayControlDtos;
	}

	public void setAssayControlDtos(List<AssayControlDto> assayControlDtos) {
		this.assayControlDtos = assayControlDtos;
	}
	

}
