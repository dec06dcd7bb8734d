/*
 * Holds a reference file's identity, file location, sequence details and lifecycle fields as a
 * plain serializable bean. Each field is read and written only through its getter and setter pair.
 * Nothing is validated, derived or kept in step between fields.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A reference file (genome, panel, primer or metagenomics library) as shown and chosen in the UI.
 */
public class ReferenceFileDto implements Serializable {

	/**
	 * Fixed serialization id. Keep it unchanged while serialized copies of this class may still be
	 * read, because Java deserialization rejects a stream whose id differs with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 34145769462354792L;

	private String id;
	private String name;
	private String description;
	private String fileName;
	private String fileType;
	private String filePath;
	/**
	 * Kept apart from id. The class never links the two, so callers decide which one identifies
	 * the file.
	 */
	private String irFileId;
	private String referenceSequence;
	/**
	 * genomeLength is text, not a number, so no parsing or range check happens here. A caller that
	 * needs arithmetic must parse it first.
	 */
	private String genomeLength;
	private String indexVersion;
	/**
	 * A primitive boolean, so it reads false until set, while the String fields read null.
	 */
	private boolean factoryProvided;
	/**
	 * state and status are separate free-text fields. Nothing here restricts their values or ties
	 * one to the other.
	 */
	private String state;
	private String status;
	private String createdBy;
	private Date createdOn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getIrFileId() {
		return irFileId;
	}

	public void setIrFileId(String irFileId) {
		this.irFileId = irFileId;
	}

	public String getReferenceSequence() {
		return referenceSequence;
	}

	public void setReferenceSequence(String referenceSequence) {
		this.referenceSequence = referenceSequence;
	}

	public String getGenomeLength() {
		return genomeLength;
	}

	public void setGenomeLength(String genomeLength) {
		this.genomeLength = genomeLength;
	}

	public String getIndexVersion() {
		return indexVersion;
	}

	public void setIndexVersion(String indexVersion) {
		this.indexVersion = indexVersion;
	}

	public boolean isFactoryProvided() {
		return factoryProvided;
	}

	public void setFactoryProvided(boolean factoryProvided) {
		this.factoryProvided = factoryProvided;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the stored Date object itself, with no copy, so a caller that changes it also
	 * changes this bean's value.
	 */
	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
}
