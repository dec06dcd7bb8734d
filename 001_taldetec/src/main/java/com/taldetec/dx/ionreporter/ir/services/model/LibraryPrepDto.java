/*
 * Carries one library prep record: its ids, the specimen it belongs to, kit barcodes, prep type
 * and extraction method, creator, creation time and version id, batch, assay, reason, and the list
 * of LibraryDto entries attached to it. Every member is a plain field behind a getter and setter.
 * The object holds no logic and checks nothing, so callers decide which fields must be filled.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

public class LibraryPrepDto implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3580978455769609291L;
	private Long id;
	private Integer specimenTechId;
	private String specimenId;
	private String ffpePrepKitBarcode;
	private String libraryPrepType;
	/**
	 * These primitive flags default to false when a record is built without setting them, while
	 * the boxed ids and the batch default to null.
	 */
	private boolean other;
	private boolean edit;
	private String extractionMethod;
	private String createdBy;
	/**
	 * Creation time is held as text rather than a date type, so no ordering or format is enforced
	 * here.
	 */
	private String createdOn;
	private String versionId;
	private Integer batchId;
	/**
	 * The setter stores the caller's list and the getter returns that same list, so changes made
	 * to it through either side are seen by the other.
	 */
	private List<LibraryDto> libraries;
	private String assayName;
	private String reason;
	private String extractionKitBarcode;

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

    public String getFfpePrepKitBarcode() {
		return ffpePrepKitBarcode;
	}

	public void setFfpePrepKitBarcode(String ffpePrepKitBarcode) {
		this.ffpePrepKitBarcode = ffpePrepKitBarcode;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public List<LibraryDto> getLibraries() {
		return libraries;
	}

	public void setLibraries(List<LibraryDto> libraries) {
		this.libraries = libraries;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getLibraryPrepType() {
		return libraryPrepType;
	}

	public void setLibraryPrepType(String libraryPrepType) {
		this.libraryPrepType = libraryPrepType;
	}

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isOther() {
		return other;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	public String getExtractionMethod() {
		return extractionMethod;
	}

	public void setExtractionMethod(String extractionMethod) {
		this.extractionMethod = extractionMethod;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getBatchId() {
		return batchId;
	}

	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}

	public Integer getSpecimenTechId() {
		return specimenTechId;
	}

	public void setSpecimenTechId(Integer specimenTechId) {
		this.specimenTechId = specimenTechId;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public String getExtractionKitBarcode() {
		return extractionKitBarcode;
	}

	public void setExtractionKitBarcode(String extractionKitBarcode) {
		this.extractionKitBarcode = extractionKitBarcode;
	}
	
	

}
