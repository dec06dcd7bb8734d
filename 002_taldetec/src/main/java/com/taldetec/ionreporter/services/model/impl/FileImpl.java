package com.taldetec.ionreporter.services.model.impl;

/**
 * A file of the service model; the kinds of files extend it.
 */
public class FileImpl {
}
