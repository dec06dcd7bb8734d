package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user has not accepted the licence agreement of this version.
 */
public class EulaNotAcceptedException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public EulaNotAcceptedException() {
        super("The user has not accepted the licence agreement of this version.");
    }
}
