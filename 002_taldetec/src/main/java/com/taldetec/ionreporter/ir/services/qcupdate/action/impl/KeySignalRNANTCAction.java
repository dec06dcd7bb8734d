/*
 * Records a fixed key signal of 0.0 under the RNA no template control QC type, without reading any
 * file data from the wrapper.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

public class KeySignalRNANTCAction  extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		updateResultQc(0.0,DxConstants.QC_TYPE.KEY_SIGNAL.getValue(),DxConstants.ALLOWED_QC_TYPE.RNA_NO_TEMPLATE_CONTROL.getValue(), actionWrapper.getRdxResults());
	}
}
