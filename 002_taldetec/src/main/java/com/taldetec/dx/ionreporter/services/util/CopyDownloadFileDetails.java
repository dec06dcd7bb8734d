package com.taldetec.dx.ionreporter.services.util;

/**
 * One entry of the result-file catalogue read from copyDownloadFile.json: the file's name in the
 * result folder and its path under the source folder ("analysis" or "experiment"), both of which may
 * hold #libprepId#, #analysisId#, #barcode# or #Metabarcode# when fileNameTye is "dynamic"; whether it
 * is generated in the result folder rather than copied, and whether it is offered for download. Field
 * names are the JSON keys.
 */
public class CopyDownloadFileDetails {

	private String fileName;
	private String filePath;
	private String fileNameTye;
	private String sourcePath;
	private String description;
	private Integer sequence;
	private boolean dynamicallygenerated;
	private boolean downloadable;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileNameTye() {
		return fileNameTye;
	}

	public void setFileNameTye(String fileNameTye) {
		this.fileNameTye = fileNameTye;
	}

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public boolean isDynamicallygenerated() {
		return dynamicallygenerated;
	}

	public void setDynamicallygenerated(boolean dynamicallygenerated) {
		this.dynamicallygenerated = dynamicallygenerated;
	}

	public boolean isDownloadable() {
		return downloadable;
	}

	public void setDownloadable(boolean downloadable) {
		this.downloadable = downloadable;
	}
}
