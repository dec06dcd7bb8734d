package com.taldetec.ionreporter.mgc.services.exceptions;

import com.taldetec.ionreporter.common.services.model.ErrorCode;

/**
 * A failure named by an error code, whose localized message the caller looks up.
 */
public class ErrorCodeException extends ServiceException {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;

    public ErrorCodeException(ErrorCode errorCode) {
        super(errorCode.getErrorCode());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
