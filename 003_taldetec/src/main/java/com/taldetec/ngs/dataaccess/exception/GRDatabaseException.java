/*
 * Carries an ErrorCode beside the message and cause, so callers can branch on the kind of failure
 * instead of parsing the message text.
 */
package com.taldetec.ngs.dataaccess.exception;

/**
 * Checked exception of the data access layer. The error code tells callers which kind of failure
 * happened (see Util.convertUserValidationException); it is DATABASE_EXCEPTION unless given.
 */
public class GRDatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {
		DATABASE_EXCEPTION, ENTITY_NOT_FOUND_EXCEPTION, AUTHENTICATION_EXCEPTION, USER_LOCKED_EXCEPTION,
		USER_DISABLED_EXCEPTION, USER_DELETED_EXCEPTION, PASSWORD_EXPIRED_EXCEPTION,
		ORGANIZATION_DISABLED_EXCEPTION, ORGANIZATION_DELETED_EXCEPTION, MIGRATION_IN_PROGRESS_EXCEPTION,
		EULA_NOT_ACCEPPTED_EXCEPTION, VERSION_FILE_NOT_FOUND_EXCEPTION
	}

	/**
	 * Final and assigned once in each constructor; every constructor without an ErrorCode
	 * argument, including the no-argument one through its this(...) call, ends up with
	 * DATABASE_EXCEPTION.
	 */
	private final ErrorCode errorCode;

	public GRDatabaseException() {
		this(ErrorCode.DATABASE_EXCEPTION);
	}

	public GRDatabaseException(String message) {
		super(message);
		this.errorCode = ErrorCode.DATABASE_EXCEPTION;
	}

	public GRDatabaseException(Throwable cause) {
		super(cause);
		this.errorCode = ErrorCode.DATABASE_EXCEPTION;
	}

	public GRDatabaseException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = ErrorCode.DATABASE_EXCEPTION;
	}

	/**
	 * The message becomes the name of the code, so new
	 * GRDatabaseException(ErrorCode.USER_LOCKED_EXCEPTION).getMessage() returns
	 * "USER_LOCKED_EXCEPTION".
	 */
	public GRDatabaseException(ErrorCode errorCode) {
		super(errorCode.name());
		this.errorCode = errorCode;
	}

	public GRDatabaseException(ErrorCode errorCode, Throwable cause) {
		super(errorCode.name(), cause);
		this.errorCode = errorCode;
	}

	/**
	 * Keeps a custom message; the code's name is not added to it.
	 */
	public GRDatabaseException(ErrorCode errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
