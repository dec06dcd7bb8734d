/*
 * Applies the RNA positive control QC entries from the wrapper's QC info map to the results for
 * the RNA library type. It passes both the RNA positive control and COSMIC ID control QC types to
 * the inherited list-based updateResultQc.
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
 * This class will take care of updation for RNA Positive QCs.
 * 
 */
public class RNAPositiveAction extends AbstractAction {

    /**
     * This is will take care of updation QCs action.
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        // Both QC types are updated from the same list, which is looked up under the RNA positive
        // control key only.
        List<String> qcTypes = new ArrayList<String>(Arrays.asList(DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue(),
                DxConstants.ALLOWED_QC_TYPE.COSMIC_ID_CONTROL.getValue()));

        List<QCInfoDTO> rnaPositiveControlList = actionWrapper.getqCInfoMap().get(
                DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue());

        // Nothing happens when that key is absent or its list is empty.
        if (rnaPositiveControlList != null && !rnaPositiveControlList.isEmpty()) {
            updateResultQc(qcTypes, DxConstants.LibraryType.RNA.getValue(), actionWrapper.getRdxResults(),
                    rnaPositiveControlList);
        }

    }

}
