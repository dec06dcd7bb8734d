package com.taldetec.ionreporter.mgc.services.model;

/**
 * Whether a user's data goes to the organisation's folder (PUBLIC) or to the user's own (PRIVATE).
 */
public enum Visibility {
    PUBLIC, PRIVATE
}
