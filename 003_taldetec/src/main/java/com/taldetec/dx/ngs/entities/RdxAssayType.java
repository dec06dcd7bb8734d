/*
 * Maps RDX_ASSAY_TYPE rows that describe a kind of assay by name, identifier, title, description,
 * image string and tab list. Each row links to a set of Version entities through the
 * RDX_ASSAY_TYPE_VERSION join table. The version set loads lazily, is hidden from JSON, and starts
 * as an empty set.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.Version;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

/**
 * A kind of assay offered when a new assay is created, and the application versions that offer it.
 */
@Entity
@Table(name = "RDX_ASSAY_TYPE")
public class RdxAssayType implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String identifier;
	private String title;
	private String description;
	private String image;
	private String tabs;
	/**
	 * Starting empty rather than null lets callers add versions to a new instance at once; on
	 * load, Hibernate replaces it with its own collection through the setter.
	 */
	private Set<Version> mgVersions = new HashSet<Version>(0);

	public RdxAssayType() {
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

	@Column(name = "identifier", length = 256)
	public String getIdentifier() {
		return this.identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	@Column(name = "title", length = 256)
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The description allows up to 2048 characters, the longest column in this entity.
	 */
	@Column(name = "description", length = 2048)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "image", length = 512)
	public String getImage() {
		return this.image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Comma-separated tab names.
	 */
	@Column(name = "tabs", length = 1024)
	public String getTabs() {
		return this.tabs;
	}

	public void setTabs(String tabs) {
		this.tabs = tabs;
	}

	/**
	 * No mappedBy is given, so this side owns the association: adding or removing a Version here
	 * changes RDX_ASSAY_TYPE_VERSION rows on flush. No cascade is declared, so the Version
	 * entities themselves are neither saved nor deleted through this set.
	 */
	@JsonIgnore
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "RDX_ASSAY_TYPE_VERSION", joinColumns = {@JoinColumn(name = "assay_type_id")}, inverseJoinColumns = {@JoinColumn(name = "version_id")})
	public Set<Version> getMgVersions() {
		return this.mgVersions;
	}

	/**
	 * Replaces the whole set; passing null makes the getter return null instead of an empty set.
	 */
	public void setMgVersions(Set<Version> mgVersions) {
		this.mgVersions = mgVersions;
	}
}
