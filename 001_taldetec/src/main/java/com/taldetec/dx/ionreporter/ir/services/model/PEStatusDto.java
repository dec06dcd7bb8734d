/*
 * Holds one instrument status report as strings: status, plan short code, name, software version,
 * timestamp and user name. toString renders all of them in one line.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class PEStatusDto {

	private String pgmstatus;
	private String planshortcode;
	private String pgmname;
	private String pgmdxsoftversion;
	private String timestamp;
	private String username;

	public String getPgmstatus() {
		return pgmstatus;
	}

	public void setPgmstatus(String pgmstatus) {
		this.pgmstatus = pgmstatus;
	}

	public String getPlanshortcode() {
		return planshortcode;
	}

	public void setPlanshortcode(String planshortcode) {
		this.planshortcode = planshortcode;
	}

	public String getPgmname() {
		return pgmname;
	}

	public void setPgmname(String pgmname) {
		this.pgmname = pgmname;
	}

	public String getPgmdxsoftversion() {
		return pgmdxsoftversion;
	}

	public void setPgmdxsoftversion(String pgmdxsoftversion) {
		this.pgmdxsoftversion = pgmdxsoftversion;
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
	 * Concatenates each field after its label in declaration order. A null field prints as the
	 * word null, so a missing timestamp yields "timestamp : null".
	 */
	public String toString() {
		return "PEStatus  Dto : {" + "pgmstatus :" + pgmstatus
				+ " , planshortcode :" + planshortcode + " , pgmname :"
				+ pgmname + " , pgmdxsoftversion :" + pgmdxsoftversion
				+ " ," + "timestamp : " + timestamp + " ," + "username : "
				+ username;

	}

}
