/*
 * Reads analysis.bfmask.stats from the signal processing actor folder and runs the common QC
 * actions with the resulting map. Unlike the per-library actors, this actor reads no library prep
 * subfolder, so every wrapper built from the same base path gets the same stats file.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following Signal Processing Actor
 * output (i.e. analysis.bfmask.stats file).
 * 
 */

public class SigProcActor extends AbstractActor {
	private static final Log LOGGER = LogFactory.getLog(SigProcActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		// The message uses the runtime class name, so a subclass logs its own name.
		LOGGER.debug("updating QCs on " + this.getClass().getSimpleName() + " comletion");

		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);
			String sigProgFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.SIG_PROG_ACTOR.getValue());
			String analysisBfmaskStatsFiles = sigProgFolder + File.separator + "analysis.bfmask.stats";
            // readFile gets "=" as its separator argument, the same as for the base caller's
            // raw_peak_signal file.
            Map<String,String> analysisBfmaskStatsMap = CommonActionHelper.readFile(analysisBfmaskStatsFiles, "=");
            actionWrapper.setAnalysisBfmaskStatsMap(analysisBfmaskStatsMap);
            // Any exception before or inside this call is logged below, not thrown.
            execute(actionWrapper);
		} catch (Exception e) {
			LOGGER.error("error while performing action on SigProcActor",e);
		}
	}

}
