package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * One line of a results summary: a label (key) and the text shown for it (value).
 */
public class ResultsSummaryDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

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
