package com.taldetec.dx.ionreporter.services.helpers;

import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.server.ver.RdxAnalyzer;
import com.taldetec.dx.ngs.server.ver.impl.AnalyzerFactory;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service Helper to start sample analysis
 *
 * 
 */
@Service("dxAnalysisServiceHelper")
public class DxAnalysisServiceHelper {

	private static final Logger LOGGER = Logger.getLogger(DxAnalysisServiceHelper.class);

	@Autowired
	protected RdxAnalysisDAO rdxAnalysisDAO;

	@Autowired
	private RdxReferenceFileDAO rdxReferenceFileDAO;

	@Autowired
	ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	AnalyzerFactory analyzerFactory;

	/**
	 * This method is to start analysis
	 * 
	 * @param grw
	 * @param rdxLibraries
	 * @param analysisData
	 * @param inputparamsJson
	 * @param rdxExperimentLibrarypreps
	 * @param reAnalysisAssayId
	 * @param tfData
	 * @return the analyzer result map
	 */

	public Map<String, String> startSampleAnalysis(GRWorkflow grw, List<RdxLibrary> rdxLibraries,
			AnalysisData analysisData, ExperimentJson inputparamsJson,
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps, Integer reAnalysisAssayId, String tfData) throws Exception {

		// Every exception below is logged and rethrown, so the caller can tell that the analysis did
		// not start.
		Map<String, String> map = new HashMap<String, String>();

		LOGGER.info("entering startSampleAnalysis ");
		try {
			RdxAnalyzer analyzer;
			// The analysis is always flagged asynchronous and typed "MULTI", with gender "Unknown"
			// and id suffix "NONE" for every library.
			analysisData.setAsync(true);
			// set app version here
			String workflowAppVersion = grw.getAppVersion().getVersionName().toLowerCase();
			analysisData.setAppVersion(workflowAppVersion);
			for (RdxLibrary library : rdxLibraries) {
				LOGGER.info("library name: " + library.getLibraryName());
				// Sample ids, names and genders are appended in library order, so the three lists
				// stay index-aligned.
				analysisData.addSampleId("" + library.getId(), "NONE");
				analysisData.addSampleName(library.getLibraryName());
				analysisData.addSampleGender("Unknown");
			}
			analysisData.setRelationshipType("MULTI");

			// Only the first prep from the set is used to pick the assay; an empty set throws
			// NoSuchElementException, which is logged and rethrown.
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
			RdxExperiment rdxExperiment = rdxExperimentLibraryprep.getRdxExperiment();

			String applicationType = rdxExperiment.getRdxAssay().getApplication();
			LOGGER.info("*********************Invoking Analyzer Factory*********************** ");
			// The analyzer is chosen by the assay application plus the template type from
			// getTemplateType.
			analyzer = analyzerFactory.getAnalyzerInstance(applicationType,
					getTemplateType(rdxExperiment.getRdxAssay()));

			LOGGER.info("*********************Got analyzer instance*********************** " + analyzer);

			if (analyzer == null) {
				// This error message reports the assay's own template type, which can differ from
				// the parent's type used for the lookup.
				throw new RDXException(DxEConstant.AnalysisException.NO_ANALYZER_CONFIGURED.getValue(),
						new Exception("**************No Analyzer configured for application type=" + applicationType
								+ " or template type="
								+ rdxExperiment.getRdxAssay().getRdxTemplateTypes().getValue()));
			}

			// The reference file DAO is injected into each analyzer instance before analysis.
			analyzer.setReferenceFileDAO(rdxReferenceFileDAO);
			map = analyzer.analyzeRDXSamples(rdxLibraries, grw, null, analysisData, inputparamsJson, rdxExperimentLibrarypreps, reAnalysisAssayId, tfData);
		} catch (Exception e) {
			LOGGER.error("Multi Analysis error", e);
			throw e;
		}
		return map;
	}

	/**
	 * This method is to get template type
	 * 
	 * @param rdxAssay
	 * @return the template type of the parent assay if present, else of this assay
	 */
	private String getTemplateType(RdxAssay rdxAssay) {
		String templateType = "";
		// A parent assay's template type takes precedence over this assay's.
		if (rdxAssay.getRdxAssay() != null) {
			templateType = rdxAssay.getRdxAssay().getRdxTemplateTypes().getValue();
		} else {
			templateType = rdxAssay.getRdxTemplateTypes().getValue();
		}

		return templateType;
	}

}
