/*
 * Holds one suite's name and version together with its list of components, each component carrying
 * its own name and version.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * One "SuiteUpdates" element of the software suite update list.
 */
public class SuiteDetailsDto {
	private String name;

	private String version;

	/**
	 * Returned as stored, with no copy. It reads null until set.
	 */
	private List<SoftwareComponentDetailsDto> components;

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

	public List<SoftwareComponentDetailsDto> getComponents() {
		return components;
	}

	public void setComponents(List<SoftwareComponentDetailsDto> components) {
		this.components = components;
	}
}
