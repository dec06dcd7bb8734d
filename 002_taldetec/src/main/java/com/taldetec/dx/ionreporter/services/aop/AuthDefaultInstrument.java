package com.taldetec.dx.ionreporter.services.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The authenticate default instrument interface
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthDefaultInstrument {

}
