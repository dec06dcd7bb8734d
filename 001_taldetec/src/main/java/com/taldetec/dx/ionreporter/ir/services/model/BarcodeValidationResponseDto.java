package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Answer to an instrument's chip barcode check: the overall status and the messages of every
 * failed check.
 */
public class BarcodeValidationResponseDto {

	private boolean status;
	private List<String> message;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public List<String> getMessage() {
		return message;
	}

	public void setMessage(List<String> message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BarcodeValidationResponseDto [status=" + status + ", message=" + message + "]";
	}
}
