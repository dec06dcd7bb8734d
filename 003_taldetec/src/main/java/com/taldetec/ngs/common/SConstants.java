package com.taldetec.ngs.common;

/**
 * Constants of the analysis server.
 */
public final class SConstants {

	private SConstants() {
	}

	/**
	 * Names of the analysis contexts (Version.contextName) that need their own handling.
	 */
	public enum ContextNames {
		VER_40("IR40");

		private final String value;

		private ContextNames(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
