package com.taldetec.dx.ionreporter.services.aop;

/**
 * Marker annotation for e-mail triggering.
 */
public @interface EmailTrigger {

}
