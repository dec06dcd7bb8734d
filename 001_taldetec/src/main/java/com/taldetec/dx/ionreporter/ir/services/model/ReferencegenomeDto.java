/*
 * Pairs a reference genome's id with its name in a serializable bean with plain accessors. Both
 * fields are text and read null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A reference genome: its file id and name.
 */
public class ReferencegenomeDto implements Serializable {

	private static final long serialVersionUID = 3046899893955547637L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
