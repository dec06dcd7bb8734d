/*
 * Pairs a success flag, false until set, with a message that reads null until set. Nothing ties
 * the message text to the flag.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Whether a request succeeded, with a message.
 */
public class StatusMessageDto {

	private boolean status;
	private String message;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
