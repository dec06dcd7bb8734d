/*
 * Summarises one analysis result for listing: the result and library-prep ids, the plan run and
 * assay as id-value pairs, run and QC status, library names, and flags for actions such as
 * reanalysis, viewing, archiving and summary reports. Fields are independent and unchecked. The
 * class is Serializable, so the IdValueDto and NameValueDto values it holds must be serializable
 * too.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class ResultInfoDto implements Serializable {

	private static final long serialVersionUID = 3580264345769659291L;
	/**
	 * Integer ids stay null until set, unlike the primitive fields, so "unknown" stays distinct
	 * from 0.
	 */
	private Integer expLibraryprepId;
	private IdValueDto planRun;
	private String libraryNames;
	private IdValueDto assay;
	private NameValueDto runStatus;
	private String qcStatus;
	/**
	 * Several boolean fields keep an "is" prefix, but their setters drop it (setFusion,
	 * setArchived, setReanalysisAssay), and bean tools take property names from the methods, not
	 * from the fields.
	 */
	private boolean isReanalysisAssay;
	private boolean hasNotes;
	private Integer resultId;
	private boolean isAnalysisComplete;
	private boolean isFusion;
	/**
	 * analysisStatus and genericWorkflow are Boolean, not boolean, so they can be true, false or
	 * null; using one in a condition unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean analysisStatus;
	private Boolean genericWorkflow;
	private boolean enableReanalysis;
	private boolean summaryReportRequired;
	private boolean isArchived;
	private boolean viewResult;

	public boolean isSummaryReportRequired() {
		return this.summaryReportRequired;
	}

	public void setSummaryReportRequired(boolean summaryReportRequired) {
		this.summaryReportRequired = summaryReportRequired;
	}

	public IdValueDto getPlanRun() {
		return planRun;
	}

	public void setPlanRun(IdValueDto planRun) {
		this.planRun = planRun;
	}

	public String getLibraryNames() {
		return libraryNames;
	}

	public void setLibraryNames(String libraryNames) {
		this.libraryNames = libraryNames;
	}

	public IdValueDto getAssay() {
		return assay;
	}

	public void setAssay(IdValueDto assay) {
		this.assay = assay;
	}

	public NameValueDto getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(NameValueDto runStatus) {
		this.runStatus = runStatus;
	}

	public String getQcStatus() {
		return qcStatus;
	}

	public void setQcStatus(String qcStatus) {
		this.qcStatus = qcStatus;
	}

	public boolean isIsReanalysisAssay() {
		return isReanalysisAssay;
	}

	public void setReanalysisAssay(boolean isReanalysisAssay) {
		this.isReanalysisAssay = isReanalysisAssay;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public Integer getResultId() {
		return resultId;
	}

	public void setResultId(Integer resultId) {
		this.resultId = resultId;
	}

	public boolean isAnalysisComplete() {
		return isAnalysisComplete;
	}

	public void setAnalysisComplete(boolean isAnalysisComplete) {
		this.isAnalysisComplete = isAnalysisComplete;
	}

	public boolean isFusion() {
		return isFusion;
	}

	public void setFusion(boolean isFusion) {
		this.isFusion = isFusion;
	}

	public Boolean getAnalysisStatus() {
		return analysisStatus;
	}

	public void setAnalysisStatus(Boolean analysisStatus) {
		this.analysisStatus = analysisStatus;
	}

	public Boolean getGenericWorkflow() {
		return genericWorkflow;
	}

	public void setGenericWorkflow(Boolean genericWorkflow) {
		this.genericWorkflow = genericWorkflow;
	}

	/**
	 * A get prefix instead of is is still valid bean style for a primitive boolean, so the
	 * property is exposed as enableReanalysis either way.
	 */
	public boolean getEnableReanalysis() {
		return enableReanalysis;
	}

	public void setEnableReanalysis(boolean enableReanalysis) {
		this.enableReanalysis = enableReanalysis;
	}

	public boolean isArchived() {
		return isArchived;
	}

	public void setArchived(boolean isArchived) {
		this.isArchived = isArchived;
	}

	public Integer getExpLibraryprepId() {
		return expLibraryprepId;
	}

	public void setExpLibraryprepId(Integer expLibraryprepId) {
		this.expLibraryprepId = expLibraryprepId;
	}

	public boolean isViewResult() {
		return viewResult;
	}

	public void setViewResult(boolean viewResult) {
		this.viewResult = viewResult;
	}
	
}
