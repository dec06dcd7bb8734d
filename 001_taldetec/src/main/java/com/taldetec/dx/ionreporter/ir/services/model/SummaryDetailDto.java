package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One summary value of a result, by key.
 */
public class SummaryDetailDto {

	private String key;
	private Object value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
