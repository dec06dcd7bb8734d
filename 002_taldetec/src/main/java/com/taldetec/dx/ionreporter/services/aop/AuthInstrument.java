package com.taldetec.dx.ionreporter.services.aop;

/**
 * 
 * The authenticate custom instrument
 * 
 */
public @interface AuthInstrument {

}
