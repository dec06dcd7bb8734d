/*
 * Builds the path of a properties file under a root directory named by IONREPORTERMANAGERROOT,
 * hands it to the inherited fetchConfig once when the class initializes, and answers every later
 * key lookup from that single loaded set.
 */
package com.taldetec.dx.ionreporter.config;

import com.taldetec.ngs.config.VersionConfig;

import java.io.File;
import java.util.Properties;

public class RdxVersionConfig extends VersionConfig {

	//=====================================================================================//
	//                                        PROPERTIES                                   //
	//=====================================================================================// 		

	private static Properties properties = fetchConfig(getPropertyFileName());

	//=====================================================================================//
	//                                        METHODS                                      //
	//=====================================================================================// 		

	public static String getPropertyValue(String key) {
		// Returns null for a key that is not present, as Properties.getProperty does.
		return properties.getProperty(key);			
	}

	private static String getPropertyFileName() {
		String ENVIRONMENT_VARIABLE = "IONREPORTERMANAGERROOT";
		String environmentVariable = System.getenv(ENVIRONMENT_VARIABLE);
		// The environment variable takes priority; a JVM system property of the same name is the
		// fallback, so the root can also be passed with -D when the variable is unset.
		if (environmentVariable == null) {
			environmentVariable = System.getProperty(ENVIRONMENT_VARIABLE);
		}
		// If neither source is set, the parent is null and File treats the child alone as the
		// path, which is then relative to the working directory.
		return new File(environmentVariable, "server/irversioninstalldir.properties").getPath();	
	}
}
