package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * Action class for mean AQ20 read length bp  qc parameter during rna  positive control qc
 *
 * 
 */
public class MeanAQ20ReadLengthBpRNAPositiveAction extends AbstractAction {
		@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
			// Records a fixed 0.0 for the RNA positive control, ignoring any stats in the wrapper.
			updateResultQc(0.0, DxConstants.QC_TYPE.MEAN_AQ20_READ_LENGTH_BP.getValue(), DxConstants.ALLOWED_QC_TYPE.RNA_POSITIVE_CONTROL.getValue(), actionWrapper.getRdxResults());
	}
}
