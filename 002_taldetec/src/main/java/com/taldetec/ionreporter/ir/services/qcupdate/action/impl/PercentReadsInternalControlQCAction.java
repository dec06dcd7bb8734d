/*
 * Computes the Percent Reads QC for each internal control sequence as its read count divided by
 * the run's addressable wells, times 100, and stores it under the internal control QC type.
 * performAction gathers the sequence names from the result's existing QC rows and looks up each
 * name's section in the ionstats JSON. It passes each section to
 * updatePercentReadsOfInternalControlQC, which reads the "full" read count, fetches the
 * addressable wells from the base file path and calls the inherited updateResultQc keyed by
 * sequence name. A missing ionstats object, sequence section, full block or well count skips that
 * update without error.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Set;

import org.json.simple.JSONObject;

/**
 * This class represents action for internal control QC Percent Reads
 * Reads/addressable wells*100
 * 
 */
public class PercentReadsInternalControlQCAction extends AbstractAction {

    /**
     * This method take care of updation of QC value
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        JSONObject ionstatsJsonObject = actionWrapper.getIonstatsJsonObject();
        Set<String> seqNames = CommonActionHelper.getSequenceNames(actionWrapper.getRdxResults().getRdxResultsqcs());
        for (String seqName : seqNames) {

            if (ionstatsJsonObject != null) {
                JSONObject ionDxSeqJson = CommonActionHelper.getIonDxSeqJson(ionstatsJsonObject, seqName);
                if (ionDxSeqJson != null) {
                    updatePercentReadsOfInternalControlQC(ionDxSeqJson, actionWrapper.getRdxResults(),
                            actionWrapper.getBaseFilePath(), seqName);
                }
            }
        }
    }

    /**
     * This method update QC value for internal control QC Percent Reads
     * 
     * @param ionDxJson
     * @param rdxResults
     * @param baseFilePath
     * @param seqName
     */
    private void updatePercentReadsOfInternalControlQC(JSONObject ionDxJson, RdxResults rdxResults,
            String baseFilePath, String seqName) {

        JSONObject fullJsonObject = (JSONObject) (ionDxJson.get(DxConstants.IonStatsTfKeys.FULL.getValue()));
        if (fullJsonObject != null) {
            int numReads = (Integer.valueOf(fullJsonObject.get(DxConstants.IonStatsTfKeys.NUM_READS.getValue())
                    .toString()));
            Double addrWells = CommonActionHelper.getAddreWells(baseFilePath);
            if (addrWells != null) {
                // numReads is an int but addrWells is a Double, so the division is done in
                // floating point; for example 2000 reads over 400000 wells gives 0.005 * 100 =
                // 0.5.
                Double percentReadsControlQcValue = (numReads / addrWells) * 100;
                updateResultQc(percentReadsControlQcValue, DxConstants.QC_TYPE.PERCENT_READS.getValue(),
                        DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), rdxResults, seqName);
            }

        }
    }

}
