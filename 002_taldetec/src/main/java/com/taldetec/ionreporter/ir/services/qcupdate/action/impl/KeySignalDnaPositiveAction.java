package com.taldetec.ionreporter.ir.services.qcupdate.action.impl;

import com.taldetec.ionreporter.ir.services.qcupdate.exception.ActionFailException;
import com.taldetec.ionreporter.ir.services.qcupdate.model.ActionWrapper;

/**
 * Leaves the DNA positive control key signal untouched, so any existing value stays as it was.
 */
public class KeySignalDnaPositiveAction extends AbstractAction{
	@Override
	public void performAction(ActionWrapper actionWrapper) throws ActionFailException {
		// No key signal value is recorded for the DNA positive control.
	}
}
