/*
 * JPA entity for RDX_BATCH_CONTROLS_BARCODE, where each row links a library batch, an internal
 * control and a DNA barcode through three lazy many-to-one references. Annotations are on the
 * getters, so persistence goes through the accessors, and all three join columns accept null.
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
@Table(name = "RDX_BATCH_CONTROLS_BARCODE")
public class RdxBatchControlsBarcode implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxLibraryBatch rdxLibraryBatch;
	private RdxInternalcontrol rdxInternalcontrol;
	private RdxDnabarcode rdxDnabarcode;

	// Constructors

	/** default constructor */
	public RdxBatchControlsBarcode() {
	}

	/** full constructor */
	public RdxBatchControlsBarcode(RdxLibraryBatch rdxLibraryBatch,
			RdxInternalcontrol rdxInternalcontrol, RdxDnabarcode rdxDnabarcode) {
		// Assigns the batch through its setter, which only stores the field, so the result equals
		// the direct assignment used for the other two links.
		setRdxLibraryBatch(rdxLibraryBatch);
		this.rdxInternalcontrol = rdxInternalcontrol;
		this.rdxDnabarcode = rdxDnabarcode;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		// Null until insert assigns the identity value.
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Lazy: each linked row loads on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id")
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "barcode_id")
	public RdxDnabarcode getRdxDnabarcode() {
		return this.rdxDnabarcode;
	}

	public void setRdxDnabarcode(RdxDnabarcode rdxDnabarcode) {
		this.rdxDnabarcode = rdxDnabarcode;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "batch_id")
	public RdxLibraryBatch getRdxLibraryBatch() {
		return rdxLibraryBatch;
	}

	public void setRdxLibraryBatch(RdxLibraryBatch rdxLibraryBatch) {
		this.rdxLibraryBatch = rdxLibraryBatch;
	}
}
