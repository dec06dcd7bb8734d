/*
 * Fills in sequencing control QC values for each sequence named in the result's QC rows, reading
 * the AQ17 block of that sequence's section in the ionstats JSON. performAction stores the AQ17
 * read count as Number of Reads. It then hands the same block to
 * updatePercent50AQ17OfSequencingControlQC, which asks cliculateHistGrmPercentBasedOnTargetIndex
 * for the share of the read-length histogram at index 50 and above and stores it as Percent 50
 * AQ17. A missing sequence section or AQ17 block is logged at debug level and skipped, while a
 * histogram entry that cannot be parsed ends the action with ActionFailException.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * This class represent for sequencing control QC action
 * 
 */
public class SequencingControlQCAction extends AbstractAction {

    private static final Log LOGGER = LogFactory.getLog(SequencingControlQCAction.class);

    /**
     * This method take care of updation of QC value
     */
    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        JSONObject ionstatsJsonObject = actionWrapper.getIonstatsJsonObject();
        Set<String> seqNames = CommonActionHelper.getSequenceNames(actionWrapper.getRdxResults().getRdxResultsqcs());
        for (String seqName : seqNames) {
            LOGGER.info("Reading json for sequence name : " + seqName);
            if (ionstatsJsonObject != null) {
                // Logs the entire ionstats JSON once for every sequence name.
                LOGGER.info("SequencingControlQCAction --> ionstatsJsonObject Value:" + ionstatsJsonObject);
                JSONObject ionDxSeqJson = CommonActionHelper.getIonDxSeqJson(ionstatsJsonObject, seqName);
                if (ionDxSeqJson != null) {
                    JSONObject aq17JsonObject = (JSONObject) (ionDxSeqJson.get(DxConstants.IonStatsTfKeys.AQ_17
                            .getValue()));

                    if (aq17JsonObject != null) {
                        LOGGER.info("Reading aq17JsonObject : " + aq17JsonObject);
                        int numReads = (Integer.valueOf(aq17JsonObject.get(DxConstants.IonStatsTfKeys.NUM_READS
                                .getValue()).toString()));
                        // The read count goes to updateResultQc before the histogram step runs, so
                        // that call has already been made if the histogram step throws.
                        updateResultQc(numReads, DxConstants.QC_TYPE.NUMBER_OF_READS.getValue(),
                                DxConstants.ALLOWED_QC_TYPE.SEQUENCING_CONTROL_QC.getValue(),
                                actionWrapper.getRdxResults(), seqName);

                        updatePercent50AQ17OfSequencingControlQC(aq17JsonObject, actionWrapper.getRdxResults(),
                                actionWrapper.getBaseFilePath(), seqName);

                    } else {
                        LOGGER.debug("AQ17 Json key is not found for sequence name :" + seqName);
                    }

                } else {
                    LOGGER.debug("Json Not found for sequence name : " + seqName);
                }

            }
        }
    }

    /**
     * This method take care of updation of QC value-Percent_50_AQ17
     * 
     * @param aq17JsonObject
     * @param rdxResults
     * @param baseFilePath
     * @param seqName
     * @throws ActionFailException
     */
    private void updatePercent50AQ17OfSequencingControlQC(JSONObject aq17JsonObject, RdxResults rdxResults,
            String baseFilePath, String seqName) throws ActionFailException {

        double percent50AQ17QcValue = 0.0;

        if (aq17JsonObject != null) {
            JSONArray histArray = (JSONArray) (aq17JsonObject
                    .get(DxConstants.IonStatsTfKeys.READ_LENGTH_HISTOGRAM.getValue()));
            // Index 50 is the threshold bucket; a missing histogram array makes the helper return
            // 0.0, and that value is still passed to updateResultQc.
            percent50AQ17QcValue = cliculateHistGrmPercentBasedOnTargetIndex(histArray, 50);

            updateResultQc(percent50AQ17QcValue, DxConstants.QC_TYPE.PERCENT_50_AQ17.getValue(),
                    DxConstants.ALLOWED_QC_TYPE.SEQUENCING_CONTROL_QC.getValue(), rdxResults, seqName);

        }

    }

    /**
     * This method calculate Histogram percent based on TargetIndex
     * 
     * @param histArray
     * @param targetIndex
     * @return percentage of the histogram sum lying at or above the target index
     * @throws ActionFailException
     */
    private double cliculateHistGrmPercentBasedOnTargetIndex(JSONArray histArray, int targetIndex)
            throws ActionFailException {

        double totalSum = 0;
        double sumFromTargetIndex = 0;
        double percentValue = 0;

        if (histArray != null) {

            try {
                // Walking from the last bucket down means totalSum at targetIndex holds the sum of
                // buckets targetIndex through the end, and the loop goes on to index 0 for the
                // full total. For example buckets [10, 30, 40, 20] with target 2 give 60 at index
                // 2 and 100 overall.
                for (int i = histArray.size() - 1; i >= 0; i--) {
                    totalSum += Double.parseDouble(histArray.get(i).toString());
                    // If the array has no more than targetIndex entries this never matches,
                    // sumFromTargetIndex stays 0 and the result is 0.
                    if (i == targetIndex) {
                        sumFromTargetIndex = totalSum;
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                LOGGER.error(" Error while caliculating sum of Read lenght histogram", e);
                throw new ActionFailException();
            } catch (Exception e) {
                LOGGER.error(" Error while caliculating Histogram Percent", e);
                throw new ActionFailException();
            }
            // Continuing the example, (60 / 100) * 100 = 60.0; an empty or all-zero histogram
            // gives 0 / 0, which is NaN in double arithmetic.
            percentValue = (sumFromTargetIndex / totalSum) * 100;
        }

        return percentValue;
    }
}
