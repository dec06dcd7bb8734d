/*
 * Serializable bean pairing an Integer id with a String value; it can be built empty and filled
 * through setters, or in one step through the two-argument constructor.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * An id and a value.
 */
public class IdValueDto implements Serializable {

	/**
	 * Fixed serial version, so Java serialization does not derive one from the shape of the class.
	 */
	private static final long serialVersionUID = 1L;

	private Integer id;
	private String value;

	public IdValueDto() {
	}

	public IdValueDto(Integer id, String value) {
		this.id = id;
		this.value = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
