/*
 * Holds a host's name, state and uptime, all as text, in a bean with plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of this server.
 */
public class ServerDetailsDto {
	private String hostName;

	private String hostState;

	/**
	 * Text, so this class fixes no unit or number format for the uptime.
	 */
	private String upTime;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getHostState() {
		return hostState;
	}

	public void setHostState(String hostState) {
		this.hostState = hostState;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
}
