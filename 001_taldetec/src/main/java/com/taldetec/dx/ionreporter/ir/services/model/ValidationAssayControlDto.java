/*
 * Adds to the inherited plan-run control data two lists, one of run-template QC rows and one of
 * CosmicQcDto entries, plus an editable flag that is false until set. The list getters return the
 * stored lists themselves, so changes made through them show up in this object.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class ValidationAssayControlDto extends PlanRunControlDto  implements Serializable {

	private static final long serialVersionUID = 4210171878390249346L;
	private List<ValidationRuntemplateqcDto> runtemplateqcDtos;
	private List<CosmicQcDto> cosmicQcDtos;
	private boolean editable;

	public List<ValidationRuntemplateqcDto> getRuntemplateqcDtos() {
		return runtemplateqcDtos;
	}

	public void setRuntemplateqcDtos(List<ValidationRuntemplateqcDto> runtemplateqcDtos) {
		this.runtemplateqcDtos = runtemplateqcDtos;
	}

	public List<CosmicQcDto> getCosmicQcDtos() {
		return cosmicQcDtos;
	}

	public void setCosmicQcDtos(List<CosmicQcDto> cosmicQcDtos) {
		this.cosmicQcDtos = cosmicQcDtos;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

}
