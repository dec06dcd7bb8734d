/*
 * Reads the RNA library metrics file that the RNA counts actor wrote for one library prep and runs
 * the common QC actions on the map it yields. The path is baseFilePath/<RNA counts actor
 * folder>/<library prep id>/<metrics file name>, with the file name taken from DxConstants.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following RNA Counts Actor output
 * (i.e. the RNA library metrics file).
 * 
 */

public class RnaCountActor extends AbstractActor {

	private static final Log LOGGER = LogFactory.getLog(RnaCountActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);

			String rnaCountsActorFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.RNA_COUNTS_ACTOR.getValue());

			String rnaCountsFile = rnaCountsActorFolder + File.separator + AnalysisUtils.getLibPreId(actionWrapper.getRdxResults())
					+ File.separator + DxConstants.FILE.RNA_LIB_METRICS_TXT.getValue();
			// readFile gets ":" as its separator argument. Any exception here skips setting the
			// map and running execute, and is logged by the catch below.
			Map<String, String> rnaLibMatricMap = CommonActionHelper.readFile(rnaCountsFile, ":");

			actionWrapper.setRnaLibMatricMap(rnaLibMatricMap);
			execute(actionWrapper);
		} catch (Exception e) {
			LOGGER.error("error while performing action on RnaCountActor", e);
		}
	}

}
