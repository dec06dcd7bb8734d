/*
 * Records a fixed key signal of 0.0 under the DNA no template control QC type on the run's
 * results. It hands that constant to the inherited updateResultQc without reading any file data
 * from the wrapper.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * Action class for Key Signal qc parameter during dna no template control qc
 *
 *
 */
public class KeySignalDNANTCAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
        // The value is the same 0.0 for every run, because nothing from the wrapper except its
        // results object is used.
        updateResultQc(
                0.0,
                DxConstants.QC_TYPE.KEY_SIGNAL.getValue(),
                DxConstants.ALLOWED_QC_TYPE.DNA_NO_TEMPLATE_CONTROL.getValue(),
                actionWrapper.getRdxResults());
    }
}
