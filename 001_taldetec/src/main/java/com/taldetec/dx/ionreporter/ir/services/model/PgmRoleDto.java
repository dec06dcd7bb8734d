package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A role of the user logged in on an instrument.
 */
public class PgmRoleDto {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
