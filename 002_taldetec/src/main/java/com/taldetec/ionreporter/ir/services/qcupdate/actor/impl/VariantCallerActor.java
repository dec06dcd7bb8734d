/*
 * Reads the sample QC file that the variant caller wrote for one library prep, runs the common QC
 * actions, and then runs the actions mapped to the wrapper's workflow type. The file is
 * baseFilePath/<variant caller folder>/<id>/<id>_sample_qc.txt, where both ids are the library
 * prep id; for example, id L1 gives .../L1/L1_sample_qc.txt.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.action.Action;
import com.taldetec.ionreporter.ir.services.qcupdate.action.helper.CommonActionHelper;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the QC updation following VariantCaller Actor output (i.e. the sample QC file).
 * 
 */
public class VariantCallerActor extends AbstractActor{

	private static final Log LOGGER = LogFactory.getLog(VariantCallerActor.class);
	

	@Override
	public void perform(ActorWrapper actorWrapper) {
		try {
			ActionWrapper actionWrapper = populateActionWrapper(actorWrapper);
			String variantCallerActorFolder = (actorWrapper.getBaseFilePath() + File.separator + DxConstants.ActorFolders.VARIANT_CALLER_ACTOR.getValue());

			String libPrepSampleQc =variantCallerActorFolder+File.separator+
					AnalysisUtils.getLibPreId(actionWrapper.getRdxResults())+File.separator+ AnalysisUtils.getLibPreId(actionWrapper.getRdxResults())
					+"_sample_qc.txt";
		    Map<String,String> libPrepSampleQcMap = CommonActionHelper.readFile(libPrepSampleQc, ":");
			actionWrapper.setLibPrepSampleQcMap(libPrepSampleQcMap);
			execute(actionWrapper);
			// populateActionWrapper sets the workflow type only for IR36 or install-template
			// assays, so other assays get only the common actions.
			String workflowType = actionWrapper.getWorflowType();
			if(workflowType !=null){
				List<Action<ActionWrapper>> actions = getActionMap().get(workflowType);
				
				for (Action<ActionWrapper> action : actions) {
					// Each ActionFailException is logged and the loop continues with the next
					// action.
					try {
						action.performAction(actionWrapper);
					} catch (ActionFailException e) {
						LOGGER.error("error while performing action on VariantCallerActor",e);
					}
				}
			}
			
		} catch (Exception e) {
			// Other exceptions, from reading the file or any step above, end perform and are only
			// logged.
			LOGGER.error("error while performing action on VariantCallerActor",e);

		}
	}

}
