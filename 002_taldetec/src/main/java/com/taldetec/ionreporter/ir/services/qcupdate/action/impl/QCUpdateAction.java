/*
 * Implements the Action interface for ActionWrapper with a performAction that does nothing, so
 * running it leaves the results and their QC values unchanged.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.ionreporter.ir.services.qcupdate.action.Action;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * This class represents Implementation of Action interface
 * 
 */
public class QCUpdateAction implements Action<ActionWrapper> {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

    }
}
