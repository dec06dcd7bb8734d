/*
 * Bean for a library-level QC summary: report creation date, status, assay, software version, and
 * the library prep id, name and barcode. Unlike QCSampleDto, its id is a Long rather than a
 * String, and this is the type QCReportDto holds as its sample.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.Date;

public class QCSpecimenDto {
	private Date reportCreationDate;
	private String qCStatus;
	private String assay;
	private String torrentSuiteDxSoftwareVersion;
	/**
	 * Boxed Long, so it is null until set, and unboxing it into a long while it is null throws a
	 * NullPointerException.
	 */
	private Long libraryPrepID;
	private String libraryName;
	private String libraryBarcode;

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

	public Long getLibraryPrepID() {
		return libraryPrepID;
	}

	public void setLibraryPrepID(Long libraryPrepID) {
		this.libraryPrepID = libraryPrepID;
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibraryBarcode() {
		return libraryBarcode;
	}

	public void setLibraryBarcode(String libraryBarcode) {
		this.libraryBarcode = libraryBarcode;
	}
}
