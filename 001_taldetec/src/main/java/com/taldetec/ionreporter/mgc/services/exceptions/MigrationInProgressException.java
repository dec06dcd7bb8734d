/*
 * Unchecked through ServiceException, with one fixed message; it carries no organisation id or
 * other detail.
 */
package com.taldetec.ionreporter.mgc.services.exceptions;

/**
 * The user's organisation is being migrated.
 */
public class MigrationInProgressException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public MigrationInProgressException() {
        super("The user's organisation is being migrated.");
    }
}
