/*
 * Gathers one QC report: creation date, overall status, assay name, software version, the
 * QCSpecimenDto it covers, and three lists of QCMetricsDto for run, sample and control metrics.
 * The lists and the Date are stored and returned as the same objects, so a caller that changes
 * them also changes this report.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;
import java.util.List;

public class QCReportDto {
	private Date reportCreationDate;
	private String qCStatus;
	private String assay;
	private String torrentSuiteDxSoftwareVersion;
	private QCSpecimenDto sample;

	/**
	 * Each list is null until set, so code that loops over them should expect null rather than an
	 * empty list.
	 */
	private List<QCMetricsDto> runQC;
	private List<QCMetricsDto> sampleQC;
	private List<QCMetricsDto> controlQC;

	public Date getReportCreationDate() {
		return reportCreationDate;
	}

	public void setReportCreationDate(Date reportCreationDate) {
		this.reportCreationDate = reportCreationDate;
	}

	public String getqCStatus() {
		return qCStatus;
	}

	public void setqCStatus(String qCStatus) {
		this.qCStatus = qCStatus;
	}

	public String getAssay() {
		return assay;
	}

	public void setAssay(String assay) {
		this.assay = assay;
	}

	public String getTorrentSuiteDxSoftwareVersion() {
		return torrentSuiteDxSoftwareVersion;
	}

	public void setTorrentSuiteDxSoftwareVersion(
			String torrentSuiteDxSoftwareVersion) {
		this.torrentSuiteDxSoftwareVersion = torrentSuiteDxSoftwareVersion;
	}

	public QCSpecimenDto getSample() {
		return sample;
	}

	public void setSample(QCSpecimenDto sample) {
		this.sample = sample;
	}

	public List<QCMetricsDto> getRunQC() {
		return runQC;
	}

	public void setRunQC(List<QCMetricsDto> runQC) {
		this.runQC = runQC;
	}

	public List<QCMetricsDto> getSampleQC() {
		return sampleQC;
	}

	public void setSampleQC(List<QCMetricsDto> sampleQC) {
		this.sampleQC = sampleQC;
	}

	public List<QCMetricsDto> getControlQC() {
		return controlQC;
	}

	public void setControlQC(List<QCMetricsDto> controlQC) {
		this.controlQC = controlQC;
	}


}
