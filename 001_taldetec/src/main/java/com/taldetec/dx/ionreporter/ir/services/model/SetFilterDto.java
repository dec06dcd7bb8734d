package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * Filter settings: a list of QC entries plus a baseline id.
 */
public class SetFilterDto implements Serializable{
	
	/**
	 * Fixed id, so serialized instances stay compatible as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3580264345769609291L;
	
	private List<EvaluationQCDto> evaluationQCDtoList;
	/**
	 * Being a primitive int, this reads 0 when never set, so "unset" and an id of 0 cannot be told
	 * apart.
	 */
	private int cnvBaselineId;
	
	/**
	 * @return the cnvBaselineId
	 */
	public int getCnvBaselineId() {
		return cnvBaselineId;
	}
	/**
	 * @param cnvBaselineId the cnvBaselineId to set
	 */
	public void setCnvBaselineId(int cnvBaselineId) {
		this.cnvBaselineId = cnvBaselineId;
	}
	/**
	 * @return the evaluationQCDtoList
	 */
	public List<EvaluationQCDto> getEvaluationQCDtoList() {
		return evaluationQCDtoList;
	}
	/**
	 * @param evaluationQCDtoList the evaluationQCDtoList to set
	 */
	public void setEvaluationQCDtoList(List<EvaluationQCDto> evaluationQCDtoList) {
		this.evaluationQCDtoList = evaluationQCDtoList;
	}

}
