/*
 * Computes the loading percentage from the bead, total and excluded well counts in the analysis
 * bfmask stats map and records it as run QC. Any failure while parsing or updating is logged and
 * turned into ActionFailException.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * To get the loading percentage run qc value.
 *
 * 
 */
public class PercentLoadingRunQCAction extends AbstractAction {
	private static final Log LOGGER = LogFactory.getLog(PercentLoadingRunQCAction.class);

	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		try { 
			Map<String, String> analysisBfmaskStatsMap = actionWrapper.getAnalysisBfmaskStatsMap();

			if (!analysisBfmaskStatsMap.isEmpty()) {
				double beadWells = Double.parseDouble(analysisBfmaskStatsMap.get(DxConstants.AnalysisBfmaskStatsKeys.BEAD_WELLES.getValue()));
				double totalWells = Double.parseDouble(analysisBfmaskStatsMap.get(DxConstants.AnalysisBfmaskStatsKeys.TOTAL_WELLS.getValue()));
				double excludedWells = Double.parseDouble(analysisBfmaskStatsMap.get(DxConstants.AnalysisBfmaskStatsKeys.EXCLUDED_WELLS.getValue()));
				// Loading is bead wells over usable wells: 900 beads, 1200 total and 200 excluded
				// give 900*100/1000 = 90.0. When the total and excluded counts are equal, the
				// double division yields infinity or NaN rather than an exception.
				Double percentLoadingRunQc = beadWells * 100.0 / (totalWells - excludedWells);
				updateResultQc(percentLoadingRunQc, DxConstants.QC_TYPE.PERCENT_LOADING.getValue(),
						DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue(), actionWrapper.getRdxResults());
			}
		} catch (Exception e) {
			LOGGER.error("Error", e);
			// The cause is logged on the line above because the new exception carries no message
			// or cause.
			throw new ActionFailException();
		}
	}
}
