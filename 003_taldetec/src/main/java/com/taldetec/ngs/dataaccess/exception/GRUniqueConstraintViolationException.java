package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when a write breaks a unique constraint. It is a database exception, so callers that
 * catch GRDatabaseException catch it too.
 */
public class GRUniqueConstraintViolationException extends GRDatabaseException {

	private static final long serialVersionUID = 1L;

	public GRUniqueConstraintViolationException() {
		super();
	}

	public GRUniqueConstraintViolationException(Throwable cause) {
		super(cause);
	}
}
