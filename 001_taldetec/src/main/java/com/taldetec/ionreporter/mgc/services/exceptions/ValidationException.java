package com.taldetec.ionreporter.mgc.services.exceptions;

import org.springframework.validation.BindingResult;

/**
 * The given object failed validation; the binding result holds the object and its errors.
 */
public class ValidationException extends ServiceException {

    private static final long serialVersionUID = 1L;

    private final transient BindingResult bindingResult;

    public ValidationException(Object target, BindingResult bindingResult) {
        // The rejected values (passwords among them) are kept out of the message.
        super("Validation of " + bindingResult.getObjectName() + " failed with " + bindingResult.getErrorCount()
                + " error(s)");
        this.bindingResult = bindingResult;
    }

    public BindingResult getBindingResult() {
        return bindingResult;
    }
}
