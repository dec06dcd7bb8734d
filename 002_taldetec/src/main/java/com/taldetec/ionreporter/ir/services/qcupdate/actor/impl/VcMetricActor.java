/*
 * Attaches the evaluation JSON for one library prep when the file exists, then runs the common QC
 * actions. The path is baseFilePath/<VC metric actor folder>/<library prep id>/<evaluation file
 * name>, with the name taken from DxConstants.CnvJsonFileNames.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following VcMetric Actor output (i.e.
 * the evaluation JSON file, when present).
 * 
 */

public class VcMetricActor extends AbstractActor {

	private static final Log LOGGER = LogFactory.getLog(VcMetricActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			LOGGER.info("Inside VcMetricActor.");
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);

			String vcMetricActorFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.VC_METRIC_ACTOR.getValue());

			String evaluationFile = vcMetricActorFolder + File.separator + AnalysisUtils.getLibPreId(actionWrapper.getRdxResults())
					+ File.separator + DxConstants.CnvJsonFileNames.EVALUATION_FILE.getValue();			

			File evalFile = new File(evaluationFile);
			
			// When the file is absent the JSON is not set and execute still runs, so common
			// actions must handle a wrapper without the evaluation object.
			if(null!= evalFile && evalFile.exists()){
				actionWrapper.setEvaluationJsonObject(CommonActionHelper.readJsonFile(evaluationFile));
				LOGGER.info("Evaluation File exists at location :"+evaluationFile);
			}
			execute(actionWrapper);

		} catch (Exception e) {
			// Any exception from readJsonFile skips execute and is only logged.
			LOGGER.error("error while performing action on VcMetricActor", e);
		}
	}

}
