package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Message and default detail of one processing status of a reference file.
 */
public class RefProcessStatusDto {

	private String status;
	private String message;
	private String defaulDetail;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDefaulDetail() {
		return defaulDetail;
	}

	public void setDefaulDetail(String defaulDetail) {
		this.defaulDetail = defaulDetail;
	}
}
