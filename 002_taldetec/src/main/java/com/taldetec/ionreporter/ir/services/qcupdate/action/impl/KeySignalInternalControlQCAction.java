/*
 * Reads the test fragment entry from the raw peak file map and records it as the internal control
 * QC key signal on the run's results.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

public class KeySignalInternalControlQCAction extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		
		Map<String, String> rawPeakFileMap = actionWrapper.getRawPeakFilesMap();
		
		// When the map is empty, nothing is updated and no exception is raised.
		if(!rawPeakFileMap.isEmpty()){
			
			String testFragment = rawPeakFileMap.get(DxConstants.RawPeakSignalKeys.TEST_FRAGMENT.getValue());
			// When the test fragment key is absent, the update is skipped instead of passing null
			// to Double.valueOf.
			if(testFragment != null){
				updateResultQc(Double.valueOf(testFragment), DxConstants.QC_TYPE.KEY_SIGNAL.getValue(), DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), actionWrapper.getRdxResults());
			}
		}
	}
}
