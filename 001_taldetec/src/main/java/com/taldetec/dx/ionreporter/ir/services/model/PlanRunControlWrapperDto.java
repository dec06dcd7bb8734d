/*
 * Groups plan run controls into two lists, internal and positive, that hold the same
 * PlanRunControlDto type. Which list an element sits in is therefore the only thing that tells the
 * two kinds apart, and both lists are null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class PlanRunControlWrapperDto {

    private List<PlanRunControlDto> internalControls;
    private List<PlanRunControlDto> positiveControls;
    
	public List<PlanRunControlDto> getInternalControls() {
		return internalControls;
	}
	public void setInternalControls(List<PlanRunControlDto> internalControls) {
		this.internalControls = internalControls;
	}
	public List<PlanRunControlDto> getPositiveControls() {
		return positiveControls;
	}
	public void setPositiveControls(List<PlanRunControlDto> positiveControls) {
		this.positiveControls = positiveControls;
	}
    
    
}
