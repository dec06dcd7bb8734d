/*
 * Maps a RDX_RESULT_EVALUATION_MATRIX row that stores one Double value for a pair of RdxResults
 * and RdxQctype. Both are required foreign keys and load lazily.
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
 * The value of one QC metric evaluated for one result.
 */
@Entity
@Table(name = "RDX_RESULT_EVALUATION_MATRIX")
public class RdxResultEvaluationMatrix implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxResults rdxResults;
	private RdxQctype rdxQcType;
	/**
	 * Boxed Double, so a metric with no value stays null instead of 0.0.
	 */
	private Double value;

	public RdxResultEvaluationMatrix() {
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

	/**
	 * Both relations are hidden from JSON, so a serialized row shows only id and value; result_id
	 * and qctype_id must both be set before saving.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "result_id", nullable = false)
	public RdxResults getRdxResults() {
		return this.rdxResults;
	}

	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "qctype_id", nullable = false)
	public RdxQctype getRdxQcType() {
		return this.rdxQcType;
	}

	public void setRdxQcType(RdxQctype rdxQcType) {
		this.rdxQcType = rdxQcType;
	}

	@Column(name = "value")
	public Double getValue() {
		return this.value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
