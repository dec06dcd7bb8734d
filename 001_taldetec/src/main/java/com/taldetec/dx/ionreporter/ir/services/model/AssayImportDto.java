/*
 * Reports the outcome of an assay import as three plain values (a success flag, a zip-file flag
 * and a log URL), each set and read back unchanged.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class AssayImportDto {

	private boolean zipFile;
	private String logURL;

	private boolean assayImportSuccess;
	public boolean isAssayImportSuccess() {
		return assayImportSuccess;
	}

	public void setAssayImportSuccess(boolean assayImportSuccess) {
		this.assayImportSuccess = assayImportSuccess;
	}


	public boolean isZipFile() {
		return zipFile;
	}

	public void setZipFile(boolean zipFile) {
		this.zipFile = zipFile;
	}

	public String getLogURL() {
		return logURL;
	}

	public void setLogURL(String logURL) {
		this.logURL = logURL;
	}




}
