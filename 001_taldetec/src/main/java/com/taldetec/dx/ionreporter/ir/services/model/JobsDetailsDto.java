/*
 * Mutable bean describing one job entirely in text, including its id and start time, so numbers
 * and times arrive already formatted by whoever fills it.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Details of one active job.
 */
public class JobsDetailsDto {
	/**
	 * The job id is a String, so ids that are not numeric still fit, and comparisons between ids
	 * are textual.
	 */
	private String jobId;

	private String jobName;

	private String jobType;

	private String user;

	private String status;

	/**
	 * Start time is text, and its format is whatever the code filling the bean chose.
	 */
	private String startTime;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
