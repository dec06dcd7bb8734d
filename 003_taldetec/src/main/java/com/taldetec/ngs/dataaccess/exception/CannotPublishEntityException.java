package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when an entity cannot be published to the target organization.
 */
public class CannotPublishEntityException extends Exception {

	private static final long serialVersionUID = 1L;

	public CannotPublishEntityException(String message) {
		super(message);
	}
}
