/*
 * Serializable bean pairing a String name with a String value, both null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A name with its value.
 */
public class NameValueDto implements Serializable {

	/**
	 * Fixed serial version, so Java serialization does not compute one from the shape of the
	 * class.
	 */
	private static final long serialVersionUID = 2166027453853482326L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
