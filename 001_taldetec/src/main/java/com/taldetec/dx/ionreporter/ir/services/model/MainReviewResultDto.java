/*
 * Holds one row of a review listing: report, sample and library names, assay name and id, library
 * prep id, planned run name and id, result and specimen ids, sample type and a qc value. It also
 * holds flags for candidate, report created, fusion, qc passed, analysis complete, signoff,
 * generic workflow and download display. Every member is a stored field behind a getter and
 * setter, with no logic and no check that the flags agree with each other.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class MainReviewResultDto {
	private String reportName;
	private String assay;
	/**
	 * Held as a String here, while LibraryPrepDto keeps its id as a Long, so moving a value
	 * between the two needs a conversion.
	 */
	private String libraryPrepId;
	private String sampleName;
	private String plannedRun;
	private String resultId;
	/**
	 * These fields carry an is prefix, but their accessors drop it, e.g. isCandidate() and
	 * setCandidate(). Bean-style mapping therefore names the properties candidate, reportCreated,
	 * fusion and analysisComplete.
	 */
	private boolean isCandidate;
	private boolean isReportCreated;
	private boolean isFusion;
	private String sampleType;
	private boolean qcpassed;
	private boolean isAnalysisComplete;
	private Integer assayId;
	private boolean signoff;
	private String specimenId;
	private String libraryNames;
	private Integer plannedRunId;
	private String qcValue;
	/**
	 * A boxed Boolean, unlike the other flags, so it can also be null when never set.
	 */
	private Boolean genericWorkflow;
	private boolean showDownload;

	/**
	 * Uses the get prefix on a primitive boolean; JavaBeans accepts this as well as is, and the
	 * property is named showDownload either way.
	 */
	public boolean getShowDownload() {
		return showDownload;
	}
	
	public void setShowDownload(boolean showDownload) {
		this.showDownload = showDownload;
	}
	
	public String getLibraryNames() {
		return libraryNames;
	}

	public void setLibraryNames(String libraryNames) {
		this.libraryNames = libraryNames;
	}

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getAssay() {
		return assay;
	}

	public void setAssay(String assay) {
		this.assay = assay;
	}

	public String getLibraryPrepId() {
		return libraryPrepId;
	}

	public void setLibraryPrepId(String libraryPrepId) {
		this.libraryPrepId = libraryPrepId;
	}

	public String getSampleName() {
		return sampleName;
	}

	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}

	public String getPlannedRun() {
		return plannedRun;
	}

	public void setPlannedRun(String plannedRun) {
		this.plannedRun = plannedRun;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public boolean isCandidate() {
		return isCandidate;
	}

	public void setCandidate(boolean isCandidate) {
		this.isCandidate = isCandidate;
	}

	public boolean isReportCreated() {
		return isReportCreated;
	}

	public void setReportCreated(boolean isReportCreated) {
		this.isReportCreated = isReportCreated;
	}

	public boolean isFusion() {
		return isFusion;
	}

	public void setFusion(boolean isFusion) {
		this.isFusion = isFusion;
	}

	public String getSampleType() {
		return sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	public boolean isQcpassed() {
		return qcpassed;
	}

	public void setQcpassed(boolean qcpassed) {
		this.qcpassed = qcpassed;
	}

	public boolean isAnalysisComplete() {
		return isAnalysisComplete;
	}

	public void setAnalysisComplete(boolean isAnalysisComplete) {
		this.isAnalysisComplete = isAnalysisComplete;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public boolean isSignoff() {
		return signoff;
	}

	public void setSignoff(boolean signoff) {
		this.signoff = signoff;
	}

	public Integer getPlannedRunId() {
		return plannedRunId;
	}

	public void setPlannedRunId(Integer plannedRunId) {
		this.plannedRunId = plannedRunId;
	}

	public String getQcValue() {
		return qcValue;
	}

	public void setQcValue(String qcValue) {
		this.qcValue = qcValue;
	}

	public Boolean getGenericWorkflow() {
		return genericWorkflow;
	}

	public void setGenericWorkflow(Boolean genericWorkflow) {
		this.genericWorkflow = genericWorkflow;
	}

	
	
}
