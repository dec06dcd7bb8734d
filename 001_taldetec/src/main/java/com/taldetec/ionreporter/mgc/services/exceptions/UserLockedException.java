/*
 * Unchecked through ServiceException; the constructor takes no arguments and always sets the same
 * message.
 */
package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user account is locked.
 */
public class UserLockedException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public UserLockedException() {
        super("The user account is locked.");
    }
}
