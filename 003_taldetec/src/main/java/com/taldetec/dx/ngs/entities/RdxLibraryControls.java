/*
 * A JPA entity for the RDX_LIBRARY_BATCH_CONTROLS table that ties a library batch to an
 * experiment, an internal control and a DNA barcode. It does so through four lazy many-to-one
 * foreign keys and has no Envers auditing.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;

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
@Table(name = "RDX_LIBRARY_BATCH_CONTROLS")
public class RdxLibraryControls implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxLibraryBatch rdxLibraryBatch;
	private RdxExperiment rdxExperiment;
	private RdxInternalcontrol rdxInternalcontrol;
	private RdxDnabarcode rdxDnabarcode;

	public RdxLibraryControls() {
	}
	
	/**
	 * Sets all four links at once and leaves id for the database identity column.
	 */
	public RdxLibraryControls(RdxLibraryBatch rdxLibraryBatch,
			RdxExperiment rdxExperiment, RdxInternalcontrol rdxInternalcontrol,
			RdxDnabarcode rdxDnabarcode) {
		this.rdxLibraryBatch = rdxLibraryBatch;
		this.rdxExperiment = rdxExperiment;
		this.rdxInternalcontrol = rdxInternalcontrol;
		this.rdxDnabarcode = rdxDnabarcode;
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
	 * Lazy loading returns a proxy that loads on first property access, which needs an open
	 * Hibernate session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id")
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "batch_id")
	public RdxLibraryBatch getRdxLibraryBatch() {
		return this.rdxLibraryBatch;
	}

	public void setRdxLibraryBatch(RdxLibraryBatch rdxLibraryBatch) {
		this.rdxLibraryBatch = rdxLibraryBatch;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "exp_id")
	public RdxExperiment getRdxExperiment() {
		return this.rdxExperiment;
	}

	public void setRdxExperiment(RdxExperiment rdxExperiment) {
		this.rdxExperiment = rdxExperiment;
	}

	/**
	 * The barcode_id column, like the other three join columns, carries no nullable flag here, so
	 * JPA treats each link as optional.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "barcode_id")
	public RdxDnabarcode getRdxDnabarcode() {
		return this.rdxDnabarcode;
	}

	public void setRdxDnabarcode(RdxDnabarcode rdxDnabarcode) {
		this.rdxDnabarcode = rdxDnabarcode;
	}
	

}
