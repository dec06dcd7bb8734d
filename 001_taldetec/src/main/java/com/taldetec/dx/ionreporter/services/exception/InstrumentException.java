/*
 * Checked exception that keeps the given message and cause both in the Exception superclass and in
 * its own private fields; the no-argument constructor leaves all of them unset.
 */
package com.taldetec.dx.ionreporter.services.exception;

/**
 * Custom checked Instrument exception
 */
public class InstrumentException extends Exception {

    private static final long serialVersionUID = -6346313702036759401L;

    private String message;

    private Exception exception;

    public InstrumentException() {

    }

    public InstrumentException(final String message) {
        super(message);
        this.message = message;
    }

    public InstrumentException(final String message, final Exception exception) {
        super(message, exception);
        this.message = message;
        this.exception = exception;
    }

}
