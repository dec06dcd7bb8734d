/*
 * Reads bamstats_qc_results.qc for one library prep from the stats actor folder inside the qc
 * directory beside the base path, and runs the common QC actions on the map it yields.
 * QcmoduleActor reads the same file layout, except that here the folder name comes from
 * DxConstants.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following Stats Actor output (i.e.
 * bamstats_qc_results.qc file in the qc folder next to the base file path).
 * 
 */

public class StatsActor extends AbstractActor {

	private static final Log LOGGER = LogFactory.getLog(StatsActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);
			String baseFilePath = actorWrapper.getBaseFilePath();
			RdxResults rdxResult = actionWrapper.getRdxResults();

			// Drops the last path element of the base path, so /data/run/analysis gives
			// /data/run/qc/<stats actor folder>. With no separator in the path, lastIndexOf
			// returns -1 and substring throws, which the catch below logs.
			String statActor = baseFilePath.substring(0, baseFilePath.lastIndexOf(File.separator)) + File.separator +"qc"+ File.separator
							+ DxConstants.ActorFolders.STATE_ACTOR.getValue();

			String bamStatFiles = statActor  + File.separator
					+ AnalysisUtils.getLibPreId(rdxResult) + File.separator +"bamstats_qc_results.qc";
			// ":" is passed as the separator argument.
			Map<String,String> bamStatsMap = CommonActionHelper.readFile(bamStatFiles, ":");
			actionWrapper.setBamStatsMap(bamStatsMap);
			execute(actionWrapper);

		} catch (Exception e) {
			LOGGER.error("error while performing action on StatsActor",e);

		}

	}

}
