/*
 * Maps RDX_ASSAY_CONTROL, a join row with its own generated id that ties one assay to one internal
 * control. Both sides are required and lazy, and the assay side is hidden from JSON, so a
 * serialized link shows only its id and the control.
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
 * Links an assay to one of its internal controls.
 */
@Entity
@Table(name = "RDX_ASSAY_CONTROL")
public class RdxAssayControl implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxAssay rdxAssay;
	private RdxInternalcontrol rdxInternalcontrol;

	public RdxAssayControl() {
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
	 * JsonIgnore keeps the owning assay out of Jackson output, so serializing this row does not
	 * lead back into the assay.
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
	 * The control is included when the row is serialized, and because it loads lazily, reading it
	 * needs an open session or an initialized proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id", nullable = false)
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}
}
