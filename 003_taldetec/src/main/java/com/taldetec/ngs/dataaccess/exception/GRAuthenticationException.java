package com.taldetec.ngs.dataaccess.exception;

/**
 * Thrown when credentials or an authentication token are not accepted.
 */
public class GRAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {
		INVALID_TOKEN, TOKEN_EXPIRED
	}

	public GRAuthenticationException() {
		super();
	}

	public GRAuthenticationException(String message) {
		super(message);
	}

	public GRAuthenticationException(ErrorCode errorCode) {
		super(errorCode.name());
	}
}
