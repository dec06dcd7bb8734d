/*
 * Joins one baseline to one parameter definition and stores the value chosen for that parameter as
 * text of up to 255 characters. Both links are non-null columns, so a row cannot be inserted until
 * both are set. Both are also lazy and hidden from JSON, which leaves only id and paramValue in
 * serialized output.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The value of one parameter saved for one CNV baseline.
 */
@Entity
@Table(name = "RDX_CNV_BASELINE_SAVED_PARAMETERS")
public class RdxCnvBaselineSavedParameters implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * This field owns the cnv_baseline_id column that the saved-parameters set of RdxCnvBaseline
	 * is mappedBy, so it must be set for the row to belong to a baseline.
	 */
	private RdxCnvBaseline rdxCnvBaseline;
	private RdxCnvBaselineParameters rdxCnvBaselineParameters;
	private String paramValue;

	public RdxCnvBaselineSavedParameters() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cnv_baseline_id", nullable = false)
	public RdxCnvBaseline getRdxCnvBaseline() {
		return this.rdxCnvBaseline;
	}

	public void setRdxCnvBaseline(RdxCnvBaseline rdxCnvBaseline) {
		this.rdxCnvBaseline = rdxCnvBaseline;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "parameter_id", nullable = false)
	public RdxCnvBaselineParameters getRdxCnvBaselineParameters() {
		return this.rdxCnvBaselineParameters;
	}

	public void setRdxCnvBaselineParameters(RdxCnvBaselineParameters rdxCnvBaselineParameters) {
		this.rdxCnvBaselineParameters = rdxCnvBaselineParameters;
	}

	@Column(name = "param_value", length = 255)
	public String getParamValue() {
		return this.paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
