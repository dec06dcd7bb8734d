/*
 * Reports the state of a planned run on an instrument rig: rig type, name and status, plan short
 * id and state, operator, last update time, total process time, running mode, progress, a process
 * log and a list of instrument audit entries. String constants give the running modes and two
 * spellings of plan and rig states, one as stored in the database and one as received from the
 * chef. Fields are plain properties set through setters, and no method here translates between the
 * two spellings.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;
import java.util.List;

public class PlannedRunStateDto {

	/**
	 * running mode.
	 */
	public static final String CHEF_RUNNING_MODE_QC = "QC";
	/**
	 * The modes are matched case by case, so an equals check against "qc" or "nonstop" would not
	 * match these values.
	 */
	public static final String CHEF_RUNNING_MODE_Nonstop = "Nonstop";

	/**
	 * plan state.
	 */
	public static final String STATUS_PLAN_STATUS_IN_DB_COMPLETE= "Completed";
	/**
	 * Database plan states are capitalized except "planned", which matches the chef value exactly.
	 * "Reserved" and "Voided" differ from the chef's "reserved" and "voided" only by case, so
	 * equals fails across the two sources while equalsIgnoreCase matches. "Completed" has no chef
	 * constant.
	 */
	public static final String STATUS_PLAN_STATUS_IN_DB_PLANNED = "planned";
	public static final String STATUS_PLAN_STATUS_IN_DB_RESERVED = "Reserved";
	public static final String STATUS_PLAN_STATUS_IN_DB_VOIDED = "Voided";
	
	
	/**
	 * plan state from chef.
	 */
	
	public static final String STATUS_PLAN_STATUS_FROM_CHEF_PLANNED = "planned";
	public static final String STATUS_PLAN_STATUS_FROM_CHEF_RESERVED = "reserved";
	public static final String STATUS_PLAN_STATUS_FROM_CHEF_VOIDED = "voided";

	/**
	 * Chef rig states are lowercase and the database ones below are capitalized, for example
	 * "running" versus "Running", so mapping one to the other needs a case change.
	 */
	public static final String STATUS_RIG_STATUS_FROM_CHEF_IDLE = "idle";
	public static final String STATUS_RIG_STATUS_FROM_CHEF_RUNNING = "running";
	public static final String STATUS_RIG_STATUS_FROM_CHEF_PAUSED = "paused";
	
	/**
	 * rig status.
	 */
	public static final String STATUS_RIG_STATUS_IN_DB_IDLE = "Idle";
	public static final String STATUS_RIG_STATUS_IN_DB_RUNNING = "Running";
	public static final String STATUS_RIG_STATUS_IN_DB_PAUSED = "Paused";

	/**
	 * rig type.
	 */
	private String rigType;

	/**
	 * rig name.
	 */
	private String rigName;

	/**
	 * PLAN SHORT ID.
	 */
	private String planShortId;

	/**
	 * PLAN STATE
	 * 
	 */
	private String planState;

	/**
	 * OPERATOR NAME
	 */
	private String operatorName;

	/**
	 * LATEST UPDATE TIME.
	 */
	private Date latestUpdateTime;

	/**
	 * An Integer with no unit stated here. It and rigRunProgress are null until set, so unboxing
	 * either without a check throws NullPointerException.
	 */
	private Integer totalProcessTime;

	private String runningMode;

	private String rigStatus;

	/**
	 * the overall progressing state of an ion chef instrument.
	 */
	private Integer rigRunProgress;

	private String processLog;
	
	/**
	 * Has no access modifier, so classes in this package can read and replace the list directly
	 * without going through the setter.
	 */
	List<DoInstrumentAuditDto> doInstrumentAuditDtoList;

	public List<DoInstrumentAuditDto> getDoInstrumentAuditDtoList() {
		return doInstrumentAuditDtoList;
	}

	public void setDoInstrumentAuditDtoList(List<DoInstrumentAuditDto> doInstrumentAuditDtoList) {
		this.doInstrumentAuditDtoList = doInstrumentAuditDtoList;
	}

	public String getRigName() {
		return rigName;
	}

	public void setRigName(String rigName) {
		this.rigName = rigName;
	}

	public Integer getTotalProcessTime() {
		return totalProcessTime;
	}

	public void setTotalProcessTime(Integer totalProcessTime) {
		this.totalProcessTime = totalProcessTime;
	}

	public String getRunningMode() {
		return runningMode;
	}

	public void setRunningMode(String runningMode) {
		this.runningMode = runningMode;
	}

	public String getRigStatus() {
		return rigStatus;
	}

	public void setRigStatus(String rigStatus) {
		this.rigStatus = rigStatus;
	}

	public Integer getRigRunProgress() {
		return rigRunProgress;
	}

	public void setRigRunProgress(Integer rigRunProgress) {
		this.rigRunProgress = rigRunProgress;
	}

	public String getProcessLog() {
		return processLog;
	}

	public void setProcessLog(String processLog) {
		this.processLog = processLog;
	}

	/**
	 * Default Constructor.
	 */
	public PlannedRunStateDto() {

	}

	public String getRigType() {
		return rigType;
	}

	public void setRigType(String rigType) {
		this.rigType = rigType;
	}


	public String getPlanShortId() {
		return planShortId;
	}

	public void setPlanShortId(String planShortId) {
		this.planShortId = planShortId;
	}

	public String getPlanState() {
		return planState;
	}

	public void setPlanState(String planState) {
		this.planState = planState;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public Date getLatestUpdateTime() {
		return latestUpdateTime;
	}

	public void setLatestUpdateTime(Date latestUpdateTime) {
		this.latestUpdateTime = latestUpdateTime;
	}
	
}
