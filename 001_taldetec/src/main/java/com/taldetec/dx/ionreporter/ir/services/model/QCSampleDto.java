/*
 * Bean for a sample-level QC summary: report creation date, status, assay, software version, and
 * the sample's id, name and barcode. It has the same first four fields as QCReportDto and
 * QCSpecimenDto but extends neither, so values must be copied between them field by field.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;

public class QCSampleDto {
	/**
	 * The Date is kept as the same object that was passed in, so changing that object later also
	 * changes this field.
	 */
	private Date reportCreationDate;
	private String qCStatus;
	private String assay;
	private String torrentSuiteDxSoftwareVersion;
	private String sampleID;
	private String sampleName;
	private String sampleBarcode;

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

	public String getSampleID() {
		return sampleID;
	}

	public void setSampleID(String sampleID) {
		this.sampleID = sampleID;
	}

	public String getSampleName() {
		return sampleName;
	}

	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}

	public String getSampleBarcode() {
		return sampleBarcode;
	}

	public void setSampleBarcode(String sampleBarcode) {
		this.sampleBarcode = sampleBarcode;
	}


}
