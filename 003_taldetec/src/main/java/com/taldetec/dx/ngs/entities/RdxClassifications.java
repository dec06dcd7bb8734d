/*
 * Persists a named classification set: a name, a description, the classifications text itself, a
 * state string, a notes flag, and who created and last updated the set and when. It is a plain JPA
 * bean with property access, so every mapped value passes through a getter and setter pair.
 * Nothing in the class checks, derives or fills any value, so the creator, updater and both
 * timestamps stay null unless the caller sets them.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A named set of variant classifications that assays can use.
 */
@Entity
@Table(name = "RDX_CLASSIFICATIONS")
public class RdxClassifications implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String description;
	private String classifications;
	private String state;
	private boolean notes;
	private String createdBy;
	private Date createdOn;
	private String updatedBy;
	private Date updatedOn;

	public RdxClassifications() {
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

	@Column(name = "name", length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "description", length = 2048)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Holds the whole list as one text value of up to 65535 characters; the class neither parses
	 * nor validates its format, and the length is a schema limit that the setter does not enforce.
	 */
	@Column(name = "classifications", length = 65535)
	public String getClassifications() {
		return this.classifications;
	}

	public void setClassifications(String classifications) {
		this.classifications = classifications;
	}

	@Column(name = "state", length = 45)
	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * The primitive boolean matches the non-null column: a new object starts as false and can
	 * never be stored as null.
	 */
	@Column(name = "notes", nullable = false)
	public boolean isNotes() {
		return this.notes;
	}

	public void setNotes(boolean notes) {
		this.notes = notes;
	}

	@Column(name = "created_by", length = 256)
	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * TIMESTAMP keeps both the date and the time of day; updatedOn below is mapped the same way.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	@Column(name = "updated_by", length = 256)
	public String getUpdatedBy() {
		return this.updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "updated_on")
	public Date getUpdatedOn() {
		return this.updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}
}
