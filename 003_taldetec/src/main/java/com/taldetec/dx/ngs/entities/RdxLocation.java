/*
 * Maps a RDX_LOCATION row: a required name of up to 256 characters, optional comments of up to
 * 2048, and a non-null default flag.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A lab location where instruments stand.
 */
@Entity
@Table(name = "RDX_LOCATION")
public class RdxLocation implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String comments;
	/**
	 * Primitive boolean, so a new location starts as false; nothing in this class limits how many
	 * rows have the flag set.
	 */
	private boolean defaultlocation;

	public RdxLocation() {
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
	 * The name column is declared non-null, so a name must be set before the location is saved.
	 */
	@Column(name = "name", nullable = false, length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "comments", length = 2048)
	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	@Column(name = "defaultlocation", nullable = false)
	public boolean isDefaultlocation() {
		return this.defaultlocation;
	}

	public void setDefaultlocation(boolean defaultlocation) {
		this.defaultlocation = defaultlocation;
	}
}
