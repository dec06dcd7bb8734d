/*
 * Switches the server's mode by running an external script named in server.properties on a
 * background thread, so the caller returns at once. performModeSwitch starts a new thread per
 * call, and that thread calls startModeSwitch to read the script and log file locations and run
 * the script with the mode and the log path. Failures are logged and wrapped as RDXException
 * inside that thread.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.ModeSwitchService;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class is used for switching the mode of IR. 
 */

@Service("modeSwitchService")
public class ModeSwitchServiceImpl implements ModeSwitchService{
	private static final Logger LOGGER = Logger.getLogger(ModeSwitchServiceImpl.class);
	/**
	 * Static, so the paths last read are shared by every instance and overwritten by each run.
	 */
	private static String modeSwitchScript = null;
	private static String modeSwitchLogFile = null;

	private void startModeSwitch(String mode) {
		try {
			//To read server.properties file which contains the location of mode switch script.
			Properties serverProperties = VersionConstant.fetchConfig(VersionConfig.BIOSCOPEROOT_VERSION_PATH +File.separator + "server" + File.separator+  "server.properties");
			modeSwitchScript = serverProperties.getProperty("modeSwitch.script.location").toString();
			modeSwitchLogFile = serverProperties.getProperty("modeSwitch.script.log.file.location").toString();
			// The script receives the requested mode first and the log file path second.
			String[] cmdArray = { mode,modeSwitchLogFile };
			Util.executeShellCommandWithPrivilage(modeSwitchScript, cmdArray, false, true);
		} catch (Exception e) {
			LOGGER.error("Error while mode switch", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.MODE_SWITCH_EXCEPTION.getValue(), e);
		}
	}

	/**
	 * This method is used for switching the server mode of IR in a background thread.
	 */
	@Override
	@Transactional(readOnly=true, propagation=Propagation.REQUIRED)
	public void performModeSwitch(String mode) {
		// One new thread per call; the method returns before the script runs, so exceptions thrown
		// inside reach that thread's uncaught handler, not the caller.
		new Thread() {
			@Override
			public void run() {
				try {
					startModeSwitch(mode);
				}catch(Exception e) { 
					LOGGER.error("Error while mode switch", e);
					throw new RDXException(DxEConstant.GenericCodeExcpetion.MODE_SWITCH_EXCEPTION.getValue(), e);
				}
			};	
	}.start();
	}
}
