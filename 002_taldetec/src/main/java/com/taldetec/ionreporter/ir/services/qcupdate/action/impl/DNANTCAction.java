/*
 * Applies the DNA no-template-control metrics carried in the wrapper to the result's QC rows of
 * that control type for the DNA library, pairing each row with a metric of the same name.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class DNANTCAction.
 */
public class DNANTCAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        List<String> qcTypes =
                new ArrayList<String>(Arrays.asList(DxConstants.ALLOWED_QC_TYPE.DNA_NO_TEMPLATE_CONTROL.getValue()));

        List<QCInfoDTO> dnaNTCControlList =
                actionWrapper.getqCInfoMap().get(DxConstants.ALLOWED_QC_TYPE.DNA_NO_TEMPLATE_CONTROL.getValue());

        // With no metrics for this control, the result is left untouched. updateResultQc also adds
        // the result's DNA COSMIC rows, which change only when a metric shares their name.
        if (dnaNTCControlList != null && !dnaNTCControlList.isEmpty()) {
            updateResultQc(qcTypes, DxConstants.LibraryType.DNA.getValue(), actionWrapper.getRdxResults(),
                    dnaNTCControlList);
        }

    }

}
