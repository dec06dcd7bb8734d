/*
 * Prepares and launches a metagenomics analysis for a group of sequencing libraries.
 * analyzeRDXSamples copies the caller's settings into a new RdxAnalysisData and saves an Analysis
 * record through createSampleAnalysis. It then links the experiment library preps to that record
 * and fills a working directory with the workflow template, JSON and config files, plus the parent
 * run's outputs when this is a re-analysis. Next it builds a config map from the assay's primer
 * file, reference libraries and saved parameters. PreprocessingBuilder turns that map into ini
 * files in the same directory, and startAnalysis runs last, after every file has been written.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.server.ver.impl.RdxAnalysisData;
import com.taldetec.dx.ionreporter.services.helpers.PreprocessingBuilder;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.server.ver.RdxAnalyzer;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.mgc.entities.Specimen;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean registered under the name "metagenomicsAnalyzer"; the DAOs and builder below are
 * injected by the container.
 */
@Service("metagenomicsAnalyzer")
public class MetagenomicsAnalyzer extends RdxAnalyzer {

	private static final Log LOGGER = LogFactory
			.getLog(MetagenomicsAnalyzer.class);

	@Autowired
	private RdxAnalysisDAO analysisDAO;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private PreprocessingBuilder preprocessingBuilder;

	@Autowired
	private WorkflowActorDAO workflowActorDAO;

	/**
	 * Hands the injected workflow actor DAO to the RdxAnalyzer base class.
	 */
	@Override
	protected WorkflowActorDAO getWorkFlowActorDAO() {
		return workflowActorDAO;
	}

	/**
	 * Fixed name of the primer file that createNewPrimerFile places in the working directory and
	 * reports in the config map.
	 */
	private static String METAGEMONICS_PRIMER_FILE_NAME = "primers.fasta";

	@Override
	public Map<String, String> analyzeRDXSamples(
			List<RdxLibrary> rdxLibraries, GRWorkflow grw,
			String collaborationId, AnalysisData inputAnalysisData,
			ExperimentJson inputparamsJson,
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps,
			Integer assayId, String tfData) throws Exception {
		LOGGER.info("*********************Inside analyzeRDXSamplesr - MetagenomicsAnalyzer *********************** ");
		Map<String, String> statusMap = new HashMap<String, String>();
		setRootAndCollaborationPaths(inputAnalysisData);
		String appType = inputAnalysisData.getApplicationType();
		// Any exception in the setup below is logged and rethrown to the caller. Nothing is ever
		// put into statusMap, so it is always returned empty.
		try {

			// Only the first library is passed to createSampleAnalysis. An empty list throws here,
			// and the catch below logs and rethrows it.
			RdxLibrary samples = rdxLibraries.get(0);

			// A new data object is built instead of reusing inputAnalysisData, so only the fields
			// copied below, the sample data and the later directory and parameter settings reach
			// the written files.
			RdxAnalysisData analysisData = new RdxAnalysisData(appType);
			analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
			analysisData.setUserName(inputAnalysisData.getUserName());
			analysisData.setApplicationType(grw.getWorkflowApplicationType()
					.getApplicationType());
			analysisData
					.setOrganizationName(inputAnalysisData.getOrganizationName());
			analysisData.setAsync(inputAnalysisData.getAsync());
			analysisData.setInstallDirectory(inputAnalysisData
					.getInstallDirectory());
			analysisData.setGenomicReferenceFile(inputAnalysisData
					.getGenomicReferenceFile());
			analysisData.setHotspotFile(inputAnalysisData.getHotspotFile());
			analysisData.setRegionFile(inputAnalysisData.getRegionFile());
			analysisData.setFusionFile(inputAnalysisData.getFusionFile());
			analysisData.setAnalysisId(inputAnalysisData.getAnalysisId());
			analysisData.setAnalysisName(inputAnalysisData.getAnalysisName());
			analysisData.setPrimerPath(inputAnalysisData.getPrimerPath());
			analysisData.setPrimerSequences(inputAnalysisData
					.getPrimerSequences());
			analysisData
					.setProjectRootPath(inputAnalysisData.getProjectRootPath());
			analysisData.setPropertyAdders(inputAnalysisData
					.getPropertyAdders());
			analysisData.setRelationshipType("MULTI");

			List<String> sampleIds = new ArrayList<String>();
			List<String> sampleNames = new ArrayList<String>();
			List<String> barcodeIds = new ArrayList<String>();
			List<String> sampleGroupIds = new ArrayList<String>();

			// Builds parallel lists, one entry per library, so index i of barcodeIds and
			// sampleGroupIds refers to the same library; for example, library id 12 in prep 4
			// yields "Lib12" and "LibPrep4".
			for (RdxLibrary libraryData : rdxLibraries) {
				String sampleId = "Lib"
						+ String.valueOf(libraryData.getId());
				String sampleGroupId = "LibPrep"
						+ String.valueOf(libraryData.getRdxLibraryprep()
								.getId());
				String relation = libraryData.getLibraryType();
				sampleIds.add(sampleId);
				sampleGroupIds.add(sampleGroupId);
				sampleNames.add(libraryData.getLibraryName());
				RdxDnabarcode rdxDnabarcode = libraryData.getRdxDnabarcode();
				barcodeIds.add(rdxDnabarcode.getIdStr());
				analysisData.addSampleId(sampleId, relation);
				analysisData.addSampleName(libraryData.getLibraryName());
			}

			analysisData.setBarcodeIds(barcodeIds);
			analysisData.setSampleGroupIds(sampleGroupIds);

			// createSampleAnalysis derives the same name again from the same input, so the
			// directory name and the saved Analysis name agree.
			String analysisName = AnalysisUtils
					.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());
			File inisDir = RdxAnalyzer
					.makeAnalysisDirPath(root, analysisName,
							new String[] { inputAnalysisData
									.getAnalysisName() });
			analysisData.setAnalysisDirPath(inisDir.getPath());

			LOGGER.info("*************************Creating new analysis object***************************");
			// The saved Analysis gets a database id here, and createSampleAnalysis copies that id
			// and the name back into analysisData before the files below are written.
			Analysis a = createSampleAnalysis(grw, Arrays.asList(samples),
					inisDir.getPath(), analysisData);

			LOGGER.info("*********************updating experiment samples with analysis id*********************** "
					+ a.getId());
			boolean isReanalysis = false;
			Integer assayParentId = null;
			RdxAssay parentAssay = null;
			RdxAssay reAnalysisAssay = null;
			// With no assayId, every prep is linked to the new analysis, and the parent id and
			// assay come from the last prep visited. With an assayId, only preps on that assay are
			// linked, the run counts as a re-analysis, and assayParentId becomes the id of that
			// assay's own parent assay.
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {

				if (assayId == null) {
					rdxExperimentLibraryprep.setAnalysis(a);
					assayParentId = rdxExperimentLibraryprep.getRdxAssay()
							.getId();
					parentAssay = rdxExperimentLibraryprep.getRdxAssay();
				} else {
					if (assayId.equals(rdxExperimentLibraryprep.getRdxAssay()
							.getId())) {
						rdxExperimentLibraryprep.setAnalysis(a);
						assayParentId = rdxExperimentLibraryprep.getRdxAssay()
								.getRdxAssay().getId();
						isReanalysis = true;
						reAnalysisAssay = rdxExperimentLibraryprep
								.getRdxAssay();
					}
				}
				// Saves the whole set on each pass, including the analysis links set so far.
				experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
			}
			// The parameter map is left empty; the run's settings go into configMap and the ini
			// files instead.
			Map<String, Map<String, String>> paramsMap = new HashMap<String, Map<String, String>>();
			analysisData.setParameterMap(paramsMap);

			analysisData.setWorkflowName(grw.getName());
			LOGGER.info("app version = " + inputAnalysisData.getAppVersion());
			analysisData.setAppVersion(inputAnalysisData.getAppVersion());

			String wd = analysisData.getAnalysisDirPath();

			File fwd = new File(wd);
			// Creates the analysis directory and any missing parents before the template copy and
			// file writes below use it.
			fwd.mkdirs();
			LOGGER.info("*********************copying directory at path*********************** "
					+ fwd + "from source path=" + VersionConfig.BIOSCOPEROOT_VERSION_PATH);

			// Spaces become underscores to match the template folder name, so a workflow named
			// "Meta Run" is copied from <installDir>/etc/workflows/Meta_Run.
			String templateName = grw.getName().replaceAll(" ", "_");

			LOGGER.info("dir name = "
					+ rdxAnalyzerConfig.getInstallDir(analysisData
							.getAppVersion())
					+ File.separator
					+ "etc"
					+ File.separator
					+ "workflows" + File.separator + templateName);

			copyDirectory(
					new File(rdxAnalyzerConfig.getInstallDir(analysisData
							.getAppVersion())
							+ File.separator
							+ "etc"
							+ File.separator
							+ "workflows"
							+ File.separator + templateName), fwd);

			LOGGER.info("*********************creating AnalysisData.json file*********************** ");
			analysisData.toFile(fwd);

			LOGGER.info("*********************writing ionparams.jso file*********************** ");
			// writeDataToFile and writeToFile log their errors rather than throwing, so a failed
			// write here does not stop the setup.
			this.writeDataToFile(inputparamsJson, fwd, "ion_params_00.json");

			LOGGER.info("*********************writing DefaultTFs.conf file*********************** ");
			this.writeToFile(tfData, fwd, "DefaultTFs.conf");

			LOGGER.info("*********************writing analysisSamples.json file*********************** ");
			analysisData.writeAnalysisSamplesFile();

			LOGGER.info("***********Is this re-analysis? ****** isReanalysis="
					+ isReanalysis);
			// Only in a re-analysis are the parent run's results copied, so the new run starts
			// from existing actor outputs.
			if (isReanalysis) {

				for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {

					// Picks the prep whose assay is the parent assay found above and uses the path
					// of that prep's linked analysis. createSampleAnalysis stores such paths
					// ending in "outputs". The break stops after the first match.
					if (rdxExperimentLibraryprep.getRdxAssay().getId()
							.equals(assayParentId)) {
						String filePath = rdxExperimentLibraryprep
								.getAnalysis().getFilePath();

						copyDirectory(new File(filePath + File.separator
								+ "BaseCallingActor-00"),
								new File(fwd.getPath() + File.separator
										+ "outputs" + File.separator
										+ "BaseCallingActor-00"));

						copyDirectory(new File(filePath + File.separator
								+ "SigProcActor-00"),
								new File(fwd.getPath() + File.separator
										+ "outputs" + File.separator
										+ "SigProcActor-00"));

						copyDirectory(new File(filePath + File.separator
								+ "MetagenomicsActor-00"),
								new File(fwd.getPath() + File.separator
										+ "outputs" + File.separator
										+ "MetagenomicsActor-00"));

						copyDirectory(new File(filePath + File.separator
								+ "InputController-00"),
								new File(fwd.getPath() + File.separator
										+ "outputs" + File.separator
										+ "InputController-00"));

						// The .out files sit one level above outputs, so the "outputs" segment is
						// removed from the path; "/data/runA/outputs" gives
						// "/data/runA/SigProcActor-00.out", copied to the top of the new working
						// directory.
						org.apache.commons.io.FileUtils.copyFile(new File(
								filePath.replace(File.separator + "outputs", "")
										+ File.separator
										+ "SigProcActor-00"
										+ ".out"), new File(fwd.getPath()
								+ File.separator
								+ "SigProcActor-00"
								+ ".out"));

						org.apache.commons.io.FileUtils.copyFile(new File(
								filePath.replace(File.separator + "outputs", "")
										+ File.separator
										+ "BaseCallingActor-00"
										+ ".out"), new File(fwd.getPath()
								+ File.separator
								+ "BaseCallingActor-00"
								+ ".out"));
						org.apache.commons.io.FileUtils.copyFile(new File(
								filePath.replace(File.separator + "outputs", "")
										+ File.separator
										+ "MetagenomicsActor-00"
										+ ".out"), new File(fwd.getPath()
								+ File.separator
								+ "MetagenomicsActor-00"
								+ ".out"));
						org.apache.commons.io.FileUtils.copyFile(new File(
								filePath.replace(File.separator + "outputs", "")
										+ File.separator
										+ "InputController-00"
										+ ".out"), new File(fwd.getPath()
								+ File.separator
								+ "InputController-00"
								+ ".out"));
						LOGGER.info("***********Note -- files copied");
						break;
					}
				}
			}

			Map<String, String> configMap = new HashMap<String, String>();
			// assayParentId must have been set by the linking loop. If assayId matched no prep, it
			// is still null, this call throws, and the catch logs and rethrows.
			configMap.put("assayId", assayParentId.toString());

			// parentAssay is set only when no assayId was given; in a re-analysis the matched
			// assay supplies the plugin settings.
			if(parentAssay != null){
				setPlugins(parentAssay,configMap);
			}else{
				setPlugins(reAnalysisAssay,configMap);
			}
			// The break at the end means only the first prep the set yields supplies the input
			// path, primer file, databases and saved parameters.
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				configMap.put(
						"sp.input.path",
						rdxExperimentLibraryprep.getRdxExperiment()
								.getExpDir());
				RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
				ReferenceFile primerReferenceFile = rdxAssay.getPrimerFile();
				configMap
						.put(DxConstants.MetagenomicsActorParamKeys.KEY_PRIMER_FILE
								.getValue(),
								createNewPrimerFile(wd, primerReferenceFile));

				// Joins reference library names with commas, e.g. "silva" then "ncbi" gives
				// "silva,ncbi", while the directory keeps the file path of the last mapping
				// visited. With no mappings, both values stay empty strings.
				Set<RdxAssayRefLibMapping> rdxAssayRefLibMappingList = rdxAssay
						.getRdxAssayRefLibMappingList();
				StringBuilder refLibDatabaseNmae = new StringBuilder();
				String refLibDirectoryName = "";
				for (RdxAssayRefLibMapping rdxAssayRefLibMapping : rdxAssayRefLibMappingList) {
					ReferenceFile libReferenceFile = referenceFileDAO
							.getReferencesByID(rdxAssayRefLibMapping
									.getFileRefLibId());
					if (refLibDatabaseNmae.length() > 1) {
						refLibDatabaseNmae.append(","
								+ libReferenceFile.getName());
						refLibDirectoryName = libReferenceFile.getFilePath();
					} else {
						refLibDatabaseNmae.append(libReferenceFile.getName());
						refLibDirectoryName = libReferenceFile.getFilePath();
					}
				}
				configMap
						.put(DxConstants.MetagenomicsActorParamKeys.KEY_METAGENOMICS_DATABASES
								.getValue(), refLibDatabaseNmae.toString());

				configMap
						.put(DxConstants.MetagenomicsActorParamKeys.KEY_MEATGENOMICS_ANALYSIS_DATABASE_DIR
								.getValue(), refLibDirectoryName);
				// hard coded for metagenomics workflows
				configMap
						.put(DxConstants.MetagenomicsActorParamKeys.KEY_AUTOMATIC_REBLAST
								.getValue(), "1");

				Set<RdxAssaySavedParameters> rdxAssaySavedParametersSet = rdxAssay
						.getRdxAssaySavedParameters();
				for (RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParametersSet) {
					LOGGER.info("rdxAssaySavedParameters.getRdxAssayparameters().getKey()="
							+ rdxAssaySavedParameters.getRdxAssayparameters()
									.getKey());
					LOGGER.info("rdxAssaySavedParameters.getRdxAssayparameters().getName()"
							+ rdxAssaySavedParameters.getRdxAssayparameters()
									.getName());
					// Saved assay parameters only fill keys not set yet, so they cannot replace
					// the input path, primer file, databases or reblast flag set above.
					if (!configMap.containsKey(rdxAssaySavedParameters
							.getRdxAssayparameters().getKey())) {
						configMap.put(rdxAssaySavedParameters
								.getRdxAssayparameters().getKey(),
								rdxAssaySavedParameters.getParamValue());
					}
				}
				break;
			}

			configMap.put("appVersion", grw.getAppVersion()
					.getId());

			LOGGER.info("*********************starting generation of ini files from MetagenomicsAnalyzer*********************** ");

			// Generates the workflow's ini files into the working directory from configMap and the
			// workflow id. This must come after every configMap entry is set and before
			// startAnalysis.
			preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd,
					analysisData);

			LOGGER.info("*************** All setting up to Start analysis ******************");
			this.startAnalysis(analysisData);
		} catch (Exception e) {
			LOGGER.error("Error while starting analysis", e);
			throw e;
		}
		return statusMap;
	}

	/**
	 * Serializes the experiment parameters to JSON with Gson and writes them through writeToFile.
	 * Any failure is logged and not passed to the caller.
	 */
	public void writeDataToFile(ExperimentJson inputParams, File fwd,
			String fileName) {
		try {
			Gson gson = new Gson();
			String jsonString = gson.toJson(inputParams);
			this.writeToFile(jsonString, fwd, fileName);

		} catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}

	/**
	 * Writes the string as the whole content of fwd/fileName. Errors are logged and swallowed, so
	 * the caller cannot tell whether the file exists.
	 */
	public void writeToFile(String jsonString, File fwd, String fileName) {
		try {
			FileWriter file = new FileWriter(fwd + File.separator + fileName);
			file.write(jsonString);
			file.flush();
			file.close();

		} catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}

	/**
	 * Copies the whole tree with Commons IO. An IOException, for example from a missing source
	 * directory, propagates and aborts analyzeRDXSamples.
	 */
	private static void copyDirectory(File source, File dest) throws IOException {
		FileUtils.copyDirectory(source, dest);
	}

	/**
	 * Returns null; only the library-based entry point above does any work here.
	 */
	public Map<String, String> analyzeSamples(GRWorkflow grw,
			List<Specimen> sampleLI, User user, String collaborationId, AnalysisData analysisData) throws Exception {
		return null;
	}

	/**
	 * Builds the Analysis record with status NOTSTARTED, progress 0 and QC not started. It then
	 * saves the record, copies the new id, name and directory back into analysisData, and returns
	 * it.
	 */
	protected Analysis createSampleAnalysis(GRWorkflow grw,
			List<RdxLibrary> sampleLI, String inisDir, AnalysisData analysisData)
			throws Exception {
		Analysis a = new Analysis();
		String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData
				.getAnalysisName());
		a.setName(analysisName);
		a.setWorkflow(grw.getId());
		a.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
		a.setCheckedOut(false);
		// If the workflow is of type annotation, the QC step will not be
		// executed
		if (grw.getApplicationType().equals(Constants.WorkflowApplicationType.ANNOTATION.getValue())) {
			a.setQcStatus(Constants.QCStatus.QC_NA.getValue());
		}
		Date currentDate = new Date();
		a.setCreatedOn(currentDate);
		a.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
		a.setOverallProgress(0);
		try {
			// The stored path is the analysis directory plus "outputs"; a later re-analysis reads
			// the parent's actor folders from here and its .out files from one level up.
			a.setFilePath(inisDir + File.separator + "outputs");
			a.setAppVersion(grw.getAppVersion());
			// A failed save is logged and rethrown, so analysisData is left unchanged and no
			// directory work starts.
			analysisDAO.saveAnalysis(a);

			LOGGER.info("*********************created analysis entry with id*********************** "
					+ a.getId());

		} catch (Exception e) {
			LOGGER.error("Error while creating analysis id entry", e);
			throw e;
		}
		LOGGER.info("Analysis object is created with database id = " + a.getId());
		analysisData.setAnalysisId(a.getId());
		analysisData.setAnalysisName(analysisName);
		analysisData.setAnalysisDirPath(inisDir);
		return a;
	}

	/**
	 * Always returns <dir>/primers.fasta, where dir is the working directory that
	 * analyzeRDXSamples passes in as installationDirectory.
	 */
	private String createNewPrimerFile(String installationDirectory,
			ReferenceFile primerReferenceFile) throws IOException {

		String fileNameWithPath = installationDirectory + File.separator
				+ METAGEMONICS_PRIMER_FILE_NAME;
		// With no primer reference or an empty path, an empty primers.fasta is created so the
		// returned path still names a file; createNewFile leaves an existing file unchanged.
		if (primerReferenceFile == null
				|| primerReferenceFile.getFilePath() == null
				|| primerReferenceFile.getFilePath().isEmpty()) {

			File newEmptyPrimerFile = new File(fileNameWithPath);
			newEmptyPrimerFile.createNewFile();
		} else {

			File originalPrimerFile = new File(
					primerReferenceFile.getFilePath());
			if (originalPrimerFile.exists()) {
				LOGGER.info("Copying file from "
						+ primerReferenceFile.getFilePath());
				org.apache.commons.io.FileUtils
						.copyFile(
								new File(primerReferenceFile.getFilePath()),
								new File(installationDirectory + File.separator
										+ METAGEMONICS_PRIMER_FILE_NAME));
			} else {
				// A recorded path that no longer exists is only logged, so the returned path may
				// name a file that is missing or left over from earlier.
				LOGGER.error("The original primer file does not exist, file name stored in DB ="
						+ primerReferenceFile.getFilePath());
			}
		}
		return fileNameWithPath;

	}

}
