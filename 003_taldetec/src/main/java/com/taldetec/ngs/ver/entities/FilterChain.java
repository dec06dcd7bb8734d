/*
 * Maps a saved filter chain to IR40_ANALYSIS_FILTER. It holds a generated UUID id, a name, the
 * serialized filters as one string and a lazily loaded application Version.
 */
package com.taldetec.ngs.ver.entities;

import com.taldetec.ngs.entities.BaseEntity;
import com.taldetec.ngs.mgc.entities.Version;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * A saved variant filter chain (analysis filter). The filters themselves are kept serialized in
 * content.
 */
@Entity
@Table(name = "IR40_ANALYSIS_FILTER")
public class FilterChain extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String content;
	private Version appVersion;

	public FilterChain() {
	}

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "name", length = 512)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Schema generation from this mapping makes the column 65535 characters wide, which bounds the
	 * serialized chain that can be stored.
	 */
	@Column(name = "content", length = 65535)
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Fetched lazily on first access. No nullable flag is given, so a chain without a version_id
	 * is allowed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id")
	public Version getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(Version appVersion) {
		this.appVersion = appVersion;
	}
}
