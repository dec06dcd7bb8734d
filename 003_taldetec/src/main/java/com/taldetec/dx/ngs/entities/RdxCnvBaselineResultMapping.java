/*
 * Audited JPA entity for RDX_CNV_BASELINE_RESULT_MAPPING, each row tying one RdxResults to one
 * RdxCnvBaseline, both required, plus a non-null flag. @Audited has Hibernate Envers keep a
 * revision history of changes, and the Jackson annotations decide which link is written when a
 * mapping is serialized.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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

import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "RDX_CNV_BASELINE_RESULT_MAPPING")
public class RdxCnvBaselineResultMapping implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private Integer id;
	private RdxCnvBaseline rdxCnvBaseline;
	private RdxResults rdxResults;
	/**
	 * Primitive, so it defaults to false and always fills the non-null column.
	 */
	private boolean isNormalMale;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "result_id", nullable = false)
	@JsonBackReference
	public RdxResults getRdxResults() {
		return rdxResults;
	}
	
	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cnv_baseline_id", nullable = false)
	@JsonManagedReference
	public RdxCnvBaseline getRdxCnvBaseline() {
		return rdxCnvBaseline;
	}

	public void setRdxCnvBaseline(RdxCnvBaseline rdxCnvBaseline) {
		this.rdxCnvBaseline = rdxCnvBaseline;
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
	 * The getter isNormalMale and setter setNormalMale make the property name normalMale, while
	 * the column stays is_normal_male.
	 */
	@Column(name = "is_normal_male", nullable = false)
	public boolean isNormalMale() {
		return isNormalMale;
	}

	public void setNormalMale(boolean isNormalMale) {
		this.isNormalMale = isNormalMale;
	}
	
}
