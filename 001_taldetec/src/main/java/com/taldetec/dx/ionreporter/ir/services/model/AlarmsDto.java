/*
 * Pairs a raised-alarm flag, which is false until set, with a string value.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class AlarmsDto {

	private boolean raisedAlarmFlag;
	private String value;

	public boolean isRaisedAlarmFlag() {
		return raisedAlarmFlag;
	}

	public void setRaisedAlarmFlag(boolean raisedAlarmFlag) {
		this.raisedAlarmFlag = raisedAlarmFlag;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
