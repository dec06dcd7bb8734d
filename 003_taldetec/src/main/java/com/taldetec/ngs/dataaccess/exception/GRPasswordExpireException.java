package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when the password of the user is older than the expiry period of the organization.
 */
public class GRPasswordExpireException extends Exception {

	private static final long serialVersionUID = 1L;

	public GRPasswordExpireException(String message) {
		super(message);
	}
}
