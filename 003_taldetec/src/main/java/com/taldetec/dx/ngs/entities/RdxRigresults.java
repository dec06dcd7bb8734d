/*
 * Maps a RDX_RIGRESULTS row that links one RdxRig and one RdxResults, with the field engineer's
 * name and a creation time. Both foreign keys are nullable and lazy, and neither appears in JSON.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Links a result to an instrument (rig) that took part in the run.
 */
@Entity
@Table(name = "RDX_RIGRESULTS")
public class RdxRigresults implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxRig rdxRig;
	private RdxResults rdxResults;
	private String fieldEngineerName;
	private Date createdOn;

	public RdxRigresults() {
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
	 * The join column is named rig_name, but with no referencedColumnName JPA fills it with the
	 * primary key of the referenced RdxRig.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "rig_name")
	public RdxRig getRdxRig() {
		return this.rdxRig;
	}

	public void setRdxRig(RdxRig rdxRig) {
		this.rdxRig = rdxRig;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "result_id")
	public RdxResults getRdxResults() {
		return this.rdxResults;
	}

	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}

	/**
	 * field_engineer_name is free text of up to 256 characters, not a link to a user row.
	 */
	@Column(name = "field_engineer_name", length = 256)
	public String getFieldEngineerName() {
		return this.fieldEngineerName;
	}

	public void setFieldEngineerName(String fieldEngineerName) {
		this.fieldEngineerName = fieldEngineerName;
	}

	/**
	 * created_on has no default here; it stays null unless a caller sets it before saving.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
}
