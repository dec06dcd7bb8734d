/*
 * Computes base call accuracy for each internal control sequence from the ionstats JSON and stores
 * it on that sequence's QC rows. performAction collects sequence names from the result's QC rows
 * and finds each sequence's JSON block. It hands that block to updateBaseCallAccuracy, which
 * derives a percentage and passes it to the sequence-filtered updateResultQc overload.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Iterator;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The Class BaseCallAccuracyInternalControlQCAction.
 */
public class BaseCallAccuracyInternalControlQCAction extends AbstractAction {

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        JSONObject ionstatsJsonObject = actionWrapper.getIonstatsJsonObject();

        // Getting sequence name
        Set<String> seqNames = CommonActionHelper.getSequenceNames(actionWrapper.getRdxResults().getRdxResultsqcs());

        for (String seqName : seqNames) {
            // When the wrapper has no ionstats JSON, no sequence is updated and the action does
            // nothing.
            if (ionstatsJsonObject != null) {
                JSONObject ionDxSeqJson = CommonActionHelper.getIonDxSeqJson(ionstatsJsonObject, seqName);
                // A sequence without its own block in the JSON is skipped, and its QC rows keep
                // their current values.
                if (ionDxSeqJson != null) {
                    // update base call accuracy value;
                    updateBaseCallAccuracy(ionDxSeqJson, actionWrapper.getRdxResults(), seqName);
                }
            }
        }
    }

    /**
     * Update base call accuracy.
     * 
     * @param ionDxJson
     *            the ion dx json
     * @param rdxResults
     *            the rdx results
     * @param seqName
     *            the seq name
     */
    private void updateBaseCallAccuracy(JSONObject ionDxJson, RdxResults rdxResults, String seqName) {

        JSONObject aligned = (JSONObject) ionDxJson.get(DxConstants.IonStatsTfKeys.ALIGNED.getValue());

        // Without the aligned block there is no base count to divide by, so nothing is computed or
        // saved.
        if (aligned != null) {
            double sum = 0;
            JSONArray jsonArray = (JSONArray) ionDxJson.get(DxConstants.IonStatsTfKeys.ERROR_BY_POSITION.getValue());
            // A missing error-by-position array leaves the sum at 0, which gives an accuracy of
            // 100 percent.
            if (jsonArray != null) {
                Iterator iterator = jsonArray.iterator();
                while (iterator.hasNext()) {
                    double errorByPosition = Double.valueOf(iterator.next().toString());
                    sum += errorByPosition;
                }
            }

            double numBases = Double.valueOf(aligned.get(DxConstants.IonStatsTfKeys.NUM_BASES.getValue()).toString());

            // This is total position errors over aligned bases, as a percentage. For example, 5
            // errors over 1000 bases gives (1 - 0.005) * 100 = 99.5.
            double baseCallAccuracyValue = (1 - sum / numBases) * 100;

            // Only internal control QC rows whose control sequence name equals seqName get this
            // value; other rows are left as they are.
            updateResultQc(baseCallAccuracyValue, DxConstants.QC_TYPE.BASE_CALL_ACCURACY.getValue(),
                    DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), rdxResults, seqName);
        }
    }
}
