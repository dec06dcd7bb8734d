/*
 * Sets the base call accuracy QC of a result's DNA positive control to a fixed value of 0. The
 * value goes through the shared threshold check, and every QC row the DAO returns is saved.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * The Class BaseCallAccuracyDNAPositiveAction.
 */
public class BaseCallAccuracyDNAPositiveAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
        updateResultQc(0, DxConstants.QC_TYPE.BASE_CALL_ACCURACY.getValue(),
                DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(), actionWrapper.getRdxResults());
    }
}
