/*
 * Holds one component's name and version as text. The version is not parsed, so any ordering of
 * versions is left to callers.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One component of a software update suite.
 */
public class SoftwareComponentDetailsDto {
	private String name;

	private String version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
