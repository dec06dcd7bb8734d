package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * This class contains actions to update QCs associated with
 * 'Percent Reads' from the lib prep sample QC values
 * 
 */

public class PercentReadsSampleQcGermline36Action extends AbstractAction {

    /**
     * This method updates QC Value
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        // The map must not be null, since isEmpty is called on it directly.
        Map<String, String> libPrepSampleQcMap = actionWrapper.getLibPrepSampleQcMap();

        // An empty lib prep map leaves the QC unchanged. A missing percent-reads key makes
        // Double.valueOf throw.
        if (!libPrepSampleQcMap.isEmpty()) {
            // The percent is taken as already computed and is stored as is, with no scaling by
            // 100.
            double percentReads = Double.valueOf(libPrepSampleQcMap.get(DxConstants.LibPrepSampleQcKeys.PERCENT_READS.getValue()));

            updateResultQc(percentReads, DxConstants.QC_TYPE.PERCENT_READS.getValue(),
                    DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults());
        }

    }

}
