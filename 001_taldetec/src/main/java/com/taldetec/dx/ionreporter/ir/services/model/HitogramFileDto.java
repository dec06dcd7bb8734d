package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * The read length histogram of one library of a result; status is true when the image exists.
 */
public class HitogramFileDto {

	private String title;
	private boolean status;
	private String filePath;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
