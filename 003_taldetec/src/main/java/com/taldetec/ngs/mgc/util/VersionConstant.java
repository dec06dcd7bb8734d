package com.taldetec.ngs.mgc.util;

import com.taldetec.ngs.config.VersionConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Paths of the installation and the build id of the running software.
 */
public final class VersionConstant {

	public static final String BIOSCOPEROOT_VERSION_PATH = VersionConfig.BIOSCOPEROOT_VERSION_PATH;

	public static final String IONREPORTERMANAGERROOT_MGC_VERSION_PATH = VersionConfig.BIOSCOPEROOT_VERSION_PATH;

	public static final String SERVER_PROPERTY_FILE_NAME = IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator
			+ "server" + File.separator + "server.properties";

	public static final String MGC_PROPERTY_FILE_NAME = IONREPORTERMANAGERROOT_MGC_VERSION_PATH + File.separator
			+ "server" + File.separator + "mgc.properties";

	/** Key of the build id in server.properties. */
	private static final String BUILD_ID = "build.id";

	private VersionConstant() {
	}

	/**
	 * The properties of the file; empty when the file cannot be read.
	 */
	public static Properties fetchConfig(String fileName) {
		return VersionConfig.fetchConfig(fileName);
	}

	/**
	 * The build id of the installed software (key build.id of server/server.properties), which
	 * users accept the EULA for.
	 */
	public static String getBuildId() throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(SERVER_PROPERTY_FILE_NAME);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		String buildId = properties.getProperty(BUILD_ID);
		if (buildId == null || buildId.trim().isEmpty()) {
			throw new IOException("No " + BUILD_ID + " in " + SERVER_PROPERTY_FILE_NAME);
		}
		return buildId.trim();
	}
}
