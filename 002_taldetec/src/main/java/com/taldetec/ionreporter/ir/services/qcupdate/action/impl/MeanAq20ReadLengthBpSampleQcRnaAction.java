/*
 * Reads the mean AQ20 read length from the RNA library metrics map and records it as sample QC for
 * the RNA library type.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * To get the mean AQ 20 read length bp sample qc value for RNA.
 *
 * 
 */
public class MeanAq20ReadLengthBpSampleQcRnaAction extends AbstractAction {
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> rnaLibMatricMap = actionWrapper.getRnaLibMatricMap();

		if (!rnaLibMatricMap.isEmpty()) {
			String valMeanAQ = rnaLibMatricMap.get(DxConstants.RNALibMetricsKeys.MEAN_AQ20_READ_LENGTH_BP.getValue());
			// Unlike the DNA counterpart, the metrics value is parsed whole instead of being split
			// on commas. There is no null check on the key before parsing.
			updateResultQcByLibraryType(Double.parseDouble(valMeanAQ),
					DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue(),
					DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(), DxConstants.LIBRARY_TYPE.RNA.getValue());
		}
	}
}
