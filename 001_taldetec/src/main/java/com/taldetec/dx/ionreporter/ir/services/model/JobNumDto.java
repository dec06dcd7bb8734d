/*
 * Holds a total job count, stored as a String rather than a number.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class JobNumDto {

	private String totalJobs;

	public String getTotalJobs() {
		return totalJobs;
	}

	public void setTotalJobs(String totalJobs) {
		this.totalJobs = totalJobs;
	}

	
}
