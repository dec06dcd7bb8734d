package com.taldetec.ionreporter.ir.services.qcupdate.actor.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.ionreporter.ir.services.qcupdate.action.Action;
import com.taldetec.ionreporter.ir.services.qcupdate.actor.Actor;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActorWrapper;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class represents the generic actory type. It defines the generic
 * behavior and implements the functionality which are common-across-actors.
 * 
 */

public abstract class AbstractActor implements Actor<ActorWrapper>{
	
	private static final Log LOGGER = LogFactory.getLog(AbstractActor.class);
	
	private Map<String, List<Action<ActionWrapper>>> actionMap;
	
	/**
	 * @param actionMap the actionMap to set
	 */
	public void setActionMap(Map<String, List<Action<ActionWrapper>>> actionMap) {
		this.actionMap = actionMap;
	}

	/**
	 * @return the actionMap
	 */
	public Map<String, List<Action<ActionWrapper>>> getActionMap() {
		return actionMap;
	}

	/**
	 * This method perform the common action, i.e. the actions mapped to the
	 * common workflow type.
	 * 
	 * @param actionWrapper
	 */
	
	protected void execute(ActionWrapper actionWrapper){
		
		// Actions under the common workflow key run for every actor; each failure is logged so
		// later actions in the list still run.
		List<Action<ActionWrapper>> actions = actionMap.get(DxConstants.QcUpdateWorflowType.COMMON.getValue());
		if(actions != null){
			for (Action<ActionWrapper> action : actions) {
				try {
					action.performAction(actionWrapper);
				} catch (ActionFailException e) {
					LOGGER.error("error while performing action", e);
				}
			}
		}else{
			// A missing common list is not an error, so the actor finishes without updating
			// anything.
			LOGGER.debug("No common action found");
		}
		
	}
	
	/**
	 * This method populate the actionWrapper using actorWrapper  for further processing
	 * important fields like rdxResults, worflowType, baseFilePath.
	 *	 
	 */
	
	public ActionWrapper populateActionWrapper(ActorWrapper actorWrapper){
		ActionWrapper actionWrapper = new ActionWrapper();
		actionWrapper.setRdxResults(actorWrapper.getRdxExperimentLibraryprep().getRdxResults());
		RdxAssay rdxAssay = actorWrapper.getRdxExperimentLibraryprep().getRdxAssay();
		String templateType = rdxAssay.getRdxTemplateTypes().getValue();
		// The IR36 version check comes before the template check, so an IR36 assay gets the
		// germline type even with an install template.
		if(DxConstants.WorkflowVersion.IR36.getValue().equals(rdxAssay.getIr40Workflow().getAppVersion().getVersionName())){			
			actionWrapper.setWorflowType(DxConstants.QcUpdateWorflowType.GERMLINE36.getValue());
		}else if (DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue().equals(templateType)) {
			// When neither branch matches, the workflow type stays unset and callers skip
			// workflow-specific actions.
			actionWrapper.setWorflowType(DxConstants.QcUpdateWorflowType.INSTALL_TEMPATE.getValue());
		}
		actionWrapper.setBaseFilePath(actorWrapper.getBaseFilePath());
		return actionWrapper;
	}

}
