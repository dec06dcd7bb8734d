/*
 * Unchecked through ServiceException; its fixed message carries no user name or password.
 */
package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The credentials match no user.
 */
public class InvalidCredentialsException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public InvalidCredentialsException() {
        super("The credentials match no user.");
    }
}
