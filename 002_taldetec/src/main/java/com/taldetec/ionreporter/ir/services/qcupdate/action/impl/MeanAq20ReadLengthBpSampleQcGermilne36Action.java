/*
 * Records the mean AQ20 read length from the library prep sample QC map as a sample QC value. It
 * uses plain updateResultQc rather than the library-type variant that the DNA and RNA sample
 * actions call.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

public class MeanAq20ReadLengthBpSampleQcGermilne36Action  extends AbstractAction { 
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		Map<String, String> libPrepSampleQcMap = actionWrapper.getLibPrepSampleQcMap();
				
		if(!libPrepSampleQcMap.isEmpty()){
			
			// If the map holds other entries but not this key, Double.valueOf receives null and
			// throws.
			Double meanAQ20ReadLengthbp = Double.valueOf(libPrepSampleQcMap.get(DxConstants.LibPrepSampleQcKeys.MEAN_AQ20_READ_LENGTH_BP.getValue()));
			updateResultQc(meanAQ20ReadLengthbp, DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults());
		}
	}
}
