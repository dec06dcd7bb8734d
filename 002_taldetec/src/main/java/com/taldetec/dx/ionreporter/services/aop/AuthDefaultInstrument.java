package com.taldetec.dx.ionreporter.services.aop;

/**
 * The authenticate default instrument interface
 * 
 * 
 */
public @interface AuthDefaultInstrument {

}
