package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when a locked user tries to log in.
 */
public class GRUserLockedException extends Exception {

	private static final long serialVersionUID = 1L;

	public GRUserLockedException() {
		super();
	}
}
