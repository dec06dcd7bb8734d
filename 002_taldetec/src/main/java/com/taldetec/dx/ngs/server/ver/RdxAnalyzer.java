/*
 * Abstract base for analyzers that prepare and launch an analysis. It fills an AnalysisData with
 * the serialized storage config, the project root and the QC protocol, and fills string config
 * maps with annotation sources, plugins and reference file paths. For each library prep it builds
 * a map of IGV-viewable output paths, choosing which actor outputs apply from the workflow's actor
 * list and the assay's settings. Subclasses supply analyzeRDXSamples and the workflow actor DAO.
 * startAnalysis makes a new starter for each call and hands the data to it.
 */
package com.taldetec.dx.ngs.server.ver;

import com.taldetec.dx.ionreporter.server.ver.impl.RdxAnalysisData;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;
import com.taldetec.ngs.ezstorage.EZSConfig;
import com.taldetec.ngs.server.ver.AnalysisStarter;
import com.taldetec.ngs.server.ver.Analyzer;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.AnnotationSource;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class RdxAnalyzer extends Analyzer {

	private static final Log LOGGER = LogFactory.getLog(RdxAnalyzer.class);
	protected RdxReferenceFileDAO referenceFileDAO;

	/**
	 * @return the referenceFileDAO
	 */
	public RdxReferenceFileDAO getReferenceFileDAO() {
		return referenceFileDAO;
	}

	/**
	 * @param referenceFileDAO the referenceFileDAO to set
	 */
	public void setReferenceFileDAO(RdxReferenceFileDAO referenceFileDAO) {
		this.referenceFileDAO = referenceFileDAO;
	}

	/**
	 * Replaced on every startAnalysis call, so it only ever refers to the starter of the most
	 * recent analysis.
	 */
	private AnalysisStarter analysisStarter;

	/**
	 * Single source for the storage config, the starter type and the project directory used below.
	 */
	protected RdxAnalyzerConfig rdxAnalyzerConfig = new RdxAnalyzerConfig();
	private UserGroupDAO userGroupDAO;

	/**
	 * Passes null as the third superclass argument and keeps its own reference to the user group
	 * DAO.
	 */
	protected RdxAnalyzer(UserGroupDAO userGroupDAO, AnalysisDAO analysisDAO) {
		super(userGroupDAO,analysisDAO,null);
		this.userGroupDAO = userGroupDAO;
	}

	public RdxAnalyzer() {
		super(null,null,null);
	}

	public abstract Map<String, String> analyzeRDXSamples(List<RdxLibrary> samples, GRWorkflow workflow, String projectRoot, AnalysisData analysisData, ExperimentJson experiment,Set<RdxExperimentLibraryprep> libPreps, Integer irVersion, String reportServiceUrl) throws Exception;

	/**
	 * The storage config is written into analysisData as a string before the factory is called,
	 * because the factory receives that same analysisData when it builds the starter.
	 */
	protected void startAnalysis(AnalysisData analysisData) throws Exception {
		LOGGER.info("007 *************** Setting configs ******************");
		EZSConfig ezsConfig = rdxAnalyzerConfig.getEZSConfig();
		LOGGER.info("008 *************** Setting configs ******************");
		analysisData.seteZSConfig(EZSConfig.asString(ezsConfig));
		LOGGER.info("009 *************** Setting configs ******************");

		LOGGER.info("*********************************Analysis STarter type=" +
				rdxAnalyzerConfig.getAnalsysStarterType() +
				"*************************");

		// The starter is created for each analysis, so it takes the install dir of this
		// analysis' app version.
		analysisStarter = RdxAnalysisStarterFactory.getStarter(rdxAnalyzerConfig,analysisData);
		LOGGER.info("analysis starter " + analysisStarter.getClass().getCanonicalName());
		analysisStarter.startAnalysis(analysisData);
	}

	/**
	 * Stores two things on the data, the serialized protocol and the path derived from the
	 * analysis directory, and writes no file itself.
	 */
	protected void getQCProtocol(RdxAnalysisData analysisData,
			GRWorkflow grw) throws Exception {
		String inisDir = analysisData.getAnalysisDirPath();

		String qcProtocolJSONPath = createQcJSONPath(inisDir);

		// ** serialize the protocol json
		analysisData.setQcProtocolAsJSON(serializeQCProtocolAsJSON(grw));

		analysisData.setQcProtocolJSONFilePath(qcProtocolJSONPath);
	}


	/**
	 * Sets both the data's project root path and the inherited root field from one directory made
	 * by the config, so the two always name the same place.
	 */
	public void setRootAndCollaborationPaths(AnalysisData analysisData)
			throws Exception {

		String rootPath = rdxAnalyzerConfig.makeProjectDir();
		analysisData.setProjectRootPath(rootPath);
		root = new File(rootPath);
		LOGGER.info("The root path is " + root);

	}

	/**
	 * Keeps only non-blank table names, in the set's iteration order, and always writes the key.
	 * For example, sources with table names "a", blank and "b" give "a,b", while a null assay or a
	 * null annotation set gives "".
	 */
	public String getAnnotationSourcesString(RdxAssay assay, Map<String, String> configMap){
		LOGGER.debug("Loading annotation sources");
		List<String> annotationSourcesList = new ArrayList<String>();
		//populating all annotation sources into a list
		if(assay != null && assay.getAnnotationSet() != null) {
			Set<AnnotationSource> mappedAnnotationSources = assay.getAnnotationSet().getMappedAnnotationSources();
			for (AnnotationSource annotationSource : mappedAnnotationSources) {
				if(StringUtils.isNotBlank(annotationSource.getTableName()))
					annotationSourcesList.add(annotationSource.getTableName());
			}
		}
		//joining the list using comma as separator
		String annotationSourceString = org.apache.commons.lang.StringUtils.join(annotationSourcesList, ",");
		configMap.put("analysis.annotation.sources", annotationSourceString);
		LOGGER.debug("Setting annotation sources =" + annotationSourceString);
		// The value is already a String, so this returns the same joined text that was put into
		// the map.
		return annotationSourceString.toString();
	}

	/**
	 * With a null assay the map is left unchanged, so any earlier pluginsJson value stays.
	 */
	public void setPlugins(RdxAssay rdxAssay, Map<String, String> configMap) {
		LOGGER.debug("Setting plugins");
		if(rdxAssay != null)
			configMap.put("pluginsJson", rdxAssay.getSelectedPlugins());

	}

	/**
	 * Each of the three keys is always written, with "" when the reference is absent, so later
	 * readers find every key. The assay must be non-null.
	 */
	public void setConfigMapForAssayData(RdxAssay rdxAssay,
			Map<String, String> configMap) {
		if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
			configMap.put(DxConstants.ActorConfigJsonKey.FUSION_JUNCTION_REF_FILE.getValue(), rdxAssay.getIr40ReferencefileByFusionRefFile().getFilePath());
		} else {
			configMap.put(DxConstants.ActorConfigJsonKey.FUSION_JUNCTION_REF_FILE.getValue(), "");
		}

		if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
			configMap.put(DxConstants.ActorConfigJsonKey.ANALYSIS_FUSIONS_FILE.getValue(), rdxAssay.getIr40ReferencefileByFusionBedFile().getFilePath());
		} else {
			configMap.put(DxConstants.ActorConfigJsonKey.ANALYSIS_FUSIONS_FILE.getValue(), "");
		}

		if (rdxAssay.getRdxGenefile() != null) {
			configMap.put(DxConstants.ActorConfigJsonKey.GENE_FILE.getValue(), rdxAssay.getRdxGenefile().getFilePath());
		} else {
			configMap.put(DxConstants.ActorConfigJsonKey.GENE_FILE.getValue(), "");
		}
	}

	/**
	 * Used to look up the actors configured for a workflow id, which decide the optional IGV
	 * outputs.
	 */
	protected abstract WorkflowActorDAO getWorkFlowActorDAO();

	/**
	 * The set must be non-empty, because iterator().next() throws on an empty set. The actor list
	 * comes from the first prep's workflow and applies to every prep. Keys take the form "LibPrep"
	 * plus the prep id, for example "LibPrep42".
	 */
	protected void setFilesForIGVForSampleAnalysis(RdxAnalysisData analysisData, Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps){
		//the workflow is taken from the first library prep
		RdxExperimentLibraryprep rdxExperimentLibraryprepOne =  rdxExperimentLibrarypreps.iterator().next();
		String workflowId = rdxExperimentLibraryprepOne.getRdxExperiment().getRdxAssay().getIr40Workflow().getId();
		List<RdxActorConfig> rdxActorConfigList =  getWorkFlowActorDAO().getActorsByWorkflowId(workflowId);
		Map<String,Map<String,String>> fileTypesMap = new HashMap<String,Map<String,String>>();
		for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps)
		{
			String libPrepName = "LibPrep"+String.valueOf(rdxExperimentLibraryprep.getRdxLibraryprep().getId());
			addFileTypeEntriesForSample(libPrepName, fileTypesMap, rdxExperimentLibraryprep,rdxActorConfigList);
		}
		if(!fileTypesMap.isEmpty())
			analysisData.setFileTypes(fileTypesMap);
	}

	/**
	 * All candidate paths are built once for each prep under its analysis output path. Paths with
	 * no file name, the RNA and DNA ones, name a directory. Two preps with the same name would
	 * leave only the last map.
	 */
	private void addFileTypeEntriesForSample(String libPrepName,
			Map<String, Map<String, String>> fileTypesMap,
			RdxExperimentLibraryprep rdxExperimentLibraryprep, List<RdxActorConfig> rdxActorConfigList) {
		String AnalysisFilePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
		String rnaBamAndBedFilePath = getFilePath(AnalysisFilePath, "RNACountsActor-00", libPrepName ,null);
		String dnaBamAndBedFilePath = getFilePath(AnalysisFilePath, "TmapMergeActor-00", libPrepName ,null);
		String igvVariantFilePath = getFilePath(AnalysisFilePath, "AnnotatorActor-00", libPrepName , "igv" +".vcf");
		String annotatedVariantsFilePath = getFilePath(AnalysisFilePath, "AnnotatorActor-00", libPrepName , "annotated_variants" + ".vcf");
		String copyNumberSegmentsFilePath = getFilePath(AnalysisFilePath, "CnvActor-00", libPrepName , "CN_Segments" +".seg");
		String copyNumberCoverageFilePath = getFilePath(AnalysisFilePath, "CnvActor-00", libPrepName , "testCoverage" +".seg");
		String copyNumberVariantsFilePath = getFilePath(AnalysisFilePath, "CnvActor-00", libPrepName , "CN_Segments" +".vcf");
		String copyNumberCoverageDifferenceFilePath = getFilePath(AnalysisFilePath, "CnvActor-00", libPrepName , "diffCoverage" +".seg");
		//long deletion 
		String longDeletionVariantFilePath = getFilePath(AnalysisFilePath, "LongDeletionsActor-00", libPrepName , "LongDeletions.merged" +".vcf");
		String longDeletionCoverageFilePath = getFilePath(AnalysisFilePath, "LongDeletionsActor-00", libPrepName , "testCoverage" +".seg");

		Map<String,String> sampleFilesMap = new HashMap<String,String>();
		Set<RdxLibrary> rdxLibraries = rdxExperimentLibraryprep.getRdxLibraryprep().getRdxLibraries();
		// A library whose type matches RNA, ignoring case, adds the RNA key, and any other type
		// adds the DNA key, so a prep holding both kinds gets both. The optional groups give the
		// same paths for every library, so repeated puts only overwrite equal values.
		for(RdxLibrary rdxLibrary : rdxLibraries)
		{
			if(DxConstants.LIBRARY_TYPE.RNA.getValue().equalsIgnoreCase(rdxLibrary.getLibraryType()))
				sampleFilesMap.put(DxConstants.LIBRARY_TYPE.RNA.getValue(), rnaBamAndBedFilePath);
			else
				sampleFilesMap.put(DxConstants.LIBRARY_TYPE.DNA.getValue(), dnaBamAndBedFilePath);

			if (annotatorActorOutputApplicable(rdxActorConfigList,rdxExperimentLibraryprep)) {

				sampleFilesMap.put("igvVariant", igvVariantFilePath);
				sampleFilesMap.put("annotatedVariants", annotatedVariantsFilePath);
			}

			if (longDelActorOutputApplicable(rdxActorConfigList, rdxExperimentLibraryprep)) {
				sampleFilesMap.put("LongDeletion", longDeletionVariantFilePath);
				sampleFilesMap.put("LongDeletionCoverage", longDeletionCoverageFilePath);
			}

			if (cnvActorOutputApplicable(rdxExperimentLibraryprep)) {
				sampleFilesMap.put("copy-number-segments", copyNumberSegmentsFilePath);
				sampleFilesMap.put("copy-number-coverage", copyNumberCoverageFilePath);
				sampleFilesMap.put("copy-number-variants", copyNumberVariantsFilePath);
				sampleFilesMap.put("copy-number-coverage-difference", copyNumberCoverageDifferenceFilePath);
			}
		}
		fileTypesMap.put(libPrepName, sampleFilesMap);
	}

	/**
	 * Depends only on the workflow's actor list: true when any actor is named exactly
	 * "AnnotatorActor".
	 */
	private boolean annotatorActorOutputApplicable(List<RdxActorConfig> rdxActorConfigList, RdxExperimentLibraryprep rdxExperimentLibraryprep)
	{
		boolean applicable = false;
		for (RdxActorConfig rdxActorConfig: rdxActorConfigList)
		{
			if ("AnnotatorActor".equals(rdxActorConfig.getRdxActor().getActorname()))
			{
				applicable=true;
				break;
			}
		}
		return applicable;
	}

	/**
	 * Needs a baseline object that also has a non-null id. A baseline with a null id counts as
	 * absent.
	 */
	private boolean cnvActorOutputApplicable(RdxExperimentLibraryprep rdxExperimentLibraryprep)
	{
		if (null!=rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline() && null!=rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline().getId())
		{
			return true;
		}
		return false;
	}

	/**
	 * Applicable when the workflow has the long deletions actor and the assay
	 * enables it with a non-null value other than "0".
	 */
	private boolean longDelActorOutputApplicable(
			List<RdxActorConfig> rdxActorConfigList,
			RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		boolean applicable = false;
		boolean actorConfigInAssay = false;
		for (RdxActorConfig rdxActorConfig: rdxActorConfigList)
		{
			if ("LongDeletionsActor".equals(rdxActorConfig.getRdxActor().getActorname()))
			{
				actorConfigInAssay=true;
				break;
			}

		}
		if(actorConfigInAssay){
			Set<RdxAssaySavedParameters> rdxAssaySavedParametersList = rdxExperimentLibraryprep.getRdxAssay().getRdxAssaySavedParameters();
			for(RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParametersList){
				// Only the exact key counts. A value such as "1", or even "false", enables the
				// actor, since only null and "0" are excluded.
				if("enable.longdeletions.actor".equals(rdxAssaySavedParameters.getRdxAssayparameters().getKey())  &&
						null != rdxAssaySavedParameters.getParamValue()  && !"0".equals(rdxAssaySavedParameters.getParamValue()) ){
					applicable = true;
					break;
				}
			}

		}
		return applicable;
	}


	/**
	 * For example, "/out", "CnvActor-00", "LibPrep42" and "CN_Segments.seg" give
	 * "/out/CnvActor-00/LibPrep42/CN_Segments.seg" on Unix. A null or empty file name leaves the
	 * prep directory path.
	 */
	private String getFilePath(String analysisOutputPath,String actorName , String libPrepName, String fileName){

		String filePath = analysisOutputPath + File.separator + actorName + File.separator + libPrepName;

		if(fileName!= null && !fileName.isEmpty()){
			filePath = filePath + File.separator + fileName;
		}
		return filePath;
	}

}
