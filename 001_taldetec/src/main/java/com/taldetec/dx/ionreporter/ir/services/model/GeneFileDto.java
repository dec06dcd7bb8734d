/*
 * Bean for one gene file as a list row. It holds the file's id and location, its state and status
 * as strings, who created it and when, and three flags. The date and the state arrive already
 * formatted as strings. The flags are stored as given, and nothing here works them out from state.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A gene file as listed in the settings and assay screens.
 */
public class GeneFileDto {

	private Integer id;
	private String name;
	/**
	 * fileName and filePath are separate fields. Nothing here checks that the path ends with the
	 * file name.
	 */
	private String fileName;
	private String filePath;
	private String description;
	private String state;
	private String status;
	private String createdBy;
	private String createdOn;
	/**
	 * Primitive flags default to false. A row built without setting them reads as not default, not
	 * obsoletable and without therapy.
	 */
	private boolean defaultFile;
	private boolean canObsolete;
	private boolean showTherapy;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public boolean isDefaultFile() {
		return defaultFile;
	}

	public void setDefaultFile(boolean defaultFile) {
		this.defaultFile = defaultFile;
	}

	public boolean isCanObsolete() {
		return canObsolete;
	}

	public void setCanObsolete(boolean canObsolete) {
		this.canObsolete = canObsolete;
	}

	public boolean isShowTherapy() {
		return showTherapy;
	}

	public void setShowTherapy(boolean showTherapy) {
		this.showTherapy = showTherapy;
	}
}
