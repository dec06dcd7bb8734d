package com.taldetec.dx.ngs.server.ver;

import com.taldetec.ngs.server.ver.AnalyzerConfig;

import java.io.File;

/**
 * Analyzer config that places project output under an analysis_output subdirectory.
 */
public class RdxAnalyzerConfig extends AnalyzerConfig {
	
	
	/**
	 * Creates the analysis_output directory under the project root.
	 *
	 * @return the path of the created directory
	 */
	public String makeProjectDir() {
		String projectRoot = getProjectRoot();
		File projectDir = new File(projectRoot);
		projectDir = new File(projectDir, "analysis_output");
		// The result of mkdirs is ignored, so an existing directory or a failed creation both
		// return the path.
		projectDir.mkdirs();
		return projectDir.getPath();
	}

}
