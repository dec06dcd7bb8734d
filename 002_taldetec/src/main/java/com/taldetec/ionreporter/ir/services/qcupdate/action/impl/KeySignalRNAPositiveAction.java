package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * Leaves the RNA positive control key signal untouched, so any existing value stays as it was.
 */
public class KeySignalRNAPositiveAction extends AbstractAction{
	
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		// No key signal value is recorded for the RNA positive control.
	}
}
