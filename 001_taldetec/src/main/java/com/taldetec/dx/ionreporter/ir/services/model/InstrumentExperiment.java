/*
 * Holds the status strings of one experiment entry, which InstrumentObject carries in its
 * experiment list, and binds them to JSON through Jackson. The @JsonProperty names sit on the
 * getters, and Jackson joins each getter with its unannotated setter into one property, so the
 * renamed keys apply both when reading and when writing.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class InstrumentExperiment {

	private Integer expId;
	private String oneTouchStatus;
	private String PGMStatus;
	private String oneTouchQCStatus;
	@JsonProperty("id")
	public Integer getExpId() {
		return expId;
	}
	public void setExpId(Integer expId) {
		this.expId = expId;
	}
	@JsonProperty("oneTouchStatus")
	public String getOneTouchStatus() {
		return oneTouchStatus;
	}
	public void setOneTouchStatus(String oneTouchStatus) {
		this.oneTouchStatus = oneTouchStatus;
	}
	/**
	 * The Java accessors spell PGMStatus in capitals, but the JSON key is the lower-case
	 * pgmStatus.
	 */
	@JsonProperty("pgmStatus")
	public String getPGMStatus() {
		return PGMStatus;
	}
	public void setPGMStatus(String pGMStatus) {
		PGMStatus = pGMStatus;
	}
	/**
	 * This key is in snake case, one_touch_qc_status, unlike the camel-case keys of the other
	 * fields.
	 */
	@JsonProperty("one_touch_qc_status")
	public String getOneTouchQCStatus() {
		return oneTouchQCStatus;
	}
	public void setOneTouchQCStatus(String oneTouchQCStatus) {
		this.oneTouchQCStatus = oneTouchQCStatus;
	}
	@Override
	public String toString() {
		return "InstrumentExperiment [expId=" + expId + ", oneTouchStatus=" + oneTouchStatus + ", PGMStatus="
				+ PGMStatus + ", oneTouchQCStatus=" + oneTouchQCStatus + "]";
	}

}
