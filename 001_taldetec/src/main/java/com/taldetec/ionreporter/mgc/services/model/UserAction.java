package com.taldetec.ionreporter.mgc.services.model;

/**
 * Actions an administrator may take on a user account.
 */
public enum UserAction {
    ACCEPT, REJECT, DELETE, EDIT, RESET_PASSWORD
}
