/*
 * Pulls the AQ20 row from the BAM stats map and records its second comma-separated field as the
 * DNA sample QC mean AQ20 read length.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * To get the mean AQ 20 read length bp sample qc value for DNA.
 *
 * 
 */
public class MeanAq20ReadLengthBpSampleQcDnaAction extends AbstractAction {
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> bamStatsMap = actionWrapper.getBamStatsMap();

		if (!bamStatsMap.isEmpty()) {
			String valMean = bamStatsMap.get(DxConstants.BamstatsQcResultsKey.AQ_20.getValue());

			// If the AQ20 key is absent, the update is skipped rather than failing.
			if (valMean != null) {
				// The row is a comma list whose index 1 holds the mean, so "5000,98.4" records
				// 98.4.
				String[] meanArray = valMean.split(",");
				updateResultQcByLibraryType(Double.parseDouble(meanArray[1]),
						DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue(),
						DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(), DxConstants.LIBRARY_TYPE.DNA.getValue());
			}
		}
	}
}
