/*
 * Maps RDX_REPORTSTORAGE rows, each naming a storage location by a web server path and a directory
 * path plus a default flag, and exposes the RdxResults that refer to it. The link is owned by
 * RdxResults through its reportstorage_id column, so this side only reads it.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_REPORTSTORAGE")
public class RdxReportstorage implements Serializable {

	private Integer id;
	private String name;
	private String webServerPath;
	private String dirPath;
	private boolean isDefault;
	/**
	 * Starts empty so a new instance has a usable set; the five-argument constructor and the
	 * setter replace it with the caller's set, which may be null.
	 */
	private Set<RdxResults> rdxResultses = new HashSet<RdxResults>(0);

	public RdxReportstorage() {
	}

	public RdxReportstorage(String name, String webServerPath, String dirPath,
			boolean isDefault) {
		this.name = name;
		this.webServerPath = webServerPath;
		this.dirPath = dirPath;
		this.isDefault = isDefault;
	}

	public RdxReportstorage(String name, String webServerPath, String dirPath,
			boolean isDefault, Set<RdxResults> rdxResultses) {
		this.name = name;
		this.webServerPath = webServerPath;
		this.dirPath = dirPath;
		this.isDefault = isDefault;
		this.rdxResultses = rdxResultses;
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

	@Column(name = "name", nullable = false, length = 200)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "webServerPath", nullable = false, length = 200)
	public String getWebServerPath() {
		return this.webServerPath;
	}

	public void setWebServerPath(String webServerPath) {
		this.webServerPath = webServerPath;
	}

	@Column(name = "dirPath", nullable = false, length = 200)
	public String getDirPath() {
		return this.dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * JPA derives the property name isDefault from isIsDefault, matching the field; renaming the
	 * getter renames the mapped property.
	 */
	@Column(name = "isDefault", nullable = false)
	public boolean isIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Inverse side: adding a result to this set writes nothing; set the result's rdxReportstorage
	 * instead so its reportstorage_id column is filled.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxReportstorage")
	public Set<RdxResults> getRdxResultses() {
		return this.rdxResultses;
	}

	public void setRdxResultses(Set<RdxResults> rdxResultses) {
		this.rdxResultses = rdxResultses;
	}

}
