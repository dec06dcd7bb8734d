/*
 * Takes the row for all reads from the BAM stats map and records its second comma-separated field
 * as the DNA sample QC mean read length.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * To get the mean read length bp sample qc value
 *
 * 
 */
public class MeanReadLengthBpSampleQcAction extends AbstractAction {
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> bamStatsMap = actionWrapper.getBamStatsMap();
		if (!bamStatsMap.isEmpty()) {
			String valAllReads = bamStatsMap.get(DxConstants.BamstatsQcResultsKey.ALL.getValue());

			if (valAllReads != null) {
				// The layout matches the AQ20 row, with index 1 holding the mean, so "12000,150.2"
				// records 150.2; a row absent from the map skips the update.
				String[] meanArray = valAllReads.split(",");
				updateResultQcByLibraryType(Double.parseDouble(meanArray[1]),
						DxConstants.QC_TYPE.MEAN_READ_LENGTH_BP.getValue(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(),
						actionWrapper.getRdxResults(), DxConstants.LIBRARY_TYPE.DNA.getValue());
			}
		}
	}
}
