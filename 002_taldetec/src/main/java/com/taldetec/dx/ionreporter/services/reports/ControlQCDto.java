package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * One control QC threshold of an install template: the control sequence name (qcName), the QC
 * label (key) and its threshold (value).
 */
public class ControlQCDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qcName;
	private String key;
	private String value;

	public String getQcName() {
		return qcName;
	}

	public void setQcName(String qcName) {
		this.qcName = qcName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
