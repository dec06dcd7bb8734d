package com.taldetec.dx.ionreporter.services;

/**
 * Implemented by anything that wishes to be under the protection of a security enabled space.
 *
 */
public interface COIRService {

}
