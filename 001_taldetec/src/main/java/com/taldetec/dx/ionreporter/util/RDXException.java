package com.taldetec.dx.ionreporter.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.Errors;

/**
 * Representation of any exception that needs to be used in the system.
 */
public class RDXException extends RuntimeException implements Serializable {

    private static final long serialVersionUID = 9011709587162202147L;
    /**
     * The error code of the exception.
     */
    private String rdxErrorCode;
    /**
     * The typical exception object that will be embedded.
     */
    private Exception exception;
    /**
     * The error message of the exception.
     */
    private String message;
    /**
     * The list of errors if any that happened during the business operation.
     */
    private List<Errors> errors;
    /**
     * The arguments for replacing the place holders in the error message for the given error code {@link #rdxErrorCode}
     */
    private String[] errArguments;

    /**
     * Stays 0 unless the int constructor or setHttpStatusCode sets it.
     */
    private int httpStatusCode;

    /**
     * Constructor with error code and the exception.
     *
     * @param rdxErrorCode The error code of the exception
     * @param exception    The actual object of the exception
     */
    public RDXException(final String rdxErrorCode, final Exception exception) {
        super();
        this.rdxErrorCode = rdxErrorCode;
        this.exception = exception;
    }

    /**
     * Constructor with error code, the exception and the arguments that need to be set for the place holders in the error message.
     *
     * @param rdxErrorCode The error code of the exception
     * @param exception    The actual object of the exception
     * @param errAgrs      The arguments that need to be replaced in the place holder
     */
    public RDXException(final String rdxErrorCode, final Exception exception, final String[] errAgrs) {
        super();
        this.rdxErrorCode = rdxErrorCode;
        this.exception = exception;
        this.errArguments = errAgrs;
    }

    /**
     * Constructor with error code, the exception and the message.
     *
     * @param rdxErrorCode The error code of the exception
     * @param exception    The actual object of the exception
     * @param message      The message of the exception
     */
    public RDXException(final String rdxErrorCode, final Exception exception, final String message) {
        // Here the code goes to the superclass message and the cause to getCause; the rdxErrorCode
        // and exception fields are set as well.
        super(rdxErrorCode, exception);
        this.rdxErrorCode = rdxErrorCode;
        this.exception = exception;
        this.message = message;
    }

    /**
     * Constructor with error code, the exception, the error message and the errors.
     *
     * @param rdxErrorCode The error code of the exception
     * @param exception    The actual object of the exception
     * @param message      The error message of the exception
     * @param errors       The errors resulted from the exception that is being thrown
     */
    public RDXException(final String rdxErrorCode, final Exception exception, final String message,
                        final List<Errors> errors) {
        // Builds on the three-argument form, so the same field rules apply, plus the errors list.
        this(rdxErrorCode, exception, message);
        this.errors = errors;
    }

    /**
     * The constructor with only errors, the errors can happen during the business operations.
     *
     * @param errors The error present if any during the business operation.
     */
    public RDXException(final List<Errors> errors) {
        super();
        this.errors = errors;
    }

    /**
     * The constructor with only a single errors object, the errors can happen during the business operations.
     *
     * @param errors The error present if any during the business operation.
     */
    public RDXException(final Errors errors) {
        super();
        // Wraps the single Errors in a new list of one; a null argument gives a list holding one
        // null.
        final List<Errors> ers = new ArrayList<Errors>();
        ers.add(errors);
        this.errors = ers;
    }

    /**
     * Like the message form, the code and cause reach the superclass and also the rdxErrorCode and
     * exception fields.
     */
    public RDXException(final String rdxErrorCode, final Exception exception, final int httpStatusCode) {
        super(rdxErrorCode, exception);
        this.rdxErrorCode = rdxErrorCode;
        this.exception = exception;
        this.httpStatusCode = httpStatusCode;

    }

    public String[] getErrArguments() {
        return errArguments;
    }

    public void setErrArguments(final String[] errArguments) {
        this.errArguments = errArguments;
    }

    public String getRdxErrorCode() {
        return rdxErrorCode;
    }

    public void setRdxErrorCode(final String rdxErrorCode) {
        this.rdxErrorCode = rdxErrorCode;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(final Exception exception) {
        this.exception = exception;
    }

    /**
     * Returns only the message field, so constructors that never set it give null even when a code
     * was passed to the superclass.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public List<Errors> getErrors() {
        return errors;
    }

    public void setErrors(final List<Errors> errors) {
        this.errors = errors;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(final int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

}
