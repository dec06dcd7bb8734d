package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user's organisation is disabled or deleted.
 */
public class OrganizationDisabledException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public OrganizationDisabledException() {
        super("The user's organisation is disabled or deleted.");
    }
}
