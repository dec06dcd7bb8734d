/*
 * Records a fixed percent reads value of 0.0 under the DNA positive control QC type, without
 * reading any file data from the wrapper.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * Action class for % reads qc parameter during dna  positive control qc
 *
 */
public class PercentReadsDNAPositiveAction extends AbstractAction {
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {		
		updateResultQc(0.0, DxConstants.QC_TYPE.PERCENT_READS.getValue(), DxConstants.ALLOWED_QC_TYPE.DNA_POSITIVE_CONTROL.getValue(), actionWrapper.getRdxResults());
	}

}
