/*
 * Walks each sequence name found among the run's existing QC records and looks up that sequence's
 * section in the ionstats JSON. The AQ20 mean read length from that section is recorded as an
 * internal control QC value for the same sequence. performAction gathers the names through
 * CommonActionHelper, and the private helper does the per-sequence lookup and update.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Set;

import org.json.simple.JSONObject;

public class MeanAQ20ReadLengthBpInternalControlQCAction extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {

		//To get ionstats json object
		JSONObject ionstatsJsonObject = actionWrapper.getIonstatsJsonObject();

		//To get Sequence names
		Set<String> seqNames = CommonActionHelper.getSequenceNames(actionWrapper.getRdxResults().getRdxResultsqcs());

		for(String seqName : seqNames){

			// The null check sits inside the loop, so when there is no ionstats JSON every name is
			// skipped and nothing is updated.
			if(ionstatsJsonObject != null){
				JSONObject ionDxSeqJson = CommonActionHelper.getIonDxSeqJson(ionstatsJsonObject,seqName);
				// A sequence name with no matching section in the JSON is skipped.
				if(ionDxSeqJson!=null){
					updateMeanAQ20ReadLengthBp(ionDxSeqJson, actionWrapper.getRdxResults(),seqName);
				}
			}
		}
	}
	
	/**
	 * To update mean AQ 20 Read Length Bp for internal control QC
	 * @param ionDxJson
	 * @param rdxResults
	 * @param seqName
	 */
	private void updateMeanAQ20ReadLengthBp(JSONObject ionDxJson,RdxResults rdxResults, String seqName){

		JSONObject aQ20 = (JSONObject) ionDxJson.get(DxConstants.IonStatsTfKeys.AQ_20.getValue());

		// A section without an AQ20 object leaves that sequence's value unchanged.
		if (aQ20 != null){
			// The mean read length is parsed as an integer and then widened: "112" gives 112.0,
			// while decimal text such as "112.5" throws NumberFormatException.
			double meanAQ20ReadLengthbpValue = Integer.valueOf(aQ20.get(DxConstants.IonStatsTfKeys.MEAN_READ_LENGTH.getValue()).toString());
    	    updateResultQc(meanAQ20ReadLengthbpValue, DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue(), DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), rdxResults, seqName);
		}
	}
}
