package com.taldetec.ionreporter.common.services.model;

/**
 * Outcome of validating an uploaded reference file.
 */
public enum FileValidationStatus {
    VALID, INVALID
}
