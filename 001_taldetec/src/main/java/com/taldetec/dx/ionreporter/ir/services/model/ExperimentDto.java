/*
 * Describes one experiment by id, short code and three status strings; CheckUpdateDto carries a
 * list of these as running jobs.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class ExperimentDto {
	private Integer id;
	private String shortCode;
	private String otStatus;
	private String pgmStatus;
	private String analysisStatus;
	
	/**
	 * Leaves all fields null so they can be filled through setters.
	 */
	public ExperimentDto() {

	}
	/**
	 * The three status arguments are all Strings, so passing them out of order still compiles; the
	 * order is ot, pgm, then analysis.
	 */
	public ExperimentDto(Integer id, String shortCode, String otStatus, String pgmStatus, String analysisStatus) {
		this.id = id;
		this.shortCode = shortCode;
		this.otStatus = otStatus;
		this.pgmStatus = pgmStatus;
		this.analysisStatus = analysisStatus;
	}
	public String getShortCode() {
		return shortCode;
	}
	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}
	public String getOtStatus() {
		return otStatus;
	}
	public void setOtStatus(String otStatus) {
		this.otStatus = otStatus;
	}
	public String getPgmStatus() {
		return pgmStatus;
	}
	public void setPgmStatus(String pgmStatus) {
		this.pgmStatus = pgmStatus;
	}
	public String getAnalysisStatus() {
		return analysisStatus;
	}
	public void setAnalysisStatus(String analysisStatus) {
		this.analysisStatus = analysisStatus;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
}
