/*
 * Maps RDX_ASSAY_CUSTOM_QC rows, each an extra QC check attached to one assay. Only the assay link
 * is required. The COSMIC type, QC type and internal control are optional lazy lookups, stored
 * alongside name, data-type and library-type strings and an integer minimum and maximum. The assay
 * side is hidden from JSON, and the other relations are serialized.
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
 * A QC check that an assay adds for one of its controls (for example a COSMIC hotspot).
 */
@Entity
@Table(name = "RDX_ASSAY_CUSTOM_QC")
public class RdxAssayCustomQc implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxAssay rdxAssay;
	private RdxAllowedCosmicType rdxAllowedCosmicType;
	private RdxAllowedQcTypes rdxAllowedQcTypes;
	private RdxInternalcontrol rdxInternalcontrol;
	private String cosmicQcName;
	private String uniqueName;
	private String dataType;
	private String libType;
	private Integer minValue;
	private Integer maxValue;

	public RdxAssayCustomQc() {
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
	 * Required owning assay; it is omitted from JSON so that serializing a QC row does not walk
	 * back into its assay.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id", nullable = false)
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	/**
	 * Optional lookup whose cosmic_type column may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cosmic_type")
	public RdxAllowedCosmicType getRdxAllowedCosmicType() {
		return this.rdxAllowedCosmicType;
	}

	public void setRdxAllowedCosmicType(RdxAllowedCosmicType rdxAllowedCosmicType) {
		this.rdxAllowedCosmicType = rdxAllowedCosmicType;
	}

	/**
	 * Optional QC-type lookup, loaded lazily; qc_type may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "qc_type")
	public RdxAllowedQcTypes getRdxAllowedQcTypes() {
		return this.rdxAllowedQcTypes;
	}

	public void setRdxAllowedQcTypes(RdxAllowedQcTypes rdxAllowedQcTypes) {
		this.rdxAllowedQcTypes = rdxAllowedQcTypes;
	}

	/**
	 * Unlike in RdxAssayControl, control_id here may be null, so a QC row need not name a control.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id")
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	/**
	 * Both names hold up to 256 characters and may be null; no uniqueness constraint is declared
	 * on unique_name in this mapping.
	 */
	@Column(name = "cosmic_qc_name", length = 256)
	public String getCosmicQcName() {
		return this.cosmicQcName;
	}

	public void setCosmicQcName(String cosmicQcName) {
		this.cosmicQcName = cosmicQcName;
	}

	@Column(name = "unique_name", length = 256)
	public String getUniqueName() {
		return this.uniqueName;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	/**
	 * Data type and library type are short strings of at most 45 characters.
	 */
	@Column(name = "data_type", length = 45)
	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	@Column(name = "lib_type", length = 45)
	public String getLibType() {
		return this.libType;
	}

	public void setLibType(String libType) {
		this.libType = libType;
	}

	/**
	 * min_value and max_value are nullable Integer columns, so either bound may be absent; the
	 * entity stores them as given and does not compare them.
	 */
	@Column(name = "min_value")
	public Integer getMinValue() {
		return this.minValue;
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}

	@Column(name = "max_value")
	public Integer getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}
}
