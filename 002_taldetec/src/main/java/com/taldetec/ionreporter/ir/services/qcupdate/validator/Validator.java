/*
 * Check contract; ActorWrapper here is a type variable, not the model class.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.validator;

public interface Validator<ActorWrapper> {

    public boolean validate(ActorWrapper actorWrapper) throws Exception;

}
