/*
 * Records the mean read length from the library prep sample QC map as the sample QC mean read
 * length, with no library type filter.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

/**
 * To get the Mean Length in Bp sample qc value for DNA
 *
 * 
 */
public class MeanLengthBpSampleQcGermline36Action extends AbstractAction{
	@Override 
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> libPrepSampleQcMap = actionWrapper.getLibPrepSampleQcMap();
				
		if(!libPrepSampleQcMap.isEmpty()){
			
			// This reads the MEAN_READ_LENGTH_BP key, not the AQ20 key used by the sibling
			// germline action, although both actions share the same source map.
			Double meanReadLength = Double.valueOf(libPrepSampleQcMap.get(DxConstants.LibPrepSampleQcKeys.MEAN_READ_LENGTH_BP.getValue()));
			updateResultQc(meanReadLength, DxConstants.QC_TYPE.MEAN_READ_LENGTH_BP.getValue(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults());
		}
	}
}
