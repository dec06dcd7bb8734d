package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when audit records cannot be read.
 */
public class GRAuditException extends Exception {

	private static final long serialVersionUID = 1L;

	public GRAuditException(Throwable cause) {
		super(cause);
	}
}
