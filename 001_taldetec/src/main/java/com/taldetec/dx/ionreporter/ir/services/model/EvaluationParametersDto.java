/*
 * Bundles a list of ParametersDto with a CNV baseline id and a panel id, and is Java-serializable
 * with a fixed serialVersionUID.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class EvaluationParametersDto implements Serializable {

	private static final long serialVersionUID = -5209243646593081815L;
	/**
	 * Serializing this object also serializes each list element, so every ParametersDto in it must
	 * be Serializable too.
	 */
	private List<ParametersDto> parameters;
	private Integer cnvBaselineId;
	private Integer panelId;
	
	
	public Integer getPanelId() {
		return panelId;
	}
	public void setPanelId(Integer panelId) {
		this.panelId = panelId;
	}
	public Integer getCnvBaselineId() {
		return cnvBaselineId;
	}
	public void setCnvBaselineId(Integer cnvBaselineId) {
		this.cnvBaselineId = cnvBaselineId;
	}
	public List<ParametersDto> getParameters() {
		return parameters;
	}
	public void setParameters(List<ParametersDto> parameters) {
		this.parameters = parameters;
	}
	
	
}
