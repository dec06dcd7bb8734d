/*
 * Holds planned-runtime values for one short code as a plain bean whose getters carry Jackson
 * names, so the object maps to JSON keys such as total_time rather than to the field names.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/*
   This file is used to store information for the Planned Runtime
*/
public class PlannedRunTimeDto {
	private String shortCodeID;
	/**
	 * Times are kept as text exactly as set; nothing here parses them or checks a unit or format.
	 */
	private String totalTime;
	private String remainingTime;
	private String updateInterval;
	private Date otNextUpdateTimestamp;

	/**
	 * Jackson reads this annotation from the getter, so the JSON key is shortcodeid while the Java
	 * field keeps its camel case.
	 */
	@JsonProperty("shortcodeid")
	public String getShortCodeID() {
		return shortCodeID;
	}
	public void setShortCodeID(String shortCodeID) {
		this.shortCodeID = shortCodeID;
	}

	@JsonProperty("total_time")
	public String getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}


	@JsonProperty("remaining_time")
	public String getRemainingTime() {
		return remainingTime;
	}
	public void setRemainingTime(String remainingTime) {
		this.remainingTime = remainingTime;
	}

	@JsonProperty("update_interval")
	public String getUpdateInterval() {
		return updateInterval;
	}
	public void setUpdateInterval(String updateInterval) {
		this.updateInterval = updateInterval;
	}

	@JsonProperty("ot_next_update_timestamp")
	public Date getOtNextUpdateTimestamp() {
		return otNextUpdateTimestamp;
	}
	public void setOtNextUpdateTimestamp(Date otNextUpdateTimestamp) {
		this.otNextUpdateTimestamp = otNextUpdateTimestamp;
	}	

	@Override
	public  String toString() {
		return "PlannedRunTime  Dto : {" + "shortCodeID :" +  shortCodeID + " ," +
				"totalTime : " + totalTime + " ," +
				"remainingTime : " + remainingTime + " ," +
				"updateInterval : " + updateInterval + " ," +
				"otNextUpdateTimestamp : " + otNextUpdateTimestamp;
	}	
}
