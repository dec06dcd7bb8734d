package com.taldetec.ionreporter.mgc.services.model;

/**
 * Conditions a user has to clear after logging in.
 */
public enum UserFlags {
    PASSWORD_EXPIRED, EULA_REQUIRED
}
