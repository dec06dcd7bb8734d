/*
 * Opens four fixed BIRT report designs through a given ReportEngine when constructed and caches
 * each runnable in a map keyed by its design file name, so callers can look one up by name without
 * reopening it. A null engine leaves the map null, and every lookup then returns null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.IReportRunnable;
import org.eclipse.birt.report.engine.api.impl.ReportEngine;

/**
 * @The Class BIRTReportsBuilder.
 * 
 * 
 */
public class BIRTReportsBuilder {

	/*
	 * The Constant LOGGER.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(BIRTReportsBuilder.class);

	/** The report runnables. */
	private Map<String, IReportRunnable> reportRunnablesMap = null;

	public BIRTReportsBuilder(ReportEngine engine) {

		loadAllBIRTReportDesignsAndMakeRunnables(engine);
	}

	private void loadAllBIRTReportDesignsAndMakeRunnables(ReportEngine engine) {
		if (engine != null) {
			try {
				LOGGER.info("Creating IReportRunnable objects of all Report Designs...");
				// Each design path is BIRTReportHelper.BIRTREPORTDESIGNPATH followed by the file
				// name; a design that fails to open comes back null and is still stored under its
				// name.
				IReportRunnable clinicalReportRunnable = getRunnable(engine,
						"Customer_Clinical_Report.rptdesign");
				IReportRunnable analyticalReportRunnable = getRunnable(engine,
						"Customer_Analytical_Report.rptdesign");
				IReportRunnable germlineReportRunnable = getRunnable(engine,
						"Germline_Report.rptdesign");
				IReportRunnable installTemplateReportRunnable = getRunnable(
						engine, "InstallTemplate_Report.rptdesign");

				// The map is created only after all four opens return; an unchecked exception
				// before this point is caught below and leaves the map null.
				reportRunnablesMap = new HashMap<String, IReportRunnable>();
				reportRunnablesMap.put("Customer_Clinical_Report.rptdesign",
						clinicalReportRunnable);
				reportRunnablesMap.put("Customer_Analytical_Report.rptdesign",
						analyticalReportRunnable);
				reportRunnablesMap.put("Germline_Report.rptdesign",
						germlineReportRunnable);
				reportRunnablesMap.put("InstallTemplate_Report.rptdesign",
						installTemplateReportRunnable);

			} catch (Exception e) {
				LOGGER.error("Error loading report design", e);
			}
		}
	}

	private IReportRunnable getRunnable(ReportEngine engine,
			String reportDesignName) throws EngineException {
		try {
			// Returns null without opening when engine is null, and also after logging an
			// EngineException, so no EngineException leaves this method.
			if (engine == null) {
				return null;
			} else {
				return engine.openReportDesign(BIRTReportHelper.BIRTREPORTDESIGNPATH
						+ reportDesignName);
			}
		} catch (EngineException e) {
			LOGGER.error("Error loading report design", e);
		}
		return null;

	}

	/**
	 * Gets the runnable report.
	 * 
	 * @param reportFileName
	 *            the report file name
	 * @return the Specific report Runnable Object
	 */
	public IReportRunnable getRunnableReport(String reportFileName) {

		IReportRunnable reportRunnable = null;

		// A null or empty map, an unknown name or a name whose design failed to open all yield
		// null; the name must match exactly, e.g. "Germline_Report.rptdesign".
		if (reportRunnablesMap != null && !reportRunnablesMap.isEmpty()) {
			reportRunnable = reportRunnablesMap.get(reportFileName);
		}
		return reportRunnable;
	}
}
