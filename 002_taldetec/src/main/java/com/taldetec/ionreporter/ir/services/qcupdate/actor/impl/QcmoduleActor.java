/*
 * Reads bamstats_qc_results.qc for one library prep from a StatsActor folder beside the base path
 * and runs the common QC actions on the resulting map.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following QCModule Actor output
 * 
 */
public class QcmoduleActor extends AbstractActor{
	
	private static final Log LOGGER = LogFactory.getLog(QcmoduleActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);
			String baseFilePath = actorWrapper.getBaseFilePath();
			RdxResults rdxResult = actionWrapper.getRdxResults();
			// The qc folder sits next to the base path: the last separator and everything after it
			// are dropped, so /data/run/analysis becomes /data/run/qc/StatsActor. With no
			// separator in the path, lastIndexOf returns -1, substring throws, and the catch below
			// logs it.
			String statActor = baseFilePath.substring(0, baseFilePath.lastIndexOf(File.separator)) + File.separator +"qc"+ File.separator
					+ "StatsActor";
			String bamStatFiles = statActor  + File.separator
					+ AnalysisUtils.getLibPreId(rdxResult) + File.separator +"bamstats_qc_results.qc";
			// readFile gets ":" as its separator argument.
			Map<String,String> bamStatsMap = CommonActionHelper.readFile(bamStatFiles, ":");
			actionWrapper.setBamStatsMap(bamStatsMap);
			execute(actionWrapper);
		} catch (Exception e) {
			LOGGER.error("error while performing action on QcmoduleActor",e);
		}
	}

}
