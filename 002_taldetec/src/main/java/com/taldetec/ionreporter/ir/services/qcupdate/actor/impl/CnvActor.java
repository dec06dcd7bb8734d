/*
 * Reads the MAPD file that the CNV actor wrote for one library prep and runs the common QC actions
 * with it. The path is baseFilePath/<CNV actor folder>/<library prep id>/mapd.txt. Its contents go
 * into the wrapper's mapd list, as a list of strings, before execute runs.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following Cnv Actor output (i.e. Mapd
 * value).
 * 
 */

public class CnvActor extends AbstractActor {

	private static final Log LOGGER = LogFactory.getLog(CnvActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			LOGGER.info("Inside perform method of CnvActor");
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);

			String cnvActorFolder = (actionWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.CNV_ACTOR.getValue());

			// The library prep id is recomputed from the wrapper's results both here and in the
			// log message, so the subfolder name must equal that id.
			String mapdFile = cnvActorFolder + File.separator + AnalysisUtils.getLibPreId(actionWrapper.getRdxResults()) + File.separator
					+ "mapd.txt";
			List<String> mapdList = CommonActionHelper.readFile(mapdFile);

			actionWrapper.setMapdList(mapdList);
			execute(actionWrapper);
			LOGGER.info("Mapd QC updated for Sample :" + AnalysisUtils.getLibPreId(actionWrapper.getRdxResults()));
		} catch (Exception e) {
			LOGGER.error("error while performing action on CnvActor", e);
		}
	}

}
