/*
 * Bean describing one log file for a listing: a numeric id, its name and path, its creation and
 * retention dates, and a flag saying whether it may be deleted.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One file of the log folder. Both dates are formatted text (yyyy-MM-dd HH:mm).
 */
public class LogFileDto {

	/**
	 * Primitive int, so an unset id reads 0 rather than null.
	 */
	private int id;
	private String logFileName;
	private String logFilePath;
	private String createdOn;
	private String retainedUntil;
	/**
	 * Primitive boolean that defaults to false, so a file counts as not deletable until this is
	 * set true.
	 */
	private boolean deletable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogFileName() {
		return logFileName;
	}

	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getRetainedUntil() {
		return retainedUntil;
	}

	public void setRetainedUntil(String retainedUntil) {
		this.retainedUntil = retainedUntil;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}
}
