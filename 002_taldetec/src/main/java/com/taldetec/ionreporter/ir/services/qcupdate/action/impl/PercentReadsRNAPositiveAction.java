package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * This class represents action for RNA Percent Reads
 * 
 */
public class PercentReadsRNAPositiveAction extends AbstractAction {

    /**
     * This method take care of updation of QC value
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
        // A fixed 0.0 is recorded as the RNA positive control percent reads, and no input from the
        // wrapper is read.
        updateResultQc(0.0, DxConstants.QC_TYPE.PERCENT_READS.getValue(),
                DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue(), actionWrapper.getRdxResults());
    }
}
