/*
 * Looks up an RdxAnalyzer in a map injected through setAnalyzerMap. The template type is tried
 * first and the application type second, and null is returned when neither key matches.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.taldetec.dx.ngs.server.ver.RdxAnalyzer;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class contains the list of available analyzers
 *
 *
 */
public class AnalyzerFactory {

	private static final Logger LOGGER = Logger
			.getLogger(AnalyzerFactory.class.getName());

	Map<String, RdxAnalyzer> analyzerMap;

	public AnalyzerFactory() {

	}

	public RdxAnalyzer getAnalyzerInstance(String applicationType, String templateType) {
		RdxAnalyzer rdxAnalyzer = null;
		LOGGER.info("*********Key received [applicationType=" + applicationType
				+ ", templateType=" + templateType + "]");
		// Both keys are lowercased before lookup, so the map needs lowercase keys: "CNV" finds
		// "cnv". A blank template type goes straight to the application type.
		if (StringUtils.isNotBlank(templateType))
			rdxAnalyzer = analyzerMap.get(templateType.toLowerCase());
		if (rdxAnalyzer == null && StringUtils.isNotBlank(applicationType))
			rdxAnalyzer = analyzerMap.get(applicationType.toLowerCase());

		LOGGER.info("Found Analyzer=" + rdxAnalyzer);
		return rdxAnalyzer;
	}

	public Map<String, RdxAnalyzer> getAnalyzerMap() {
		return analyzerMap;
	}

	public void setAnalyzerMap(Map<String, RdxAnalyzer> analyzerMap) {
		this.analyzerMap = analyzerMap;
	}
}
