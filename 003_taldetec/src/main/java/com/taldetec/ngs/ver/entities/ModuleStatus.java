/*
 * Maps a row of IR40_MODULE_STATUS that belongs to one Analysis through analysis_id. It is saved
 * and removed with that analysis by the analysis's cascade.
 */
package com.taldetec.ngs.ver.entities;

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
 * The status record of one module (actor) of an analysis run.
 */
@Entity
@Table(name = "IR40_MODULE_STATUS")
public class ModuleStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private Analysis analysis;

	public ModuleStatus() {
	}

	/**
	 * Identity column: the database sets the id on insert, so it is null before the status is
	 * saved.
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
	 * Owning side of the link. Set it to the parent analysis before saving, because the
	 * analysis_id column is not nullable.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "analysis_id", nullable = false)
	public Analysis getAnalysis() {
		return this.analysis;
	}

	public void setAnalysis(Analysis analysis) {
		this.analysis = analysis;
	}
}
