/*
 * Maps a reference file row in IR40_REFERENCEFILE. It has a generated UUID key, exposed as
 * referenceFileId over the id column, plus a name, a type string, a path on disk, a separate
 * irFileId, an application type, the creator's full name and a lazily loaded application Version.
 * Every field except the key may be null.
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
 * A reference file (genomic reference, target regions, hotspots, fusion reference or panel) of
 * one application version. The id property is referenceFileId, which HQL and Criteria paths
 * name directly.
 */
@Entity
@Table(name = "IR40_REFERENCEFILE")
public class ReferenceFile extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String referenceFileId;
	private String name;
	private String fileType;
	private String filePath;
	private String irFileId;
	private String applicationType;
	private String createdByUserFullName;
	private Version appVersion;

	public ReferenceFile() {
	}

	/**
	 * uuid2 fills referenceFileId when the file is first saved. The property name differs from the
	 * column name id, so queries use referenceFileId.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getReferenceFileId() {
		return this.referenceFileId;
	}

	public void setReferenceFileId(String referenceFileId) {
		this.referenceFileId = referenceFileId;
	}

	@Column(name = "name", length = 512)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A ReferenceFileType value.
	 */
	@Column(name = "fileType", length = 128)
	public String getFileType() {
		return this.fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Schema generation makes the column 1024 characters wide, which limits the stored path
	 * length.
	 */
	@Column(name = "filePath", length = 1024)
	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * A second identifier string stored next to the generated key; nothing in this class derives
	 * one from the other.
	 */
	@Column(name = "irFileId", length = 64)
	public String getIrFileId() {
		return this.irFileId;
	}

	public void setIrFileId(String irFileId) {
		this.irFileId = irFileId;
	}

	/**
	 * The application type the file is for; null for any.
	 */
	@Column(name = "applicationType", length = 128)
	public String getApplicationType() {
		return this.applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	/**
	 * Stored as plain text rather than as a link to a user row, so a later change to that person's
	 * name does not reach it.
	 */
	@Column(name = "createdByUserFullName", length = 512)
	public String getCreatedByUserFullName() {
		return this.createdByUserFullName;
	}

	public void setCreatedByUserFullName(String createdByUserFullName) {
		this.createdByUserFullName = createdByUserFullName;
	}

	/**
	 * Loaded lazily like the other Version links, which needs an open session on first access.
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
