/*
 * Extends a plan-run control with two QC lists, an editable flag and a sequence number that sets
 * its natural sort order.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class AssayControlDto extends PlanRunControlDto implements Serializable,Comparable<AssayControlDto> {

	private static final long serialVersionUID = 4210171878390249346L;

	private List<CosmicQcDto> cosmicQcDtos;
	private List<RuntemplateqcDto> runtemplateqcDtos;
	private int sequence;
	private boolean editable;
	
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public List<RuntemplateqcDto> getRuntemplateqcDtos() {
		return runtemplateqcDtos;
	}

	public void setRuntemplateqcDtos(List<RuntemplateqcDto> runtemplateqcDtos) {
		this.runtemplateqcDtos = runtemplateqcDtos;
	}

	public List<CosmicQcDto> getCosmicQcDtos() {
		return cosmicQcDtos;
	}

	public void setCosmicQcDtos(List<CosmicQcDto> srFilterAssayDtos) {
		this.cosmicQcDtos = srFilterAssayDtos;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Sorts ascending by sequence and returns only -1, 0 or 1; for example, 3 against 7 gives -1.
	 * Because it compares rather than subtracts, extreme values such as Integer.MIN_VALUE against
	 * 1 still come out in order. A null argument throws NullPointerException.
	 */
	@Override
	public int compareTo(AssayControlDto obj) {
		if(this.sequence == obj.getSequence()){
			return 0;
		} else {
			return this.sequence > obj.getSequence() ? 1 : -1;
		}
	}

}
