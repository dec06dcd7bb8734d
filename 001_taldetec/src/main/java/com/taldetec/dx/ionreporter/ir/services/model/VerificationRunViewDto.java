/*
 * Gathers the fields for one verification run: the planned run and the results as id-value pairs,
 * field engineer and instrument names, completion text for three stages, a run status name-value
 * pair, QC status text and two boolean flags. It computes nothing and keeps the references it is
 * given, and the flags start false.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class VerificationRunViewDto {

	private IdValueDto plannedRun;
	private String fieldEngineerName;
	private String instrumentName;
	private String oneTouchCompletion;
	private String pgmCompletion;
	private String analysisCompletion;
	private NameValueDto runStatus;
	/**
	 * The accessors keep a lowercase q, as in getqCStatus, and bean tools derive the property name
	 * from the accessor names, so renaming them can change the name that callers binding by
	 * property see.
	 */
	private String qCStatus;
	private IdValueDto results;
	/**
	 * signOff and showResult are independent flags; nothing here ties showResult to signOff or to
	 * runStatus.
	 */
	private boolean signOff;
	private boolean showResult;

	public IdValueDto getPlannedRun() {
		return plannedRun;
	}
	public void setPlannedRun(IdValueDto plannedRun) {
		this.plannedRun = plannedRun;
	}
	public String getFieldEngineerName() {
		return fieldEngineerName;
	}
	public void setFieldEngineerName(String fieldEngineerName) {
		this.fieldEngineerName = fieldEngineerName;
	}
	public String getInstrumentName() {
		return instrumentName;
	}
	public void setInstrumentName(String instrumentName) {
		this.instrumentName = instrumentName;
	}
	public String getOneTouchCompletion() {
		return oneTouchCompletion;
	}
	public void setOneTouchCompletion(String oneTouchCompletion) {
		this.oneTouchCompletion = oneTouchCompletion;
	}
	public String getPgmCompletion() {
		return pgmCompletion;
	}
	public void setPgmCompletion(String pgmCompletion) {
		this.pgmCompletion = pgmCompletion;
	}
	public String getAnalysisCompletion() {
		return analysisCompletion;
	}
	public void setAnalysisCompletion(String analysisCompletion) {
		this.analysisCompletion = analysisCompletion;
	}
	public String getqCStatus() {
		return qCStatus;
	}
	public void setqCStatus(String qCStatus) {
		this.qCStatus = qCStatus;
	}

	public IdValueDto getResults() {
		return results;
	}
	public void setResults(IdValueDto results) {
		this.results = results;
	}
	public boolean isSignOff() {
		return signOff;
	}
	public void setSignOff(boolean signOff) {
		this.signOff = signOff;
	}
	public NameValueDto getRunStatus() {
		return runStatus;
	}
	public void setRunStatus(NameValueDto runStatus) {
		this.runStatus = runStatus;
	}
	public boolean isShowResult() {
		return showResult;
	}
	public void setShowResult(boolean showResult) {
		this.showResult = showResult;
	}


}
