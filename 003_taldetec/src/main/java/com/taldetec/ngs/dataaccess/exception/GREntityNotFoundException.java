package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when an entity looked up by id or name does not exist.
 */
public class GREntityNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public GREntityNotFoundException() {
		super();
	}

	public GREntityNotFoundException(String message) {
		super(message);
	}

	public GREntityNotFoundException(String entityName, Object id) {
		super(entityName + " not found: " + id);
	}
}
