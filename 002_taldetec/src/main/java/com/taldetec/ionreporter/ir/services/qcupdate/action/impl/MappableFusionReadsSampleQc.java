/*
 * Parses the mappable fusion reads entry from the RNA library metrics map and records it as a
 * sample QC value for the RNA library type.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

public class MappableFusionReadsSampleQc extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		
		Map<String, String> rnaLibMatricMap = actionWrapper.getRnaLibMatricMap();
    	
		// An empty metrics map skips the update, but a non-empty map without this key makes
		// Double.parseDouble throw.
		if(!rnaLibMatricMap.isEmpty()){
			
			String valFusion = rnaLibMatricMap.get(DxConstants.RNALibMetricsKeys.MAPPABLE_FUSION_READS.getValue());
			// This call passes the RNA library type as an extra argument, which is what sets it
			// apart from the plain updateResultQc call.
			updateResultQcByLibraryType(Double.parseDouble(valFusion), DxConstants.QC_TYPE.MAPPABLE_FUSION_READS.getValue(), 
								DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults(), DxConstants.LIBRARY_TYPE.RNA.getValue());
		}
	}

}
