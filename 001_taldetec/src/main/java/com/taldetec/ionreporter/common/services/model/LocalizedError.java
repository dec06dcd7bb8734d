/*
 * Bundles an ErrorCode with the message and corrective action already rendered for one language;
 * all three fields are final and set once in the constructor, so an instance cannot change.
 */
package com.taldetec.ionreporter.common.services.model;

import java.io.Serializable;

/**
 * An error code with its message and corrective action in the caller's language.
 */
public class LocalizedError implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;
    private final String errorMessage;
    private final String correctiveAction;

    /**
     * No argument is checked; null values are stored as given.
     */
    public LocalizedError(ErrorCode errorCode, String errorMessage, String correctiveAction) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.correctiveAction = correctiveAction;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getCorrectiveAction() {
        return correctiveAction;
    }
}
