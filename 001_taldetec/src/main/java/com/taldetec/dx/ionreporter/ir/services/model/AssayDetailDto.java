/*
 * Describes one assay for display and management: its names and label, audit fields, bed-file
 * names, a reanalysis count, run-template QC entries and a set of permission flags. It is plain
 * state with getters and setters, and it builds on BaseIdentifiable.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.taldetec.ionreporter.mgc.services.model.BaseIdentifiable;

import java.util.Date;
import java.util.List;

public class AssayDetailDto extends BaseIdentifiable {

	/**
	 * With a fixed serialVersionUID, serialized forms are matched by this number rather than by a
	 * computed class hash, so adding a field does not by itself break deserialization.
	 */
	private static final long serialVersionUID = -3758621396431880111L;
	
	private String assayName;
	private String assayDisplayedName;
	/**
	 * Keeps two audit pairs, last update and creation, beside the separate username and date
	 * fields below; nothing here links or fills any of them.
	 */
	private String lastUpdatedBy;
	private Date lastUpdatedDate;
	private String state;
	private Date createdDate;
	private String createdBy;
	
	private String username;
	private Date date;
	private String externalName;
	private String bedfile;
	/**
	 * An Integer, so it can be null, which is distinct from zero; unboxing a null throws
	 * NullPointerException.
	 */
	private Integer reanalysisCount;
	private List<QcDto> runTemplateQc;
	/**
	 * The field name starts with is, but the accessors are isDefaultAssay and setDefaultAssay, so
	 * accessor-based tools see the property defaultAssay while field-based ones such as Gson use
	 * isDefaultAssay as the key.
	 */
	private boolean isDefaultAssay;
	/**
	 * This flag and the other boolean flags default to false, so an assay built without setting
	 * them reports false for each one.
	 */
	private boolean canReanalyse;
	private boolean copyAllowed;
	/**
	 * Kept separate from bedfile; neither name is checked or resolved to a file here.
	 */
	private String fusionBedfile;
	
	private boolean iuoAssay;

	private String application;
	private boolean canObsolute;
	private boolean canExport;
	private String assayLabel;

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public List<QcDto> getRunTemplateQc() {
		return runTemplateQc;
	}

	/**
	 * Stores the caller's list reference, so entries added to that list later appear through the
	 * getter.
	 */
	public void setRunTemplateQc(List<QcDto> runTemplateQc) {
		this.runTemplateQc = runTemplateQc;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	public String getBedfile() {
		return bedfile;
	}

	public void setBedfile(String bedfile) {
		this.bedfile = bedfile;
	}

	public Integer getReanalysisCount() {
		return reanalysisCount;
	}

	public void setReanalysisCount(Integer reanalysisCount) {
		this.reanalysisCount = reanalysisCount;
	}

	public String getAssayDisplayedName() {
		return assayDisplayedName;
	}

	public void setAssayDisplayedName(String assayDisplayedName) {
		this.assayDisplayedName = assayDisplayedName;
	}

	public boolean isDefaultAssay() {
		return isDefaultAssay;
	}

	public void setDefaultAssay(boolean isDefaultAssay) {
		this.isDefaultAssay = isDefaultAssay;
	}

	public boolean isCanReanalyse() {
		return canReanalyse;
	}

	public void setCanReanalyse(boolean canReanalyse) {
		this.canReanalyse = canReanalyse;
	}
	

	public boolean isCopyAllowed() {
		return copyAllowed;
	}

	public void setCopyAllowed(boolean copyAllowed) {
		this.copyAllowed = copyAllowed;
	}
	
	public String getFusionBedfile() {
		return fusionBedfile;
	}

	public void setFusionBedfile(String fusionBedfile) {
		this.fusionBedfile = fusionBedfile;
	}

	public boolean isIuoAssay() {
		return iuoAssay;
	}

	public void setIuoAssay(boolean iuoAssay) {
		this.iuoAssay = iuoAssay;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public boolean isCanObsolute() {
		return canObsolute;
	}

	public void setCanObsolute(boolean canObsolute) {
		this.canObsolute = canObsolute;
	}

	public boolean isCanExport() {
		return canExport;
	}

	public void setCanExport(boolean canExport) {
		this.canExport = canExport;
	}

	public String getAssayLabel() {
		return assayLabel;
	}

	public void setAssayLabel(String assayLabel) {
		this.assayLabel = assayLabel;
	}
	

}
