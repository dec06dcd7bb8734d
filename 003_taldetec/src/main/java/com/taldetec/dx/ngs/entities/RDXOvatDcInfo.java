/*
 * Maps one row of RDX_OVAT_DC_INFO as a JPA entity that holds only a database-generated id and a
 * version string, with annotations on the getters so the provider uses property access.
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
 * A version of the OVAT data-collection file.
 */
@Entity
@Table(name = "RDX_OVAT_DC_INFO")
public class RDXOvatDcInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String fileVersion;

	public RDXOvatDcInfo() {
	}

	/**
	 * IDENTITY generation leaves id null until the row is inserted, when the database assigns it.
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
	 * No nullable flag is given, so the version may be null; it holds at most 64 characters.
	 */
	@Column(name = "file_version", length = 64)
	public String getFileVersion() {
		return this.fileVersion;
	}

	public void setFileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
	}
}
