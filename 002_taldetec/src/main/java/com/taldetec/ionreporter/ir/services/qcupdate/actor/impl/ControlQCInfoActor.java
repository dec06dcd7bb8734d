/*
 * Loads the control QC actor's QCinfo.txt into a map of QCInfoDTO lists and, when the map has
 * entries, runs the common QC actions with it. The file sits directly in the control QC actor
 * folder under the base file path, with no per-library subfolder.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.ir.services.model.QCInfoDTO;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following Control QC Actor output
 * (i.e. QCinfo.txt file).
 * 
 */

public class ControlQCInfoActor extends AbstractActor {

	private static final Log LOGGER = LogFactory.getLog(CnvActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);

			String controlQCcActorFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.CONTROL_QC_ACTOR
					.getValue());

			String qcInfoFile = controlQCcActorFolder + File.separator + "QCinfo.txt";
			Map<String, List<QCInfoDTO>> qCInfoMap = CommonActionHelper.readTempFile(qcInfoFile);
			// With an empty map execute is not called, so no common action runs for this actor.
			if (!qCInfoMap.isEmpty()) {
				actionWrapper.setqCInfoMap(qCInfoMap);

				execute(actionWrapper);
			}
		} catch (Exception e) {
			// Any exception from reading the file or building the wrapper is only logged; failures
			// of single actions are handled inside execute.
			LOGGER.error("error while performing action on ControlQCInfoActor", e);
		}
	}

}
