package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An installed application (analysis software) version. The id is numeric text, which callers
 * parse as an integer.
 */
@Entity
@Table(name = "MG_VERSION")
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String versionName;
	private String contextName;
	private String status;

	public Version() {
	}

	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "versionName", unique = true, nullable = false, length = 128)
	public String getVersionName() {
		return this.versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Name of the analysis install context the version runs in.
	 */
	@Column(name = "contextName", length = 256)
	public String getContextName() {
		return this.contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}

	/**
	 * ACTIVE for a version in use.
	 */
	@Column(name = "status", length = 64)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
