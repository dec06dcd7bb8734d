/*
 * Describes the live state of one instrument run: name, user, serial number, run status, analysis
 * status, start and completion times, flow counts, percent completed, an alarm list and sync
 * flags. Values go in through setters and come out through getters, with no derived fields.
 * percentCompleted is stored on its own and is not computed from totalFlows and completedFlows.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class PGMDto {
	private String name;
	private String user;
	private String runStatus;
	private String startTime;
	private String completionTime;
	private List<AlarmsDto> instrumentAlarms;
	/**
	 * These boxed Integers default to null, so an unset count reads as null rather than 0.
	 */
	private Integer percentCompleted;
	private String analysisStatus;
	private Integer totalFlows;
	private Integer completedFlows;
	/**
	 * Set explicitly to false, which is also the default for boolean. No link between this flag
	 * and outOfSyncMesssage is enforced.
	 */
	private boolean outOfSync = false;
	private String outOfSyncMesssage;
	private boolean showTime;
	private String serialNumber;

	public String getUser() {
		return user;
	}


	public void setUser(String user) {
		this.user = user;
	}


	/**
	 * The field runStatus is exposed through getStatus and setStatus, so property mapping by
	 * accessor name sees status, not runStatus.
	 */
	public String getStatus() {
		return runStatus;
	}


	public void setStatus(String runStatus) {
		this.runStatus = runStatus;
	}


	public List<AlarmsDto> getInstrumentAlarms() {
		return instrumentAlarms;
	}


	public void setInstrumentAlarms(List<AlarmsDto> instrumentAlarms) {
		this.instrumentAlarms = instrumentAlarms;
	}


	public Integer getPercentCompleted() {
		return percentCompleted;
	}


	public void setPercentCompleted(Integer percentCompleted) {
		this.percentCompleted = percentCompleted;
	}


	public String getAnalysisStatus() {
		return analysisStatus;
	}


	public void setAnalysisStatus(String analysisStatus) {
		this.analysisStatus = analysisStatus;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getTotalFlows() {
		return totalFlows;
	}

	public void setTotalFlows(Integer totalFlows) {
		this.totalFlows = totalFlows;
	}

	public Integer getCompletedFlows() {
		return completedFlows;
	}

	public void setCompletedFlows(Integer completedFlows) {
		this.completedFlows = completedFlows;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public String getCompletionTime() {
		return completionTime;
	}


	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}


	public boolean isOutOfSync() {
		return outOfSync;
	}


	public void setOutOfSync(boolean outOfSync) {
		this.outOfSync = outOfSync;
	}


	public String getOutOfSyncMesssage() {
		return outOfSyncMesssage;
	}


	public void setOutOfSyncMesssage(String outOfSyncMesssage) {
		this.outOfSyncMesssage = outOfSyncMesssage;
	}


	public boolean isShowTime() {
		return showTime;
	}


	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}


	public String getSerialNumber() {
		return serialNumber;
	}


	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
}
