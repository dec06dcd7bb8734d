/*
 * Computes the sample QC Percent Reads from the raw library basecaller ionstats JSON as the full
 * read count divided by addressable wells, times 100, and records it only for the DNA library type
 * through updateResultQcByLibraryType. Nothing is updated when the JSON, its full block or the
 * well count is missing.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import org.json.simple.JSONObject;

/**
 * This class represents action for sample QC Percent Reads
 * 
 */
public class PercentReadsSampleQcAction extends AbstractAction {

    /**
     * This method take care of updation of QC value
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        Double addrWells = CommonActionHelper.getAddreWells(actionWrapper.getBaseFilePath());
        JSONObject jsonObject = actionWrapper.getRawlibIonstatsBasecallerJsonObject();
        if (jsonObject != null && addrWells != null) {
            JSONObject fullJsonObject = (JSONObject) (jsonObject.get("full"));
            if (fullJsonObject != null) {
                double numReads = Double.valueOf(fullJsonObject.get("num_reads").toString());
                // For example 150000 reads over 600000 wells gives 0.25 * 100 = 25.0.
                double percentReads = (numReads / addrWells) * 100;
                updateResultQcByLibraryType(percentReads, DxConstants.QC_TYPE.PERCENT_READS.getValue(),
                        DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(),
                        DxConstants.LIBRARY_TYPE.DNA.getValue());
            }

        }
    }
}
