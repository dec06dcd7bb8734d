/*
 * Extends BaseDto with a status string and a message. toString shows only these two fields and
 * adds nothing from BaseDto.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Error answer to an instrument call.
 */
public class ErrorDto extends BaseDto {

	private String status;
	private String message;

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

	@Override
	public String toString() {
		return "ErrorDto [status=" + status + ", message=" + message + "]";
	}
}
