/*
 * Copies the test fragment key signal from the raw peak file map into internal control QC entries
 * for two sequence names. It uses the updateResultQc overload that also takes a sequence name, so
 * each call targets a single sequence.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

import java.util.Map;

public class KeySignalInternalControlQcInstallTemplateAction extends AbstractAction {
	
	@Override
	public void performAction(ActionWrapper anActionWrapper) throws ActionFailException {
		
		Map<String, String> rawPeakFilesMap = anActionWrapper.getRawPeakFilesMap();
		
		// A non-empty map is expected to hold the test fragment entry, because its text is parsed
		// directly here with no null check; a missing entry makes Double.valueOf throw.
		if(!rawPeakFilesMap.isEmpty()){
			// The same test fragment key signal is recorded for ION_DX_CF_1 and ION_DX_CB_1.
			updateResultQc(Double.valueOf(rawPeakFilesMap.get(DxConstants.RawPeakSignalKeys.TEST_FRAGMENT.getValue())),
					DxConstants.QC_TYPE.KEY_SIGNAL.getValue(), 
					DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), 
					anActionWrapper.getRdxResults(),
					DxConstants.SeqName.ION_DX_CF_1.getValue());
					
			// The same key is parsed a second time, so both sequence names receive an identical
			// number.
			updateResultQc(Double.valueOf(rawPeakFilesMap.get(DxConstants.RawPeakSignalKeys.TEST_FRAGMENT.getValue())),
					DxConstants.QC_TYPE.KEY_SIGNAL.getValue(), 
					DxConstants.ALLOWED_QC_TYPE.INTERNALCONTROLQC.getValue(), 
					anActionWrapper.getRdxResults(),
					DxConstants.SeqName.ION_DX_CB_1.getValue());
		}
	}
}
