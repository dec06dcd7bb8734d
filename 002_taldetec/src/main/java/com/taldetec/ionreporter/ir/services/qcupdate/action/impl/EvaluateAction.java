/*
 * Reads the evaluation script's JSON for a result and checks the status of its first input BAM.
 * When that status is 1, it turns three read statistics into evaluation matrix entries saved on
 * the result. The values are keyed by baseline QC name and matched against the evaluation QC types
 * loaded through getQCType. Only types whose name appears in that map get an entry. Any exception
 * is caught and logged, so malformed or partial JSON ends the action without saving and without
 * throwing.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxResultEvaluationMatrix;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The Class EvaluateAction.
 */
public class EvaluateAction extends AbstractAction {

    /** The Constant LOGGER. */
    private static final Log LOGGER = LogFactory.getLog(EvaluateAction.class);

    @Override
    public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

        LOGGER.info("Start of EvaluateAction for Result ID :" + actionWrapper.getRdxResults().getId());
        try {
            JSONObject evaluationObject = actionWrapper.getEvaluationJsonObject();

            if (null == evaluationObject) {
                LOGGER.info("json Object in EvaluateAction is null.. ");
                return;
            }

            // Only the first element of input_bams is read; an empty array makes next() throw, and
            // the outer catch logs it.
            JSONArray lang = (JSONArray) evaluationObject.get("input_bams");

            Iterator iter1 = lang.iterator();

            JSONObject innerObj = (JSONObject) iter1.next();

            Object status = innerObj.get("status");
            // Status is compared as text, so both a JSON number 1 and the string "1" pass the
            // check below.
            String evalStatus = null == status ? null : status.toString();

            if (null == evalStatus) {
                LOGGER.info("Evaluation status is null");
                return;
            }

            if (!"1".equals(evalStatus)) {
                LOGGER.info("Evaluation status is :" + evalStatus);
                return;
            }

            // All three keys must be present, because a missing one makes toString() throw here
            // and ends the action through the catch.
            LOGGER.info("percent_reads_assigned_to_panel_amplicons :"
                    + innerObj.get(DxConstants.EvaluationScriptParameters.ALIGNED_READ_COUNT.getValue()).toString()
                    + ", total_read_count :"
                    + innerObj.get(DxConstants.EvaluationScriptParameters.READ_COUNT.getValue()).toString()
                    + ", percent_non_zero_reads :"
                    + innerObj.get(DxConstants.EvaluationScriptParameters.PERCENT_NON_ZERO_AMPLICONS.getValue())
                            .toString());
            // The keys are the QC type names that the stored entries are matched on; the values
            // are the raw JSON text, parsed later.
            Map<String, String> evaluationQcs = new HashMap<String, String>();

            evaluationQcs.put(DxConstants.CnvbaselineQCs.ALIGNED_READ_COUNT.getValue(),
                    innerObj.get(DxConstants.EvaluationScriptParameters.ALIGNED_READ_COUNT.getValue()).toString());
            evaluationQcs.put(DxConstants.CnvbaselineQCs.PERCENT_NON_ZERO_AMPLICONS.getValue(), innerObj.get(
                    DxConstants.EvaluationScriptParameters.PERCENT_NON_ZERO_AMPLICONS.getValue()).toString());

            evaluationQcs.put(DxConstants.CnvbaselineQCs.READ_COUNT.getValue(),
                    innerObj.get(DxConstants.EvaluationScriptParameters.READ_COUNT.getValue()).toString());

            List<RdxQctype> qcTypeList =
                    getQCType(DxConstants.ALLOWED_QC_TYPE.EVALUATION_QC.getValue());

            RdxResults rdxResults = actionWrapper.getRdxResults();

            // Without a persisted result id nothing is saved, and the values collected above are
            // discarded.
            if (null != rdxResults && null != rdxResults.getId()) {
                Set<RdxResultEvaluationMatrix> rdxResultEvaluationMatrixSet =
                        new HashSet<RdxResultEvaluationMatrix>();

                for (RdxQctype rdxQctype : qcTypeList) {
                    // A QC type whose name has no value in the map gets no entry.
                    if (null != evaluationQcs.get(rdxQctype.getQcName())) {
                        RdxResultEvaluationMatrix rdxResultEvaluationMatrix = new RdxResultEvaluationMatrix();
                        // A non-numeric value throws NumberFormatException here, which aborts the
                        // action before anything is saved.
                        rdxResultEvaluationMatrix.setValue(Double.parseDouble(evaluationQcs.get(rdxQctype.getQcName())));
                        rdxResultEvaluationMatrix.setRdxQcType(rdxQctype);
                        rdxResultEvaluationMatrixSet.add(rdxResultEvaluationMatrix);
                        rdxResultEvaluationMatrix.setRdxResults(rdxResults);
                        LOGGER.info("Adding Qc :" + rdxQctype.getQcName() + "with value :"
                                + Double.parseDouble(evaluationQcs.get(rdxQctype.getQcName())));
                    }
                }

                // The new set replaces the set the result held before instead of adding to it.
                // Database errors inside updateResults are logged, not thrown.
                rdxResults.setRdxResultEvaluationMatrix(rdxResultEvaluationMatrixSet);
                updateResults(rdxResults);
            } else {
                LOGGER.info("Not updating database as Result id does not exists.");
            }

            LOGGER.info("Sucessfull updation of Evaluation Matrix fo Result Id:"
                    + actionWrapper.getRdxResults().getId());
        } catch (Exception e) {
            LOGGER.error("Exception occured in evaluation action. ", e);
        }
        LOGGER.info("End of EvaluateAction.. ");
    }
}
