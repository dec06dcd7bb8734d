/*
 * Spring bean named "validator" that accepts an ActorWrapper only when it holds an Analysis. It
 * reports rejection by returning false and logging at info level, not by throwing.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.validator.impl;

import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.validator.Validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("validator")
public class ValidatorImpl implements Validator<ActorWrapper> {

    private final static Log LOGGER = LogFactory.getLog(ValidatorImpl.class);

    @Override
    public boolean validate(ActorWrapper actorWrapper) throws Exception {
        // Only analysis is checked, so a wrapper with a null pid or filePath still passes. A null
        // wrapper itself throws NullPointerException here.
        if (actorWrapper.getAnalysis() == null) {
            LOGGER.info("Analysis is not found given the path " + actorWrapper.getFilePath());
            return false;
        }
        return true;
    }
}
