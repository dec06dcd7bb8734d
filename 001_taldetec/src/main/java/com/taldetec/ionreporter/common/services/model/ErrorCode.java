package com.taldetec.ionreporter.common.services.model;

import java.io.Serializable;

/**
 * An error code, the key of its message (and, prefixed with "CA", of its corrective action) in the
 * message bundles.
 */
public class ErrorCode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public ErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
