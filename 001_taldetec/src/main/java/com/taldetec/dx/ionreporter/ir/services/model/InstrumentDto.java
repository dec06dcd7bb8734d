/*
 * Carries an instrument's identity, connection settings, state, maintenance dates, alarms and
 * versions as mutable fields with pass-through accessors and no logic. Dates and versions are
 * plain strings, so no parsing, formatting or ordering happens here, and every value stays null
 * until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Map;

public class InstrumentDto {

	private String instrumentType;

	private String instrumentIdentifier;

	private String instrumentSerialNumber;

	/**
	 * Kept as text like the other date fields, in whatever format the caller sets.
	 */
	private String lastConnectedDate;

	/**
	 * Server and root directory are separate strings; nothing here joins them into a path.
	 */
	private String ftpServer;

	private String ftpRootDirectory;

	private String updateHome;

	/**
	 * Free text; no fixed set of states is enforced.
	 */
	private String instrumentState;

	private String lastInitDate;

	private String lastCleanWaterDate;

	private String lastChloriteDate;

	private String lastExperiment;

	private String lastPQDate;

	/**
	 * The accessors are named getpQStatus and setpQStatus, so JavaBeans introspection yields the
	 * property name pQStatus, matching this field; a getPQStatus pair would yield PQStatus
	 * instead.
	 */
	private String pQStatus;

	/**
	 * Stored and returned by reference, so a caller's edits to the map it set or got change this
	 * object.
	 */
	private Map<String, String> alarms;

	/**
	 * Both versions are opaque text; no comparison or format check happens here.
	 */
	private String softwareVersion;

	private String scriptVersion;

	public String getInstrumentType() {
		return instrumentType;
	}

	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}

	public String getInstrumentIdentifier() {
		return instrumentIdentifier;
	}

	public void setInstrumentIdentifier(String instrumentIdentifier) {
		this.instrumentIdentifier = instrumentIdentifier;
	}

	public String getInstrumentSerialNumber() {
		return instrumentSerialNumber;
	}

	public void setInstrumentSerialNumber(String instrumentSerialNumber) {
		this.instrumentSerialNumber = instrumentSerialNumber;
	}

	public String getLastConnectedDate() {
		return lastConnectedDate;
	}

	public void setLastConnectedDate(String lastConnectedDate) {
		this.lastConnectedDate = lastConnectedDate;
	}

	public String getFtpServer() {
		return ftpServer;
	}

	public void setFtpServer(String ftpServer) {
		this.ftpServer = ftpServer;
	}

	public String getUpdateHome() {
		return updateHome;
	}

	public void setUpdateHome(String updateHome) {
		this.updateHome = updateHome;
	}

	public String getInstrumentState() {
		return instrumentState;
	}

	public void setInstrumentState(String instrumentState) {
		this.instrumentState = instrumentState;
	}

	public String getLastExperiment() {
		return lastExperiment;
	}

	public void setLastExperiment(String lastExperiment) {
		this.lastExperiment = lastExperiment;
	}

	public String getLastPQDate() {
		return lastPQDate;
	}

	public void setLastPQDate(String lastPQDate) {
		this.lastPQDate = lastPQDate;
	}

	/**
	 * Renaming this getter changes the property name that JavaBeans-based binding sees.
	 */
	public String getpQStatus() {
		return pQStatus;
	}

	public void setpQStatus(String pQStatus) {
		this.pQStatus = pQStatus;
	}

	public Map<String, String> getAlarms() {
		return alarms;
	}

	public void setAlarms(Map<String, String> alarms) {
		this.alarms = alarms;
	}

	public String getFtpRootDirectory() {
		return ftpRootDirectory;
	}

	public void setFtpRootDirectory(String ftpRootDirectory) {
		this.ftpRootDirectory = ftpRootDirectory;
	}

	public String getLastInitDate() {
		return lastInitDate;
	}

	public void setLastInitDate(String lastInitDate) {
		this.lastInitDate = lastInitDate;
	}

	public String getLastCleanWaterDate() {
		return lastCleanWaterDate;
	}

	public void setLastCleanWaterDate(String lastCleanWaterDate) {
		this.lastCleanWaterDate = lastCleanWaterDate;
	}

	public String getLastChloriteDate() {
		return lastChloriteDate;
	}

	public void setLastChloriteDate(String lastChloriteDate) {
		this.lastChloriteDate = lastChloriteDate;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public String getScriptVersion() {
		return scriptVersion;
	}

	public void setScriptVersion(String scriptVersion) {
		this.scriptVersion = scriptVersion;
	}

}
