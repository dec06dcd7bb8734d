/*
 * Wraps a single success flag, which reads false until set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * Whether a request succeeded.
 */
public class StatusDto {

	private boolean status;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
