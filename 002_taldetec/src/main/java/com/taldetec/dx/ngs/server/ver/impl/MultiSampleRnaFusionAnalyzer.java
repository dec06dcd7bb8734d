/*
 * Sets up and starts one multi-sample RNA fusion analysis for a set of libraries from one
 * experiment. analyzeRDXSamples turns each library, and each control barcode of the experiment,
 * into a sample, and copies the caller's settings into a fresh RdxAnalysisData.
 * createSampleAnalysis then saves a new Analysis row, and the library preps are linked to it. A
 * working directory is built from the workflow template and filled with JSON and config files,
 * reusing a parent run's signal-processing and base-calling outputs on reanalysis. Finally a
 * config map drives ini-file generation before startAnalysis; the file writers log and swallow
 * their own errors, while other failures are rethrown.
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
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentControlsBarcode;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.dx.ngs.server.ver.RdxAnalyzer;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.mgc.entities.Specimen;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.GRWorkflow;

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
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Analyzer to setup analysis for multi-sample RNA fusion
 * 
 */
@Service("multiSampleRnaFusionAnalyzer")
public class MultiSampleRnaFusionAnalyzer extends RdxAnalyzer {
	private static final Log LOGGER = LogFactory.getLog(MultiSampleRnaFusionAnalyzer.class);

	@Autowired
	private RdxAnalysisDAO analysisDAO;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private PreprocessingBuilder preprocessingBuilder;
	
	@Autowired
	private WorkflowActorDAO workflowActorDAO;		
	
	/**
	 * Hands the injected WorkflowActorDAO to the RdxAnalyzer base class through its overridable
	 * accessor.
	 */
	@Override
	protected WorkflowActorDAO getWorkFlowActorDAO(){
		return workflowActorDAO;
	}
	

	/**
	 * The returned statusMap is never filled here, so callers get an empty map on success; any
	 * failure reaches them as a rethrown exception instead.
	 */
	@Override
	public Map<String, String> analyzeRDXSamples(List<RdxLibrary> rdxLibrarieList, GRWorkflow grw,
			String collaborationId, AnalysisData inputAnalysisData, ExperimentJson  inputparamsJson,
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps, Integer assayId, String tfData) throws Exception {

		LOGGER.info("*********************Inside analyzeRDXSamplesr*********************** ");

		Map<String, String> statusMap = new HashMap<String, String>();

		// Runs first; the inherited root field is read further down when makeAnalysisDirPath
		// builds the analysis directory.
		setRootAndCollaborationPaths(inputAnalysisData);

		String appType = inputAnalysisData.getApplicationType();

		RdxAnalysisData analysisData = null;

		try {
			// Assay, reference and experiment all come from the first element of the set. An empty
			// set throws NoSuchElementException, which the outer catch logs and rethrows to the
			// caller.
			RdxAssay assay = rdxExperimentLibrarypreps.iterator().next().getRdxAssay();
			
			String referenceFilePath = assay.getIr40ReferencefileByFusionRefFile().getFilePath();
			
			File referenceFile = new File(referenceFilePath);
			
			String referenceName = referenceFile.getName();
			
			// Drops the extension, for example "/refs/hg19.fasta" gives "hg19"; a file name with
			// no dot makes lastIndexOf return -1 and substring throw
			// StringIndexOutOfBoundsException.
			referenceName = referenceName.substring(0, referenceName.lastIndexOf("."));
			
			Map<String, Map<String, Object>> barcodeInfo = inputparamsJson.getBarcodeInfo();
			
			// Adds referenceName to every barcode entry of inputparamsJson in place, so the
			// ion_params_00.json written later carries it.
			for(String barcodeName:barcodeInfo.keySet()){
				Map<String, Object> barcodeData = barcodeInfo.get(barcodeName);
				barcodeData.put("referenceName", referenceName);
			}
			
			// The first library alone supplies the specimen custom attributes and the library
			// passed to createSampleAnalysis; an empty list throws IndexOutOfBoundsException here.
			RdxLibrary rdxLibrary = rdxLibrarieList.get(0);
			List<String> rnaBarcodeList = new ArrayList<String>();
			analysisData = new RdxAnalysisData(appType);

			List<SampleData> sampleDataList = new ArrayList<SampleData>();
			List<String> sampleGroupIds = new ArrayList<String>();
			List<String> barCodeIds = new ArrayList<String>();

			// One sample per library: library id 42 in prep 9 gives sample id "Lib42" and group
			// "LibPrep9", and an RNA library with barcode "BC1" also adds "BC1_rawlib.basecaller"
			// to rnaBarcodeList.
			for (RdxLibrary rdxLibraryN : rdxLibrarieList) {

				SampleData sampleData = new SampleData();
				sampleData.setSampleId("Lib" + rdxLibraryN.getId());
				sampleData.setRelation(rdxLibraryN.getLibraryType());
				sampleData.setGender(rdxLibraryN.getRdxLibraryprep().getRdxSpecimen()
						.getGender());
				sampleGroupIds.add("LibPrep" + rdxLibraryN.getRdxLibraryprep().getId());
				
				if(DxConstants.LibraryType.RNA.getValue().equals(rdxLibraryN.getLibraryType())){
					rnaBarcodeList.add(rdxLibraryN.getRdxDnabarcode().getIdStr()+ "_rawlib.basecaller");
				}
				
				sampleData.setSampleName(rdxLibraryN.getLibraryName());
				sampleDataList.add(sampleData);
				
				RdxDnabarcode rdxDnabarcode = rdxLibraryN.getRdxDnabarcode();
				String idStr = rdxDnabarcode.getIdStr();
				barCodeIds.add(idStr);
			}

			RdxExperiment rdxExperiment = rdxExperimentLibrarypreps.iterator().next().getRdxExperiment();
					
			Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes = rdxExperiment.getRdxExperimentControlsBarcodes();
			
			// Each experiment control becomes an extra RNA sample in the NTC control group, named
			// after its template type, with gender "Unknown"; its barcode is added only when the
			// control has one.
			for (RdxExperimentControlsBarcode rdxExperimentControlsBarcode : rdxExperimentControlsBarcodes) {
				
				String controlGroupId = null;
				String controlName = null;
				if (rdxExperimentControlsBarcode.getRdxDnabarcode() != null) {
					String controlBarcode = rdxExperimentControlsBarcode
							.getRdxDnabarcode().getIdStr();
					barCodeIds.add(controlBarcode);
				}

				RdxInternalcontrol rdxInternalcontrol = rdxExperimentControlsBarcode
						.getRdxInternalcontrol();
				String relation = DxConstants.LIBRARY_TYPE.RNA.getValue();
				controlGroupId = DxConstants.CONTROL_GROUP_ID.NTC_CONTROL.getValue();
				controlName = rdxInternalcontrol.getRdxTemplateTypes().getValue();
				
				SampleData sampleData = new SampleData();
				sampleData.setSampleId(controlName);
				sampleData.setRelation(relation);
				sampleData.setGender("Unknown");
				sampleData.setSampleName(controlName);
				sampleDataList.add(sampleData);
				sampleGroupIds.add(controlGroupId);
			}
			
			// Sample ids, genders and names are added in sampleDataList order, libraries first and
			// then controls.
			analysisData.setSampleGroupIds(sampleGroupIds);
			analysisData.setBarcodeIds(barCodeIds);
			for (SampleData sampleData : sampleDataList) {
				analysisData.addSampleId(sampleData.getSampleId(),sampleData.getRelation());
				analysisData.addSampleGender(sampleData.getGender());
				analysisData.addSampleName(sampleData.getSampleName());
			}
			analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
			// Only percentage cellularity and cancer type are copied; with duplicate attribute
			// names the last one seen in set order wins, and both values later feed the cnv.*
			// config keys.
			Set<RdxSpecimenCustomAttributeValues> sampleCustomValues = rdxLibrary.getRdxLibraryprep().getRdxSpecimen().getRdxSpecimenCustomAttributeValueses();
			for(RdxSpecimenCustomAttributeValues rdxSamplecustomvalues:sampleCustomValues){
				String attributeName = rdxSamplecustomvalues.getRdxSpecimenAttributes().getAttributeName();
				if(attributeName.equals(DxConstants.IMPORT_HEADERS.PERCENTAGE_CELLULARITY.getValue())){
					analysisData.setCellularityPercent(rdxSamplecustomvalues.getValue());
				}else if(attributeName.equals(DxConstants.IMPORT_HEADERS.SAMPLE_GROUP_ID.getValue())){
					// the sample group id is not used for the analysis data
				}else if(attributeName.equals(DxConstants.IMPORT_HEADERS.CANCER_TYPE.getValue())){
					analysisData.setCancerType(rdxSamplecustomvalues.getValue());
				}
			}
			
			// Copies the caller's settings unchanged; only the relationship type is fixed, to
			// "MULTI".
			analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
			analysisData.setUserName(inputAnalysisData.getUserName());
			analysisData
					.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
			analysisData.setOrganizationName(inputAnalysisData.getOrganizationName());
			analysisData.setAsync(inputAnalysisData.getAsync());
			analysisData.setInstallDirectory(inputAnalysisData.getInstallDirectory());
			analysisData.setPluginIds(inputAnalysisData.getPluginIds());
			analysisData.setCnvBaselinePath(inputAnalysisData.getCnvBaselinePath());
			analysisData.setCnvBaselineType(inputAnalysisData.getCnvBaselineType());

			analysisData.setGenomicReferenceFile(inputAnalysisData.getGenomicReferenceFile());
			
			analysisData.setHotspotFile(inputAnalysisData.getHotspotFile());
			analysisData.setRegionFile(inputAnalysisData.getRegionFile());
			analysisData.setFusionFile(inputAnalysisData.getFusionFile());
			
			analysisData.setAnalysisId(inputAnalysisData.getAnalysisId());
			analysisData.setAnalysisName(inputAnalysisData.getAnalysisName());
			analysisData.setPrimerPath(inputAnalysisData.getPrimerPath());
			analysisData.setPrimerSequences(inputAnalysisData.getPrimerSequences());
			analysisData.setProjectRootPath(inputAnalysisData.getProjectRootPath());
			analysisData.setPropertyAdders(inputAnalysisData.getPropertyAdders());
			analysisData.setQcProtocolAsJSON(inputAnalysisData.getQcProtocolAsJSON());
			analysisData.setQcProtocolJSONFilePath(inputAnalysisData.getQcProtocolJSONFilePath());
			analysisData.setCollaborationDefaultFolderId(inputAnalysisData.getCollaborationDefaultFolderId());
			analysisData.setRelationshipType("MULTI");
			
			String analysisName = AnalysisUtils.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());

			File inisDir = RdxAnalyzer.makeAnalysisDirPath(root, analysisName,
					inputAnalysisData.getAnalysisName());

			analysisData.setAnalysisDirPath(inisDir.getPath());	
			LOGGER.info("*************************Creating new analysis object***************************");
			// Saves the Analysis row before the library preps are linked to it;
			// createSampleAnalysis also writes the new database id and name back into
			// analysisData.
			Analysis analysis = createSampleAnalysis(grw, Arrays.asList(rdxLibrary),
					inisDir.getPath(), analysisData);
			
			LOGGER.info("*********************updating experiment samples with analysis id*********************** "+analysis.getId());
			
			boolean isReanalysis = false;
			Integer assayParentId = null;
			RdxAssay parentAssay = null;
			RdxAssay reAnalysisAssay = null;
			
			// With no assayId every prep is linked and parentAssay ends as the assay of the last
			// prep iterated; otherwise only preps of that assay are linked and assayParentId
			// becomes its parent's id, for example assayId 7 whose parent assay is 3 gives 3.
			for(RdxExperimentLibraryprep rdxExperimentLibraryprep: rdxExperimentLibrarypreps){
				if(assayId == null){
					rdxExperimentLibraryprep.setAnalysis(analysis);
					parentAssay = rdxExperimentLibraryprep.getRdxAssay();
					assayParentId = parentAssay.getId();
				}else if(assayId.equals(rdxExperimentLibraryprep.getRdxAssay().getId())){
					rdxExperimentLibraryprep.setAnalysis(analysis);
					reAnalysisAssay = rdxExperimentLibraryprep.getRdxAssay();
					assayParentId = reAnalysisAssay.getRdxAssay().getId();
					isReanalysis = true;
				}
			
				// Saves the whole set, including the analysis links set so far.
				experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
			}

			
			Map<String, Map<String, String>> paramsMap = new HashMap<String, Map<String, String>>();
			
			analysisData.setParameterMap(paramsMap);

			analysisData.setWorkflowName(grw.getName());

			LOGGER.info("app version = " + inputAnalysisData.getAppVersion());

			analysisData.setAppVersion(inputAnalysisData.getAppVersion());
			
			String wd = analysisData.getAnalysisDirPath();
			
			File fwd = new File(wd);

			// Creates the working directory before the template copy and file writes; the boolean
			// result is ignored.
			fwd.mkdirs();

			LOGGER.info("*********************copying directory at path*********************** "+fwd+"from source path="+VersionConfig.BIOSCOPEROOT_VERSION_PATH);

			// A workflow named "RNA Fusion Multi" selects the template folder
			// etc/workflows/RNA_Fusion_Multi under the install directory of the analysis app
			// version.
			String templateName = grw.getName().replaceAll(" ", "_");

			copyDirectory(
					new File(rdxAnalyzerConfig.getInstallDir(analysisData.getAppVersion())
							+ File.separator + "etc"
							+ File.separator + "workflows" + File.separator
							+ templateName), fwd);
			

			LOGGER.info("*********************creating AnalysisData.json file*********************** ");
			analysisData.toFile(fwd);


			LOGGER.info("*********************writing ionparams.jso file*********************** ");
			writeDataToFile(inputparamsJson, fwd, "ion_params_00.json");
			
			
			LOGGER.info("*********************writing DefaultTFs.conf file*********************** ");
			// tfData goes to DefaultTFs.conf as given; a write error, including a null tfData, is
			// only logged and setup continues.
			writeToFile(tfData,fwd, "DefaultTFs.conf");
			

			LOGGER.info("*********************writing analysisSamples.json file*********************** ");
			// The IGV file settings must be on analysisData before the samples file is written
			// from it.
			setFilesForIGVForSampleAnalysis(analysisData, rdxExperimentLibrarypreps);
			analysisData.writeAnalysisSamplesFile();
			
			// qcprotocol.json is written from whatever QC protocol JSON analysisData holds after
			// this call.
			getQCProtocol(analysisData, grw);
			
			writeToFile(analysisData.getQcProtocolAsJSON(), fwd, "qcprotocol.json");
			
			if(isReanalysis){
				// reuse the signal processing and base calling outputs of the parent analysis
				for(RdxExperimentLibraryprep rdxExperimentLibraryprep: rdxExperimentLibrarypreps){
					// Uses the first prep whose assay is the parent assay; its Analysis file path
					// ends in "outputs", so "/data/a1/outputs" gives the actor folders there and
					// the .out logs in "/data/a1". If no prep matches, nothing is copied.
					if(rdxExperimentLibraryprep.getRdxAssay().getId().equals(assayParentId)){
						String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
						copyDirectory(new File(filePath+File.separator+"BaseCallingActor-00"), new File(fwd.getPath()+File.separator+"outputs"+File.separator+"BaseCallingActor-00"));
						copyDirectory(new File(filePath+File.separator+"SigProcActor-00"), new File(fwd.getPath()+File.separator+"outputs"+File.separator+"SigProcActor-00"));
						FileUtils.copyFile(new File(filePath.replace(File.separator+"outputs", "")+File.separator+"SigProcActor-00.out"), new File(fwd.getPath()+File.separator+"SigProcActor-00.out"));
						FileUtils.copyFile(new File(filePath.replace(File.separator+"outputs", "")+File.separator+"BaseCallingActor-00.out"), new File(fwd.getPath()+File.separator+"BaseCallingActor-00.out"));
						
	
						break;
					}
				}
			}
			
			Map<String,String> configMap = new HashMap<String,String>();
			// Annotation sources and plugins come from the parent assay on a first run, and from
			// the reanalysis assay otherwise.
			if(parentAssay != null){
				getAnnotationSourcesString(parentAssay, configMap);
				setPlugins(parentAssay, configMap);
			}else{
				getAnnotationSourcesString(reAnalysisAssay, configMap);
				setPlugins(reAnalysisAssay, configMap);
			}
			
			configMap.put("cnv.cancer.type", analysisData.getCancerType());
			configMap.put("cnv.tumor.cellularity", analysisData.getCellularityPercent());
			// Throws a NullPointerException when assayId matched no prep, because assayParentId
			// stays null. The surrounding catch logs and rethrows it, though the analysis row
			// already saved is left without a started run.
			configMap.put("assayId",assayParentId.toString());
			// Joins the RNA barcodes as "BC1_rawlib.basecaller,BC2_rawlib.basecaller", or an empty
			// string when no library is RNA.
			configMap.put("rnaBarcodes", StringUtils.join(rnaBarcodeList,","));
			// Only the first prep in set order is read because of the break; its vcLevel gives
			// "LOW" when it equals the LOW constant and "HIGH" for any other value.
			for(RdxExperimentLibraryprep rdxExperimentLibraryprep: rdxExperimentLibrarypreps){
				configMap.put("sp.input.path", rdxExperimentLibraryprep.getRdxExperiment().getExpDir());
				String level = rdxExperimentLibraryprep.getRdxAssay().getVcLevel().equals(DxConstants.ASSAY_LEVEL.LOW.getValue())?"LOW":"HIGH";
				// The somatic flag is decided by comparing getVcType with the ASSAY_TYPE
				// constant.
				String type = rdxExperimentLibraryprep.getRdxAssay().getVcType().equals(DxConstants.ASSAY_TYPE.SOMATIC.getValue())?"1":"0";
				configMap.put("cnv.sensitivity", level);
				configMap.put("cnv.somatic", type);
				break;
			}
			configMap.put("appVersion",grw.getAppVersion().getId());
			
			// Assay data settings come from the first prep's assay, whichever assay was chosen for
			// reanalysis.
			RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
			
			RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
			
			setConfigMapForAssayData(rdxAssay, configMap);

			LOGGER.info("*********************starting generation of ini files*********************** "
					);

			// The ini files are built from the finished configMap into the working directory, and
			// only then is the analysis started.
			preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd,
					analysisData);
			LOGGER.info("*************** All setting up to Start analysis ******************");
			startAnalysis(analysisData);
		} catch (Exception e) {
			LOGGER.error("Error while starting analysis", e);
			throw e;
		}

		return statusMap;
	}
	
	/**
	 * FileUtils.copyDirectory creates dest when absent and merges into it when it exists,
	 * overwriting files of the same name.
	 */
	private static void copyDirectory(File source, File dest) throws IOException {
		FileUtils.copyDirectory(source, dest);
	}
	
	
	/**
	 * Builds a NOTSTARTED analysis at progress 0 whose file path is inisDir/outputs, the same path
	 * a later reanalysis reads back from getFilePath to find this run's outputs.
	 */
	protected Analysis createSampleAnalysis(GRWorkflow grw,List<RdxLibrary> rdxLibraries,
			String inisDir, AnalysisData analysisData) throws Exception {
		Analysis analysis = new Analysis();
		String analysisName = AnalysisUtils
				.makeRDXAnalysisName(analysisData.getAnalysisName());
		analysis.setName(analysisName);
		analysis.setWorkflow(grw.getId());
		analysis.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
		analysis.setCheckedOut(false);
		// Annotation workflows have no QC step, so their QC status is set to not applicable
		// instead of not started.
		if (grw.getApplicationType().equals(
				Constants.WorkflowApplicationType.ANNOTATION.getValue())) {
			analysis.setQcStatus(Constants.QCStatus.QC_NA.getValue());
		}
		Date currentDate = new Date();
		analysis.setCreatedOn(currentDate);
		analysis.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
		analysis.setOverallProgress(0);
		
		try{
		analysis.setFilePath(inisDir + File.separator + "outputs");
		analysis.setAppVersion(grw.getAppVersion());
		analysisDAO.saveAnalysis(analysis);
		LOGGER.info("*********************created analysis entry with id*********************** "+analysis.getId());
		}catch(Exception e){
			LOGGER.error("Error while creating analysis id entry", e);
			throw e;
		}
		LOGGER.info("Analysis object is created with database id = "
				+ analysis.getId());

		// The database id is only known after saveAnalysis, so analysisData is updated here for
		// the files written afterwards.
		analysisData.setAnalysisId(analysis.getId());
		analysisData.setAnalysisName(analysisName);
		analysisData.setAnalysisDirPath(inisDir);

		return analysis;
	}
	
	/**
	 * Serializes the whole ExperimentJson with Gson; any failure is logged and not rethrown, so
	 * the caller carries on without the file.
	 */
	public void writeDataToFile(ExperimentJson  inputParams, File fwd, String fileName){
		
		try {
			
			Gson gson = new Gson();
			String jsonString = gson.toJson(inputParams);
			writeToFile(jsonString, fwd, fileName);
		} catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
		
	}
	
	/**
	 * Creates or overwrites fwd/fileName with the string; errors, including a null string, are
	 * logged with the same message for every file and not rethrown.
	 */
	public void writeToFile(String jsonString, File fwd , String fileName){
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
	 * This analyzer has no specimen-based path: the method does nothing and always returns null.
	 */
	public Map<String, String> analyzeSamples(GRWorkflow grWorkflow,
			List<Specimen> specimen, User user, String collaborationId,
			AnalysisData analysisData) throws Exception {
		return null;
	}
}
