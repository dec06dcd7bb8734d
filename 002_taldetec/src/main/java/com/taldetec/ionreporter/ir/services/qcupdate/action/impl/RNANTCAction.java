/*
 * Applies the RNA no-template-control QC entries held in the wrapper's QC info map to the results
 * for the RNA library type, using the inherited list-based updateResultQc with that one QC type.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RNANTCAction extends AbstractAction {

    /**
     * This is will take care of updation QCs action.
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        // Copying into an ArrayList gives a resizable list rather than the fixed-size
        // Arrays.asList view.
        List<String> qcTypes = new ArrayList<String>(Arrays.asList(DxConstants.ALLOWED_QC_TYPE.RNA_NO_TEMPLATE_CONTROL.getValue()));

        List<QCInfoDTO> rnaNTCControlList = actionWrapper.getqCInfoMap().get(
                DxConstants.ALLOWED_QC_TYPE.RNA_NO_TEMPLATE_CONTROL.getValue());

        // A missing or empty list under the no-template-control key means no update is made.
        if (rnaNTCControlList != null && !rnaNTCControlList.isEmpty()) {
            updateResultQc(qcTypes, DxConstants.LibraryType.RNA.getValue(), actionWrapper.getRdxResults(),
                    rnaNTCControlList);
        }

    }

}
