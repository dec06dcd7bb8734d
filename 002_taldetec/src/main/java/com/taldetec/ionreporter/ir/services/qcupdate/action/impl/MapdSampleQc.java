/*
 * Parses the first element of the wrapper's mapd list and records it as the sample QC MAP_D value.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.List;

public class MapdSampleQc extends AbstractAction {
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {	
    	
		List<String> mapdList = actionWrapper.getMapdList();
		
		if(!mapdList.isEmpty()){
			
			// Only index 0 is read, so a list such as ["0.21", "0.30"] records 0.21 and ignores
			// the rest.
			double percentReads = Double.valueOf(mapdList.get(0));
			updateResultQc(percentReads, DxConstants.QC_TYPE.MAP_D.getValue(), DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue(), actionWrapper.getRdxResults());		
		}
	}
}
