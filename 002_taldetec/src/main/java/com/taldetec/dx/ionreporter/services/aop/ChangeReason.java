package com.taldetec.dx.ionreporter.services.aop;

/**
 * A custom annotation that triggers the change reason aspect.
 * 
 * The reason carried by the method's dtos is stored in the thread local context.
 */
public @interface ChangeReason {

}
