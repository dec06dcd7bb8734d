/*
 * Plain mutable carrier for one instrument's display values: name, type, state, status, serial,
 * clean and update times, pq fields and a list of alarm strings. It has no logic and no JSON
 * annotations, so each getter's name gives its property name, and callers set every value
 * directly.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class InstrumentViewDto {
	private String instrumentName;
	private String state;
	private String status;
	private String cloriteClean;
	private String waterClean;
	private String serial;
	/**
	 * pqStatus is a boxed Boolean, so it holds three states: true, false, or null when never set;
	 * unboxing it into a boolean while it is null throws a NullPointerException.
	 */
	private Boolean pqStatus;
	/**
	 * pqDue, lastClean and lastUpdate are strings, not date types, so sorting or comparing them
	 * depends on the text format that callers use.
	 */
	private String pqDue;
	private String lastClean;
	private String lastUpdate;
	/**
	 * The alarm list is stored and returned as the same reference, so changes that a caller makes
	 * to the returned list show up here.
	 */
	private List<String> instrumentAlarms;
	private String instrumentType;
	/**
	 * pqReportId is a boxed Integer and stays null until set.
	 */
	private Integer pqReportId;

	

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public String getInstrumentName() {
		return instrumentName;
	}

	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCloriteClean() {
		return cloriteClean;
	}

	public void setCloriteClean(String cloriteClean) {
		this.cloriteClean = cloriteClean;
	}

	public String getWaterClean() {
		return waterClean;
	}

	public void setWaterClean(String waterClean) {
		this.waterClean = waterClean;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}

	

	public Boolean getPqStatus() {
		return pqStatus;
	}

	public void setPqStatus(Boolean pqStatus) {
		this.pqStatus = pqStatus;
	}

	public String getPqDue() {
		return pqDue;
	}

	public void setPqDue(String pqDue) {
		this.pqDue = pqDue;
	}

	public String getLastClean() {
		return lastClean;
	}

	public void setLastClean(String lastClean) {
		this.lastClean = lastClean;
	}

	public List<String> getInstrumentAlarms() {
		return instrumentAlarms;
	}

	public void setInstrumentAlarms(List<String> instrumentAlarms) {
		this.instrumentAlarms = instrumentAlarms;
	}

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public Integer getPqReportId() {
		return pqReportId;
	}

	public void setPqReportId(Integer pqReportId) {
		this.pqReportId = pqReportId;
	}
	
	

}
