package com.taldetec.dx.ionreporter.services.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * The authenticate custom instrument
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthInstrument {

}
