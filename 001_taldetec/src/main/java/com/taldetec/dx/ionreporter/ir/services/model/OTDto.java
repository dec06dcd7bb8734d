/*
 * Bean carrying an instrument's dashboard state: its identity, status and user, its alarm list,
 * its progress and several time texts, plus flags for showing times, for being out of sync and for
 * usedForChef. Every time value is a String, so all formatting happens before the bean is filled.
 * Each field is independent, and no setter updates another field.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Status of a templating instrument as shown on the dashboard.
 */
public class OTDto {

	private String name;
	private String serialNumber;
	private String status;
	private String user;
	/**
	 * The getter returns the stored list itself, so changes made through it reach this object.
	 */
	private List<AlarmsDto> instrumentAlarms;
	/**
	 * Primitive int that starts at 0; the class does not bound it to the range 0 to 100.
	 */
	private int percentCompleted;
	private String startTime;
	/**
	 * completionTime and completedTime are separate fields with separate accessors, so setting one
	 * leaves the other untouched.
	 */
	private String completionTime;
	private String completedTime;
	private String totalTime;
	private String timeLeft;
	/**
	 * Primitive boolean that starts false until it is set true.
	 */
	private boolean showTime;
	/**
	 * Independent of outOfSyncMesssage: setting this flag false does not clear the message.
	 */
	private boolean outOfSync;
	/**
	 * The field and its accessors spell the name with three s letters, as in getOutOfSyncMesssage,
	 * and callers must match that spelling.
	 */
	private String outOfSyncMesssage;
	private boolean usedForChef;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public List<AlarmsDto> getInstrumentAlarms() {
		return instrumentAlarms;
	}

	public void setInstrumentAlarms(List<AlarmsDto> instrumentAlarms) {
		this.instrumentAlarms = instrumentAlarms;
	}

	public int getPercentCompleted() {
		return percentCompleted;
	}

	public void setPercentCompleted(int percentCompleted) {
		this.percentCompleted = percentCompleted;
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

	public String getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(String completedTime) {
		this.completedTime = completedTime;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}

	public String getTimeLeft() {
		return timeLeft;
	}

	public void setTimeLeft(String timeLeft) {
		this.timeLeft = timeLeft;
	}

	public boolean isShowTime() {
		return showTime;
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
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

	public boolean isUsedForChef() {
		return usedForChef;
	}

	public void setUsedForChef(boolean usedForChef) {
		this.usedForChef = usedForChef;
	}
}
