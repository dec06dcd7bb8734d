package com.taldetec.ngs.decisionsupport;

/** Settings of the engine shared by its callers: the root of the installed build. */
public final class Config {

	private static volatile String buildRoot;

	private Config() {
	}

	public static void setBuildRoot(String root) {
		buildRoot = root;
	}

	public static String getBuildRoot() {
		return buildRoot;
	}
}
