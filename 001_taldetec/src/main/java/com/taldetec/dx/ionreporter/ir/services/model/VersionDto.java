package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * An application version: its id and name.
 */
public class VersionDto {

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
