package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when a collaboration between groups does not allow the operation.
 */
public class CollaborationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CollaborationException() {
		super();
	}
}
