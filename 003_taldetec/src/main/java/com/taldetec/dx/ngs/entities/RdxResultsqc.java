/*
 * Maps one row of RDX_RESULTSQC: a single QC measurement attached to a result, with its numeric
 * and text value, a lower and upper threshold, and many-to-one links to a run template QC, QC
 * type, run status, internal control and assay custom QC. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these getter/setter pairs
 * rather than through the fields. The database assigns the key on insert. The result link is the
 * only association mapped not-null, so it must be set before the row is saved.
 */
package com.taldetec.dx.ngs.entities;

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

@Entity
@Table(name = "RDX_RESULTSQC")
public class RdxResultsqc implements Serializable {

	/**
	 * Stays null on new objects, because neither constructor sets it, until the provider inserts
	 * the row and writes back the identity value.
	 */
	private Integer id;
	private RdxRuntemplateqc rdxRuntemplateqc;
	private RdxQctype rdxQctype;
	private RdxRunStatus rdxRunStatus;
	private RdxInternalcontrol rdxInternalcontrol;
	private RdxResults rdxResults;
	/**
	 * The two thresholds are primitives, so unset they hold 0.0; a row built with the no-arg
	 * constructor therefore saves 0.0 into the not-null upper_threshold column rather than null.
	 */
	private double threshold;
	private double upperThreshold;
	/**
	 * A wrapper, so the nullable column can hold no number; both constructors take a primitive
	 * double and autobox it, so objects built through them never carry a null value.
	 */
	private Double value;
	private String strValue;
	private String strThreshold;
	private RdxAssayCustomQc rdxAssayCustomQc;

	/**
	 * Needed by the provider to instantiate loaded rows; it leaves every field unset, including
	 * the required result link.
	 */
	public RdxResultsqc() {
	}


	/**
	 * This constructor leaves the internal control and the custom QC null.
	 */
	public RdxResultsqc(RdxRuntemplateqc rdxRuntemplateqc, RdxQctype rdxQctype, RdxRunStatus rdxRunStatus, RdxResults rdxResults,
						double threshold, double upperThreshold, double value, String strValue,
						String strThreshold) {
		this.rdxRuntemplateqc = rdxRuntemplateqc;
		this.rdxQctype = rdxQctype;
		this.rdxRunStatus = rdxRunStatus;
		this.rdxResults = rdxResults;
		this.threshold = threshold;
		this.upperThreshold = upperThreshold;
		this.value = value;
		this.strValue = strValue;
		this.strThreshold = strThreshold;
	}

	/**
	 * Same as the other constructor but also links the internal control; the custom QC link is
	 * still left null.
	 */
	public RdxResultsqc(RdxRuntemplateqc rdxRuntemplateqc, RdxQctype rdxQctype, RdxRunStatus rdxRunStatus, RdxInternalcontrol rdxInternalcontrol, RdxResults rdxResults,
						double threshold, double upperThreshold, double value, String strValue,
						String strThreshold) {
		this.rdxRuntemplateqc = rdxRuntemplateqc;
		this.rdxQctype = rdxQctype;
		this.rdxRunStatus = rdxRunStatus;
		this.rdxInternalcontrol = rdxInternalcontrol;
		this.rdxResults = rdxResults;
		this.threshold = threshold;
		this.upperThreshold = upperThreshold;
		this.value = value;
		this.strValue = strValue;
		this.strThreshold = strThreshold;
	}

	/**
	 * With IDENTITY generation the key exists only after the insert runs, so code reading getId()
	 * before a flush gets null.
	 */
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
	 * All associations are fetched lazily, so their fields are loaded on first access and reading
	 * them after the persistence context closes may fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "run_template_qc_id", nullable = true)
	public RdxRuntemplateqc getRdxRuntemplateqc() {
		return this.rdxRuntemplateqc;
	}

	public void setRdxRuntemplateqc(RdxRuntemplateqc rdxRuntemplateqc) {
		this.rdxRuntemplateqc = rdxRuntemplateqc;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "qcType_id", nullable = true)
	public RdxQctype getRdxQctype() {
		return this.rdxQctype;
	}

	public void setRdxQctype(RdxQctype rdxQctype) {
		this.rdxQctype = rdxQctype;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "status", nullable = true)
	public RdxRunStatus getRdxRunStatus() {
		return this.rdxRunStatus;
	}

	public void setRdxRunStatus(RdxRunStatus rdxRunStatus) {
		this.rdxRunStatus = rdxRunStatus;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "internal_control_id")
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	/**
	 * result_id is mapped not-null, so rdxResults must be set before the row is persisted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "result_id", nullable = false)
	public RdxResults getRdxResults() {
		return this.rdxResults;
	}

	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}

	@Column(name = "threshold", precision = 22, scale = 0)
	public double getThreshold() {
		return this.threshold;
	}

	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}

	@Column(name = "upper_threshold", nullable = false, precision = 22, scale = 0)
	public double getUpperThreshold() {
		return this.upperThreshold;
	}

	public void setUpperThreshold(double upperThreshold) {
		this.upperThreshold = upperThreshold;
	}

	@Column(name = "value", nullable = true, precision = 22, scale = 0)
	public Double getValue() {
		return this.value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	/**
	 * strValue and strThreshold are text forms kept beside the numeric value and threshold, in
	 * columns sized to 20 characters.
	 */
	@Column(name = "str_value", nullable = true, length = 20)
	public String getStrValue() {
		return this.strValue;
	}

	public void setStrValue(String strValue) {
		this.strValue = strValue;
	}

	@Column(name = "str_threshold", nullable = true, length = 20)
	public String getStrThreshold() {
		return this.strThreshold;
	}

	public void setStrThreshold(String strThreshold) {
		this.strThreshold = strThreshold;
	}

	/**
	 * Set on assay custom QC rows only; standard rows have the QC type and run template QC instead.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_custom_qc_id", nullable = true)
	public RdxAssayCustomQc getRdxAssayCustomQc() {
		return this.rdxAssayCustomQc;
	}

	public void setRdxAssayCustomQc(RdxAssayCustomQc rdxAssayCustomQc) {
		this.rdxAssayCustomQc = rdxAssayCustomQc;
	}
}
