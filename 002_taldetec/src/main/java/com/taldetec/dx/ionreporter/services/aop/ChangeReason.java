package com.taldetec.dx.ionreporter.services.aop;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A custom annotation that triggers the change reason aspect.
 * 
 * The reason carried by the method's dtos is stored in the thread local context.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ChangeReason {

}
