package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A log line sent by an instrument.
 */
public class Loggerdto {

	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
