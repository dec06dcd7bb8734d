package com.taldetec.ngs.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Where the installation lives and how its settings files are read. The install root is the
 * setting IONREPORTERMANAGERROOT (system property, else environment variable), the working
 * directory when it is not set.
 */
public class VersionConfig {

	private static final Logger LOGGER = Logger.getLogger(VersionConfig.class);

	private static final String INSTALL_ROOT = "IONREPORTERMANAGERROOT";

	/** The install root, holding server/server.properties, etc/workflows, logo, ... */
	public static final String BIOSCOPEROOT_VERSION_PATH = installRoot();

	private static String installRoot() {
		String root = System.getProperty(INSTALL_ROOT);
		if (root == null) {
			root = System.getenv(INSTALL_ROOT);
		}
		return new File(root == null ? "." : root).getAbsolutePath();
	}

	/**
	 * The properties of the file; empty when the file cannot be read.
	 */
	public static Properties fetchConfig(String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(fileName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LOGGER.error("Settings file " + fileName + " could not be read: " + e.getMessage());
		}
		return properties;
	}
}
