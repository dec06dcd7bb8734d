/*
 * Stores the threshold value of one QC type for one CNV baseline as text of up to 45 characters.
 * The baseline and the QC type are required, lazily loaded links hidden from JSON. The baseline
 * link owns the foreign key behind the QC mapping set of RdxCnvBaseline.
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
 * The threshold of one QC type saved for one CNV baseline.
 */
@Entity
@Table(name = "RDX_CNVBASELINE_QCTYPE_MAPPING")
public class RdxCnvbaselineQcTypeMapping implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxCnvBaseline rdxCnvBaseline;
	private RdxQctype rdxQcType;
	private String value;

	public RdxCnvbaselineQcTypeMapping() {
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

	/**
	 * The property is spelled rdxQcType, with a capital Q, while its type is RdxQctype; HQL paths
	 * must use the property spelling.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "qctype_id", nullable = false)
	public RdxQctype getRdxQcType() {
		return this.rdxQcType;
	}

	public void setRdxQcType(RdxQctype rdxQcType) {
		this.rdxQcType = rdxQcType;
	}

	/**
	 * The threshold is kept as a string, so any numeric comparison against it first needs the text
	 * parsed into a number.
	 */
	@Column(name = "value", length = 45)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
