/*
 * Performs a mode switch for the rig with the given serial number.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.services.SecureIRService;

public interface ModeSwitchService extends SecureIRService {

	void performModeSwitch(final String serialNumber);

}
