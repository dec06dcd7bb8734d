/*
 * Gathers the base caller's output files for one library prep into an ActionWrapper and runs the
 * QC actions on it. perform builds the wrapper through populateActionWrapper. It then attaches the
 * raw_peak_signal map, the ionstats_tf.json object and, when a DNA library exists, the
 * barcode-specific rawlib ionstats JSON. Next it runs the common actions through execute, followed
 * by the actions mapped to the wrapper's workflow type. Any Exception thrown while reading files
 * or building the wrapper stops the remaining steps and is only logged, so none reaches the
 * caller.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.ionreporter.ir.services.qcupdate.action.Action;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONObject;

public class BaseCallerActor extends AbstractActor {
	private static final Log LOGGER = LogFactory.getLog(BaseCallerActor.class);

	@Override
	public void perform(ActorWrapper actorWrapper) {

		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);

			String baseCallerFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.BASE_CALLING_ACTOR.getValue());

			String rawPeakFiles = baseCallerFolder + File.separator + "raw_peak_signal";
			Map<String, String> rawPeakFilesMap = CommonActionHelper.readFile(rawPeakFiles, "=");
			actionWrapper.setRawPeakFilesMap(rawPeakFilesMap);

			String ionstatsJson = baseCallerFolder + File.separator + "ionstats_tf.json";
			JSONObject ionstatsJsonObject = CommonActionHelper.readJsonFile(ionstatsJson);
			actionWrapper.setIonstatsJsonObject(ionstatsJsonObject);

			// Only the first DNA library's barcode is used. With no library prep or no DNA
			// library, the barcode-specific JSON is not read or set.
			String dnaBarcode = getDnaBarcode(actorWrapper);
			if (dnaBarcode != null) {
				String rawlibIonstatsBasecallerJson = baseCallerFolder + File.separator + dnaBarcode + "_rawlib.ionstats_basecaller.json";
				JSONObject rawlibIonstatsBasecallerJsonObject = CommonActionHelper.readJsonFile(rawlibIonstatsBasecallerJson);
				actionWrapper.setRawlibIonstatsBasecallerJsonObject(rawlibIonstatsBasecallerJsonObject);
			}

			// Common actions run before the workflow-specific ones on the same wrapper, so the
			// later actions see whatever the common actions left in it.
			execute(actionWrapper);

			String workflowType = actionWrapper.getWorflowType();
			// populateActionWrapper sets a workflow type only for IR36 or install-template assays;
			// for other assays only the common actions run.
			if (workflowType != null) {
				List<Action<ActionWrapper>> actions = getActionMap().get(workflowType);

				if (actions != null) {
					for (Action<ActionWrapper> action : actions) {
						// Each action's ActionFailException is logged and the loop moves on, so
						// one failing action does not stop the rest.
						try {
							action.performAction(actionWrapper);
						} catch (ActionFailException e) {
							LOGGER.error("error while performing action on basecaller", e);

						}
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("error while performing action on basecaller", e);
		}

	}

	/**
	 * Returns the id string of the DNA barcode of the first library whose type equals the DNA
	 * library type, in whatever order the set yields. Returns null when there is no library prep
	 * or no DNA library.
	 */
	private String getDnaBarcode(ActorWrapper actorWrapper) {
		RdxLibraryprep rdxLibraryprep = actorWrapper.getRdxExperimentLibraryprep().getRdxLibraryprep();

		if (rdxLibraryprep != null) {
			Set<RdxLibrary> rdxLibraries = rdxLibraryprep.getRdxLibraries();
			for (RdxLibrary rdxLibrary : rdxLibraries) {
				if (DxConstants.LIBRARY_TYPE.DNA.getValue().equals(rdxLibrary.getLibraryType())) {
					return rdxLibrary.getRdxDnabarcode().getIdStr();
				}
			}
		}
		return null;
	}

}
