/*
 * A single QC-update step, run on a wrapper object; failure is reported through
 * ActionFailException.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action;

import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;

public interface Action<ActionWrapper> {
    void performAction(ActionWrapper t) throws ActionFailException;
}
