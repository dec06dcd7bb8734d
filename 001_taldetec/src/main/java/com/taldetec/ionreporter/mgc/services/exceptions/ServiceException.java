package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * Base of the unchecked exceptions the services throw to their callers.
 */
public class ServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ServiceException(String message) {
        super(message);
    }
}
