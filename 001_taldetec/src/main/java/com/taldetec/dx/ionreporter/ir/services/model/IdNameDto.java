/*
 * Mutable bean pairing an Integer id with a String name; both start null and the setters store
 * whatever they are given.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * An id and a name.
 */
public class IdNameDto {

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
