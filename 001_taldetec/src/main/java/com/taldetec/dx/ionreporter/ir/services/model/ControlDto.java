/*
 * Serializable pair of an Integer id and a name, stored and returned as set. The id is boxed, so
 * it can be null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * An internal control by id and name.
 */
public class ControlDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
