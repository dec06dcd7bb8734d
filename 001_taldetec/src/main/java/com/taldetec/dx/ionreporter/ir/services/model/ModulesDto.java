/*
 * Serializable bean naming one group of parameters, with a description, a hidden flag and the list
 * of ParametersDto it holds.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of assay parameters named after the analysis step (actor) they belong to.
 */
public class ModulesDto implements Serializable {

	private static final long serialVersionUID = -80750437508832506L;

	private String name;
	private String description;
	/**
	 * Defaults to false, so a module counts as not hidden until this is set true.
	 */
	private boolean hidden;
	/**
	 * Serializing a module also serializes this list; that works because ParametersDto is
	 * Serializable, but the list implementation itself must be serializable too.
	 */
	private List<ParametersDto> parameters;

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

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public List<ParametersDto> getParameters() {
		return parameters;
	}

	public void setParameters(List<ParametersDto> parameters) {
		this.parameters = parameters;
	}
}
