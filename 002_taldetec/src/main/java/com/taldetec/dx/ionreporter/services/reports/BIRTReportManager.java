/*
 * Owns a single BIRT report engine for the application and renders PDF reports with it.
 * Construction starts the BIRT platform, builds a ReportEngine and hands that engine to a
 * BIRTReportsBuilder, which opens the report designs once and caches their runnables.
 * generateReport then looks up a cached runnable by file name, runs and renders it to a PDF file,
 * and reports success as a boolean. The config, engine and builder fields are shared state: the
 * re-initialise methods replace config and engine, while destroyBIRTEnvironment clears them and
 * shuts the platform down.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.log4j.Logger;
import org.eclipse.birt.core.exception.BirtException;
import org.eclipse.birt.core.framework.Platform;
import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.PDFRenderOption;
import org.eclipse.birt.report.engine.api.impl.ReportEngine;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 
 * The Class BIRTReportManager.
 */
@Component(value = "birtReportManagerEntity")
@Scope("singleton")
public class BIRTReportManager {

	private static final Logger LOGGER = Logger
			.getLogger(BIRTReportManager.class);

	/** The config. */
	private EngineConfig config = null;

	/** The engine. */
	private ReportEngine engine = null;

	/**
	 * Holds the runnables opened against the engine at construction time; it is built once, in the
	 * constructor, and only cleared in destroyBIRTEnvironment.
	 */
	private BIRTReportsBuilder birtReportsBuilder = null;

	/** The Constant SERIALIZED_OBJECT_NAME_KEY. */
	private static final String SERIALIZED_OBJECT_NAME_KEY = "serObjectName";

	/**
	 * Instantiates a new BIRT report manager.
	 */
	public BIRTReportManager() {
		// The engine must exist before the builder is made, since the builder opens its designs
		// through it; if startup fails, engine stays null and the builder ends up with no
		// runnables.
		initializeBIRTDefaultEnvironment();
		loadAllBIRTReportDesignsAndMakeRunnables();
	}

	/**
	 * Load all BIRT report designs and make runnables.
	 */
	private void loadAllBIRTReportDesignsAndMakeRunnables() {
		birtReportsBuilder = new BIRTReportsBuilder(engine);
	}

	/**
	 * Gets the report engine.
	 * 
	 * @return the engine
	 */
	public ReportEngine getEngine() {
		return engine;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	/**
	 * Initialize birt default environment.
	 */
	@PostConstruct
	public void initializeBIRTDefaultEnvironment() {
		try {
			// The constructor already calls this method and Spring calls it again as
			// @PostConstruct, so the second call finds config set and does nothing.
			if (config == null) {
				config = new EngineConfig();
				Platform.startup(config);
				engine = new ReportEngine(config);
				// Limits the engine's own logging to warnings and above.
				engine.changeLogLevel(Level.WARNING);
				LOGGER.info("Initialilzing default BIRT Environment...");
			}
		} catch (BirtException e) {
			// config was already assigned before startup threw, so later calls of this method find
			// it non-null and do not retry.
			LOGGER.error("Error initializing birt enviroment", e);
		}
	}

	/**
	 * Re initialize birt default environment.
	 */
	public void reInitializeBIRTDefaultEnvironment() {
		try {

			// There is no null check here, so each call starts the platform again and replaces
			// engine; birtReportsBuilder is not rebuilt and keeps the runnables it opened earlier.
			config = new EngineConfig();
			Platform.startup(config);
			engine = new ReportEngine(config);
			engine.changeLogLevel(Level.WARNING);

		} catch (BirtException e) {
			LOGGER.error("Error reinitializing birt Default enviroment", e);
		}

	}

	/**
	 * Initialize birt environment.
	 * 
	 * @param config
	 *            the config
	 */
	public void initializeBIRTEnvironment(EngineConfig config) {
		try {
			// The caller's config replaces the stored one before startup, so it stays stored even
			// if startup throws.
			this.config = config;
			Platform.startup(config);
			engine = new ReportEngine(config);
			engine.changeLogLevel(Level.WARNING);
		} catch (BirtException e) {
			LOGGER.error("Error initializing birt enviroment", e);
		}
	}

	/**
	 * Destroy birt environment.
	 */
	@PreDestroy
	public void destroyBIRTEnvironment() {
		birtReportsBuilder = null;
		config = null;
		// The engine is destroyed before the platform is shut down; after this, the builder
		// reference is gone, so lookups through this instance no longer find runnables.
		engine.destroy();
		Platform.shutdown();
		LOGGER.info("Destroying default BIRT Environment...");
	}

	/**
	 * Gets the runnable report.
	 * 
	 * @param reportFileName
	 *            the report file name
	 * @return the runnable report
	 */
	public IReportRunnable getRunnableReport(String reportFileName) {

		// Returns null when the builder has no entry for the name, as for an unknown name or a
		// design that failed to open.
		return birtReportsBuilder.getRunnableReport(reportFileName);
	}

	/**
	 * Generate report.
	 * 
	 * @param reportFileName
	 *            the report file name
	 * @param outputLoc
	 *            the output loc
	 * @param ionReportObj
	 *            the ion report obj
	 * @return true, if successful
	 */
	public boolean generateReport(String reportFileName, String outputLoc,
			IonReport ionReportObj) {
		LOGGER.info("BIRTReportManager : ****************Inside generateReport "
				+ "\nreportFileName:"
				+ reportFileName
				+ "\n outputLoc : "
				+ outputLoc
				+ "\nionReportObj :" + ionReportObj);
		LOGGER.info("BIRTReportManager: Calling report name :" + reportFileName);
		try {
			IReportRunnable reportRunnable = getRunnableReport(reportFileName);
			// The runnable is the cached shared instance, so this property change stays on it for
			// later runs of the same report.
			reportRunnable.getDesignHandle().setProperty("includeResource",
					"report");
			IRunAndRenderTask runAndRender = engine
					.createRunAndRenderTask(reportRunnable);
			PDFRenderOption option = new PDFRenderOption();
			option.setOutputFileName(outputLoc);
			option.setOutputFormat("PDF");
			Map<String, Object> param = new HashMap<String, Object>();
			// The report object reaches the task only through this app-context map, under the key
			// serObjectName.
			param.put(SERIALIZED_OBJECT_NAME_KEY, ionReportObj);
			runAndRender.setAppContext(param);
			runAndRender.setRenderOption(option);
			// The locale string is used as the language argument of Locale; for example "en" gives
			// an English locale.
			runAndRender.setLocale(new Locale(ionReportObj.getLocale()));
			LOGGER.info("before run");
			// Run the report
			runAndRender.run();
			// Reached only after run returns normally.
			runAndRender.close();

		} catch (EngineException e) {
			LOGGER.error("Error generating report", e);
			return false;
		} catch (Exception e) {
			LOGGER.error("Error generating report", e);
			return false;
		}
		return true;
	}

}
