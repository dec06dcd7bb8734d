package com.taldetec.ionreporter.mgc.services.model;

/**
 * States of a user account; each value is the status text stored for the user.
 */
public enum UserState {
    ENABLED("ENABLED"), DISABLED("DISABLED"), LOCKED("LOCKED"), DELETED("DELETED"), PENDING("PENDING"), REJECTED(
            "REJECTED");

    private final String value;

    private UserState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
