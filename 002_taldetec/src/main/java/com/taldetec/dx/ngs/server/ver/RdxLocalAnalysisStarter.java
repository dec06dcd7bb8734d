/*
 * Runs an analysis locally: it builds an AnalyzerConfig, creates an RdxAnalysisRunner from it and
 * launches that runner on the analysis directory with resume on. It then blocks on a one-count
 * latch attached to the config. The command-line entry point reads AnalysisData from a directory,
 * takes an install directory, and returns 1 after marking the analysis failed when anything
 * throws.
 */
package com.taldetec.dx.ngs.server.ver;

import com.taldetec.ngs.server.ver.AnalysisStarter;
import com.taldetec.ngs.server.ver.AnalysisStatusReporter;
import com.taldetec.ngs.server.ver.AnalyzerConfig;
import com.taldetec.ngs.server.ver.impl.AnalysisData;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RdxLocalAnalysisStarter implements AnalysisStarter {
	
	private static final Log LOGGER = LogFactory.getLog(RdxLocalAnalysisStarter.class);

	/**
	 * This default is replaced by a new runner built from the fresh config each time startAnalysis
	 * runs.
	 */
	private RdxAnalysisRunner analysisRunner = new RdxAnalysisRunner();

	/**
	 * Set only by doMain; when null, the config from createAnalyzerConfig is used.
	 */
	private String installDir;

	public void setAnalysisRunner(RdxAnalysisRunner analysisRunner) {
		this.analysisRunner = analysisRunner;
	}

	public int getExitStatus(String analysisJobId) {
		return 0;
	}

	@Override
	public String startAnalysis(AnalysisData data) throws Exception {
		LOGGER.debug("Starting startAnalysis");
		String analysisDirPath = data.getAnalysisDirPath();
		boolean resume = true; // always resume
		boolean async = data.getAsync();

		CountDownLatch latch = new CountDownLatch(1);

		// An install directory given on the command line replaces the one of the app version.
		AnalyzerConfig config = installDir == null ? createAnalyzerConfig(data) : new AnalyzerConfig() {
			@Override
			public String getInstallDir(String appVersion) {
				return installDir;
			}
		};
		config.setTestLatch(latch);
		config.setVersionInstallDir(data.getAppVersion());
		analysisRunner = new RdxAnalysisRunner(config);
		launchAnalysis(analysisDirPath, resume, async);
		
		latch.await();

		return "";
	}

	private void launchAnalysis(String inisDirPath, boolean resume, boolean async) throws Exception {
		analysisRunner.launchAnalysis(inisDirPath, resume,async);
	}
	
	
	public static AnalyzerConfig createAnalyzerConfig(
			AnalysisData analysisData) throws Exception {
		AnalyzerConfig result = new AnalyzerConfig();
		return result;
	}

	
	public static AnalysisStarter newStarter(RdxAnalysisRunner runner) {
		RdxLocalAnalysisStarter starter = new RdxLocalAnalysisStarter();
		starter.setAnalysisRunner(runner);
		return starter;
	}
	
	public static void main(String[] args) {
		LOGGER.debug("Starting LocalAnalysisStarter");
		int status = doMain(args);
		System.exit(status);
	}
	
	/**
	 * args[0] is the analysis directory holding AnalysisData.json and args[1] is the install
	 * directory. The result is 0 on success and 1 on any exception caught below.
	 */
	static int doMain(String[] args) {
		LOGGER.debug("Number of arguments = " + args.length);
		LOGGER.debug(String.format("Arguments: %s,%s", args[0],args[1]));
		int status=0;
		AnalysisData analysisData = null;
		try {
			File analysisDir = new File(args[0]).getCanonicalFile();
			String installDir = new File(args[1]).getAbsolutePath();
			LOGGER.debug("Reading AnalysisData.json");
			analysisData = AnalysisData.fromFile(analysisDir);			
			LOGGER.debug("Read AnalysisData.json from " + analysisDir.getPath());
			AnalyzerConfig config = createAnalyzerConfig(analysisData);
			config.setVersionInstallDir(installDir);
			RdxAnalysisRunner runner = new RdxAnalysisRunner(config);
			RdxLocalAnalysisStarter analysisStarter = (RdxLocalAnalysisStarter) newStarter(runner);
			analysisStarter.installDir = installDir;
			analysisStarter.startAnalysis(analysisData);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(),e);
			status = 1;
			
			// The status is reported only when AnalysisData was read. A failure to read it leaves
			// no status update.
			if (analysisData!=null) {
				File analysisDir = new File(analysisData.getAnalysisDirPath());
				AnalysisStatusReporter.updateAnalysisStatus(analysisDir, 0,"failed");
			}
		}
		return status;
	}

	
}
