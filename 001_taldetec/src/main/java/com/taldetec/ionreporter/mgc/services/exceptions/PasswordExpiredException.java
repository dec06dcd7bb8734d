/*
 * An unchecked ServiceException whose only state is its fixed message, so it carries no user
 * details.
 */
package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user's password has expired.
 */
public class PasswordExpiredException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public PasswordExpiredException() {
        super("The user's password has expired.");
    }
}
