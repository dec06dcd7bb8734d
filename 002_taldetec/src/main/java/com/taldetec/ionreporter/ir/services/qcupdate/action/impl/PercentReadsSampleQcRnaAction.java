/*
 * Copies the Percent Reads value already present in the RNA library metrics map into the sample QC
 * for the RNA library type, without any calculation.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * This class contains actions to update QCs associated with
 * 'Percent Reads' from the RNA library metrics
 * 
 */

public class PercentReadsSampleQcRnaAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        Map<String, String> rnaLibMatricMap = actionWrapper.getRnaLibMatricMap();

        // An empty map skips the update, but a non-empty map lacking the key passes null to
        // Double.parseDouble, which throws NullPointerException.
        if (!rnaLibMatricMap.isEmpty()) {

            String valPer = rnaLibMatricMap.get(DxConstants.RNALibMetricsKeys.PERCENT_READS.getValue());

            updateResultQcByLibraryType(Double.parseDouble(valPer), DxConstants.QC_TYPE.PERCENT_READS.getValue(),
                    DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(),
                    DxConstants.LIBRARY_TYPE.RNA.getValue());
        }

    }

}
