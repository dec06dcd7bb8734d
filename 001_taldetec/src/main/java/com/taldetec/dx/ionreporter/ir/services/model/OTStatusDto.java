package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Status report sent by a templating instrument for a planned run. Every field is a String,
 * including timestamp.
 */
public class OTStatusDto {

	private String otstatus;
	private String planshortcode;
	private String timestamp;
	private String username;

	public String getOTstatus() {
		return otstatus;
	}

	public void setOTstatus(String otstatus) {
		this.otstatus = otstatus;
	}

	public String getPlanshortcode() {
		return planshortcode;
	}

	public void setPlanshortcode(String planshortcode) {
		this.planshortcode = planshortcode;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * One-line text for the instrument log.
	 */
	@Override
	public String toString() {
		return "OTStatus Dto : {otstatus : " + otstatus + " , planshortcode : " + planshortcode
				+ " , timestamp : " + timestamp + " , username : " + username + "}";
	}
}
