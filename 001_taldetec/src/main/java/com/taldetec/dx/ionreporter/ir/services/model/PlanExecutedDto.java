/*
 * Wraps one nullable Boolean, where null differs from false, so check it before unboxing.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class PlanExecutedDto {

	private Boolean planExecuted;

	public Boolean getPlanExecuted() {
		return planExecuted;
	}

	public void setPlanExecuted(Boolean planExecuted) {
		this.planExecuted = planExecuted;
	}

}
