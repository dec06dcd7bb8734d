/*
 * Holds one planned experiment entry (id, name, short id, displayed name and an executed flag),
 * with a toString that lists all five.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class PlannedExperimentDto {
	private Integer id;
	private String planName;
	/**
	 * Spelled planShortID here, so its accessors are getPlanShortID and setPlanShortID, not the
	 * getPlanShortId used by other classes in this package.
	 */
	private String planShortID;
	private String planDisplayedName;
	private Boolean planExecuted;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getPlanName() {
		return planName;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	public String getPlanShortID() {
		return planShortID;
	}
	public void setPlanShortID(String planShortID) {
		this.planShortID = planShortID;
	}
	public String getPlanDisplayedName() {
		return planDisplayedName;
	}
	public void setPlanDisplayedName(String planDisplayedName) {
		this.planDisplayedName = planDisplayedName;
	}
	
	public Boolean getPlanExecuted() {
		return planExecuted;
	}
	public void setPlanExecuted(Boolean planExecuted) {
		this.planExecuted = planExecuted;
	}
	/**
	 * Unset fields print as null. For example, id 3 with only planName "P1" gives
	 * "PlannedExperimentDto [id=3, planName=P1, planShortID=null, planDisplayedName=null,
	 * planExecuted=null]".
	 */
	@Override
	public String toString() {
		return "PlannedExperimentDto [id=" + id + ", planName=" + planName + ", planShortID=" + planShortID
				+ ", planDisplayedName=" + planDisplayedName + ", planExecuted=" + planExecuted + "]";
	}
	
	
	

}
