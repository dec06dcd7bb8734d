/*
 * Serializable wrapper that carries the analysis parameters of a CNV baseline as one list of
 * ParametersDto. It stores and returns the same list object it was given, without copying it.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;

import java.io.Serializable;
import java.util.List;

/**
 * Analysis parameters of a CNV baseline.
 */
public class CreateBaselineParametersDto implements Serializable {

	private static final long serialVersionUID = 4602697836748453309L;

	/**
	 * The list stays null until setParameters is called.
	 */
	private List<ParametersDto> parameters;

	public List<ParametersDto> getParameters() {
		return parameters;
	}

	public void setParameters(List<ParametersDto> parameters) {
		this.parameters = parameters;
	}
}
