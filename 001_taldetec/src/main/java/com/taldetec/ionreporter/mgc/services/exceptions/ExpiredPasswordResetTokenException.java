package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The password reset token has expired or is not valid.
 */
public class ExpiredPasswordResetTokenException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public ExpiredPasswordResetTokenException() {
        super("The password reset token has expired or is not valid.");
    }
}
