/*
 * Bundles a plan run and its execution detail for an edit request, together with a reason string
 * of its own.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class PlanRunEditDto {
     private PlanRunExecutionDto planRunExecutionDto;
     private PlanRunDto planRunDto;
     /**
      * This reason is a separate field from the reasons on PlanRunDto and PlanRunExecutionDto, and
      * nothing here copies one into the others.
      */
     private String reason;
     
	public PlanRunExecutionDto getPlanRunExecutionDto() {
		return planRunExecutionDto;
	}
	public void setPlanRunExecutionDto(PlanRunExecutionDto planRunExecutionDto) {
		this.planRunExecutionDto = planRunExecutionDto;
	}
	public PlanRunDto getPlanRunDto() {
		return planRunDto;
	}
	public void setPlanRunDto(PlanRunDto planRunDto) {
		this.planRunDto = planRunDto;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
    
     
}
