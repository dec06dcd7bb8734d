/*
 * Bean for one row of the CNV baseline list. Unlike CnvBaselinePanelDto, it keeps the id and
 * createdDate as strings rather than as an Integer or a date type. Both are therefore passed on
 * exactly as they were formatted when the row was filled.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * One row of the CNV baseline list.
 */
public class CnvBaselineDetailsDto {

	private String id;
	private String name;
	private String displayedName;
	private String createdBy;
	private String createdDate;
	/**
	 * state and status are two separate strings, and nothing in this class links one to the other.
	 */
	private String state;
	private String status;
	private ContentuploadDto panelFile;
	private String logFilePath;
	/**
	 * The field is named isDefault, but its accessors are isDefault and setDefault. Tools that
	 * read accessors see a property called "default", while tools that read fields see
	 * "isDefault".
	 */
	private boolean isDefault;
	private boolean hasNotes;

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

	public String getDisplayedName() {
		return displayedName;
	}

	public void setDisplayedName(String displayedName) {
		this.displayedName = displayedName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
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

	public ContentuploadDto getPanelFile() {
		return panelFile;
	}

	public void setPanelFile(ContentuploadDto panelFile) {
		this.panelFile = panelFile;
	}

	public String getLogFilePath() {
		return logFilePath;
	}

	public void setLogFilePath(String logFilePath) {
		this.logFilePath = logFilePath;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}
}
