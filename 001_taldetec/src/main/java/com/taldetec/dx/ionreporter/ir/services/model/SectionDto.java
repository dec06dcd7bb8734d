/*
 * Holds a section's name and description as a serializable bean with plain accessors. Both read
 * null until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * The section a parameter is shown in.
 */
public class SectionDto implements Serializable {

	/**
	 * Fixed serialization id. A change makes older serialized copies unreadable.
	 */
	private static final long serialVersionUID = 3219423307440417791L;

	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
