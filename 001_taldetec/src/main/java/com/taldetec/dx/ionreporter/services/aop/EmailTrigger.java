package com.taldetec.dx.ionreporter.services.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation for e-mail triggering.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EmailTrigger {

}
