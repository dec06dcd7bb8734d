/*
 * Parses the mean read length from the RNA library metrics map and records it as sample QC for the
 * RNA library type.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

public class MeanReadLengthBpSampleQcRnaAction extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> rnaLibMatricMap = actionWrapper.getRnaLibMatricMap();

		if(!rnaLibMatricMap.isEmpty()){
			// The lookup key comes from QC_TYPE rather than RNALibMetricsKeys, so the metrics map
			// must be keyed by that QC type's own value.
			String valMean = rnaLibMatricMap.get(DxConstants.QC_TYPE.MEAN_READ_LENGTH_BP.getValue());
		 	updateResultQcByLibraryType(Double.parseDouble(valMean), DxConstants.QC_TYPE.MEAN_READ_LENGTH_BP.getValue(), 
					DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(), DxConstants.LIBRARY_TYPE.RNA.getValue());
			}
	}
}
