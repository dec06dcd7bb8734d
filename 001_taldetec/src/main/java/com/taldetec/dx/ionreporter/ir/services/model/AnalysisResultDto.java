/*
 * Carries the status of one analysis result together with its experiment id, completion date and a
 * folder path; toString lists all six fields for logging.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;

public class AnalysisResultDto {

	private Integer resultId;
	private String status;
	private String analysisStatus;
	/**
	 * A java.util.Date is mutable, and the getter and setter pass the same object, so a caller
	 * that changes it also changes this DTO's value.
	 */
	private Date completedDate;
	private Integer experimentId;
	private String limsFolderPath;

	public String getLimsFolderPath() {
		return limsFolderPath;
	}

	public void setLimsFolderPath(String limsFolderPath) {
		this.limsFolderPath = limsFolderPath;
	}

	public Integer getExperimentId() {
		return experimentId;
	}

	public void setExperimentId(Integer experimentId) {
		this.experimentId = experimentId;
	}

	public Date getCompletedDate() {
		return completedDate;
	}

	public void setCompletedDate(Date completedDate) {
		this.completedDate = completedDate;
	}

	public Integer getResultId() {
		return resultId;
	}

	public void setResultId(Integer resultId) {
		this.resultId = resultId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAnalysisStatus() {
		return analysisStatus;
	}

	public void setAnalysisStatus(String analysisStatus) {
		this.analysisStatus = analysisStatus;
	}

	@Override
	public String toString() {
		// Null fields print as null, and completedDate prints in Date's own format; for example,
		// resultId 12 with status unset gives AnalysisResultDto [resultId=12, status=null, and so
		// on.
		return "AnalysisResultDto [resultId=" + resultId + ", status=" + status + ", analysisStatus=" + analysisStatus
				+ ", completedDate=" + completedDate + ", experimentId=" + experimentId + ", limsFolderPath="
				+ limsFolderPath + "]";
	}

}
