package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user account is disabled or deleted.
 */
public class UserDisabledException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public UserDisabledException() {
        super("The user account is disabled or deleted.");
    }
}
