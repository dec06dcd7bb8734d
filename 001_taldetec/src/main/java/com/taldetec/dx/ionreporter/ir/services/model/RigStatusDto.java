package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * State and status reported by an instrument.
 */
public class RigStatusDto {

	private String state;
	private String status;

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

	/**
	 * One-line text for the instrument log.
	 */
	@Override
	public String toString() {
		return "RigStatusDto [state=" + state + ", status=" + status + "]";
	}
}
