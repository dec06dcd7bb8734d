/*
 * Carries what a report view needs about one report: its name, the name of its verification
 * template, the assay id, and display flags for the sign-off and template-prep sections. An unset
 * boolean reads false and an unset assayId reads 0, which callers cannot tell apart from a real id
 * of 0.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class ReportDetailsDto {

	private String reportName;
	private String verificationTemplateName;
	private int assayId;
	/**
	 * The three sign-off flags are independent: setting one never changes another, so the caller
	 * decides how they combine.
	 */
	private boolean signoff;
	private boolean canSignoff;
    private boolean showTemplatePrep;
	private boolean showSignOff;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getVerificationTemplateName() {
		return verificationTemplateName;
	}

	public void setVerificationTemplateName(String verificationTemplateName) {
		this.verificationTemplateName = verificationTemplateName;
	}

	public int getAssayId() {
		return assayId;
	}

	public void setAssayId(int assayId) {
		this.assayId = assayId;
	}

	public boolean isSignoff() {
		return signoff;
	}

	public void setSignoff(boolean signoff) {
		this.signoff = signoff;
	}

	public boolean isCanSignoff() {
		return canSignoff;
	}

	public void setCanSignoff(boolean canSignoff) {
		this.canSignoff = canSignoff;
	}

	public boolean isShowSignOff() {
		return showSignOff;
	}

	public void setShowSignOff(boolean showSignOff) {
		this.showSignOff = showSignOff;
	}

    public boolean isShowTemplatePrep() {
        return showTemplatePrep;
    }

    public void setShowTemplatePrep(boolean showTemplatePrep) {
        this.showTemplatePrep = showTemplatePrep;
    }
}
