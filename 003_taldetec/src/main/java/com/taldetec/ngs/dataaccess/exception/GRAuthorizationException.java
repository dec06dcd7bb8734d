package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when the user may not perform the operation.
 */
public class GRAuthorizationException extends Exception {

	private static final long serialVersionUID = 1L;

	public GRAuthorizationException() {
		super();
	}
}
