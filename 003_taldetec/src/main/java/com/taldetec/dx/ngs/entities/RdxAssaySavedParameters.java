/*
 * Maps RDX_ASSAY_SAVED_PARAMETERS rows, each storing one string value for a pair made of an assay
 * and a parameter definition. Both links are required, lazy and left out of JSON, so serialized
 * rows show only id and paramValue. Column names here are camelCase (assayId, parameterId,
 * paramValue), unlike the snake_case columns of the other entities shown.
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
 * The value of one analysis parameter saved for one assay.
 */
@Entity
@Table(name = "RDX_ASSAY_SAVED_PARAMETERS")
public class RdxAssaySavedParameters implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxAssay rdxAssay;
	private RdxAssayparameters rdxAssayparameters;
	private String paramValue;

	public RdxAssaySavedParameters() {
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
	 * assayId cannot be null; the owning assay is hidden from JSON.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assayId", nullable = false)
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	/**
	 * The mapping declares no unique constraint over the assay and parameter pair, so this class
	 * does not reject two rows for the same pair.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "parameterId", nullable = false)
	public RdxAssayparameters getRdxAssayparameters() {
		return this.rdxAssayparameters;
	}

	public void setRdxAssayparameters(RdxAssayparameters rdxAssayparameters) {
		this.rdxAssayparameters = rdxAssayparameters;
	}

	/**
	 * Each value is held as a string of up to 255 characters, whatever kind of parameter it
	 * belongs to.
	 */
	@Column(name = "paramValue", length = 255)
	public String getParamValue() {
		return this.paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
