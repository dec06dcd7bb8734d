/*
 * Sets up and launches one multi-sample analysis from a list of sequencing libraries and their
 * experiment library preps. analyzeRDXSamples copies settings from the incoming AnalysisData into
 * a new RdxAnalysisData marked "MULTI" and gathers per-library sample ids, barcodes and
 * cellularity values. It then saves an Analysis row through createSampleAnalysis and links the
 * preps to it. Next it builds the working directory from a workflow template and writes the JSON
 * and config files; for a reanalysis it also copies the parent's outputs. Finally it assembles a
 * config map for ini generation and hands off to the inherited startAnalysis, so each step relies
 * on files written by the ones before it.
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
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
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

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as the Spring bean "multiSampleAnalyzer"; the DAO and builder fields below are filled
 * by autowiring, not by callers.
 */
@Service("multiSampleAnalyzer")
public class MultiSampleAnalyzer extends RdxAnalyzer {
	private static final Log LOGGER = LogFactory.getLog(MultiSampleAnalyzer.class);
	
	@Autowired
	private RdxAnalysisDAO analysisDAO;
	
	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private PreprocessingBuilder preprocessingBuilder;
	
	@Autowired
	private WorkflowActorDAO workflowActorDAO;
	
	/**
	 * Supplies the injected WorkflowActorDAO to the RdxAnalyzer base class.
	 */
	@Override
	protected WorkflowActorDAO getWorkFlowActorDAO() {
		
		return workflowActorDAO;
	}
	
	/**
	 * Any exception inside the try block is logged and rethrown, so callers can tell a failed
	 * start from a successful one.
	 */
	@Override
	public Map<String, String> analyzeRDXSamples(List<RdxLibrary> rdxLibraries, GRWorkflow grw, String collaborationId, AnalysisData inputAnalysisData,ExperimentJson inputparamsJson, 
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps, Integer assayId, String tfData)throws Exception{
		LOGGER.info("*********************Inside analyzeRDXSamplesr*********************** ");
		// Nothing is put into statusMap below, so a successful call returns an empty map.
		final Map<String,String> statusMap = new HashMap<String, String>();
		
		setRootAndCollaborationPaths(inputAnalysisData);
		
		final String appType = inputAnalysisData.getApplicationType();
		
		try{
			// Only this first library is later passed to createSampleAnalysis; an empty list makes
			// get(0) throw, which the catch block logs and rethrows.
			RdxLibrary samples = rdxLibraries.get(0);
			RdxAnalysisData analysisData = new RdxAnalysisData(appType);
			
			analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
			analysisData.setUserName(inputAnalysisData.getUserName());
			// The application type comes from the workflow, replacing the appType given to the
			// constructor from the input data.
			analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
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
			
			List<String> sampleIds = new ArrayList<String>();			
			List<String> sampleNames = new ArrayList<String>();
			List<String> barcodeIds = new ArrayList<String>();
			List<String> sampleGroupIds = new ArrayList<String>();
			List<Integer> percentCellularities = new ArrayList<Integer>();
			
			RdxAssay rdxAssay = null;
			// Uses the assay of whichever prep the set's iterator yields first; a null or empty
			// set leaves rdxAssay null, and then no cellularity values are collected.
			if (null != rdxExperimentLibrarypreps && !rdxExperimentLibrarypreps.isEmpty()){
				for (Iterator iterator = rdxExperimentLibrarypreps.iterator(); iterator.hasNext();) {
					RdxExperimentLibraryprep rdxExperimentLibraryprep = (RdxExperimentLibraryprep) iterator.next();
					rdxAssay =  rdxExperimentLibraryprep.getRdxAssay();
					break;
				}
			}
			for (RdxLibrary libraryData : rdxLibraries) {
				// Ids are prefixed database ids, e.g. library 42 in prep 7 gives "Lib42" and
				// "LibPrep7"; libraries from the same prep share one group id.
				String sampleId = "Lib"+String.valueOf(libraryData.getId());
				String sampleGroupId = "LibPrep"+ String.valueOf(libraryData.getRdxLibraryprep().getId());
				String relation = libraryData.getLibraryType();
				String gender = libraryData.getRdxLibraryprep().getRdxSpecimen().getGender();
				
				sampleIds.add(sampleId);
				sampleGroupIds.add(sampleGroupId);
				sampleNames.add(libraryData.getLibraryName());
				
				RdxDnabarcode rdxDnabarcode = libraryData.getRdxDnabarcode();
				barcodeIds.add(rdxDnabarcode.getIdStr());
				analysisData.addSampleId(sampleId,relation);
				analysisData.addSampleGender(gender);								
				analysisData.addSampleName(libraryData.getLibraryName());
				
				// When an assay exists, each library adds exactly one value, so the cellularity
				// list is either empty or as long as sampleIds. If the assay's percentCellularity
				// is null, every sample gets 0; otherwise the specimen's tumor cellularity is used
				// (e.g. 60), or 0 when the specimen has none.
				if(null != rdxAssay) {
					if(null == rdxAssay.getPercentCellularity()) {
						percentCellularities.add(0);
						LOGGER.info("Percent cellularities for sample [" +sampleId+"] is set to 0.");
					} else if(null != libraryData.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity()) {
						percentCellularities.add(libraryData.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity());
						LOGGER.info("Percent cellularities for sample [" +sampleId+"] is set to :"+libraryData.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity());
					} else {
						percentCellularities.add(0);
						LOGGER.info("Percent cellularities for sample [" +sampleId+"] is set to 0.");
					}
				}
			}		
			analysisData.setBarcodeIds(barcodeIds);
			analysisData.setSampleGroupIds(sampleGroupIds);
			analysisData.setPercentCellularities(percentCellularities);
			
			// The same input name is turned into the analysis name again inside
			// createSampleAnalysis, so the directory name and the saved name agree.
			String analysisName = AnalysisUtils.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());
			File inisDir = makeAnalysisDirPath(root, analysisName, new String[]{inputAnalysisData.getAnalysisName()});
			analysisData.setAnalysisDirPath(inisDir.getPath());
			
			LOGGER.info("*************************Creating new analysis object***************************");
			
			// Saves the Analysis row first, because its id is needed to link the preps and is
			// copied back into analysisData.
			Analysis a = createSampleAnalysis(grw, Arrays.asList(samples), inisDir.getPath(), analysisData);
			
			LOGGER.info("*********************updating experiment samples with analysis id*********************** "+a.getId());
			
			RdxAssay parentAssay = null;
			RdxAssay reAnalysisAssay = null;
			boolean isReanalysis = false;
			Integer assayParentId = null;
			// With no assayId (a first analysis), every prep is linked and parentAssay ends up as
			// the assay of the last prep visited. With an assayId (a reanalysis), only preps whose
			// assay has that id are linked, and the parent id comes from that assay's own parent
			// assay. If assayId matches no prep, both assays stay null and assayParentId stays
			// null.
			for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
				
				if (assayId == null) {
					rdxExperimentLibraryprep.setAnalysis(a);
					parentAssay = rdxExperimentLibraryprep.getRdxAssay();
					assayParentId = parentAssay.getId();
				} else if(assayId.equals(rdxExperimentLibraryprep.getRdxAssay().getId())) {
					rdxExperimentLibraryprep.setAnalysis(a);
					reAnalysisAssay = rdxExperimentLibraryprep.getRdxAssay();
					assayParentId = reAnalysisAssay.getRdxAssay().getId();
					isReanalysis = true;
				}
				
				// The whole set is saved on each pass, so three preps mean three saves of all
				// three.
				experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
			}
			
			// The parameter map is empty here; analysisData receives this same map object.
			final Map<String,Map<String,String>> paramsMap = new HashMap<String, Map<String,String>>();		
			analysisData.setParameterMap(paramsMap);
			analysisData.setWorkflowName(grw.getName());
			
			LOGGER.info("app version = " + inputAnalysisData.getAppVersion());
			analysisData.setAppVersion(inputAnalysisData.getAppVersion());
			String wd = analysisData.getAnalysisDirPath();
			File fwd = new File(wd);
			fwd.mkdirs();			
			LOGGER.info("*********************copying directory at path*********************** "+fwd+"from source path="+VersionConfig.BIOSCOPEROOT_VERSION_PATH);
			// The template folder is the workflow name with spaces turned into underscores, e.g.
			// "Tumor Normal Pair" becomes "Tumor_Normal_Pair", found under etc/workflows in the
			// install directory for the app version.
			String templateName = grw.getName().replaceAll(" ", "_");
			copyDirectory(new File(rdxAnalyzerConfig.getInstallDir(analysisData.getAppVersion()) + File.separator + "etc" + File.separator + "workflows" + File.separator + templateName), fwd);
			LOGGER.info("*********************creating AnalysisData.json file*********************** ");
			analysisData.toFile(fwd);
			
			LOGGER.info("*********************writing ionparams.jso file*********************** ");
			// writeDataToFile and writeToFile only log their failures, so a missing params or TF
			// file does not stop the analysis from starting.
			writeDataToFile(inputparamsJson, fwd,"ion_params_00.json");
			
			LOGGER.info("*********************writing DefaultTFs.conf file*********************** ");
			writeToFile(tfData, fwd,"DefaultTFs.conf");
			
			LOGGER.info("*********************writing analysisSamples.json file*********************** ");
			// IGV file settings must be placed on analysisData before the samples file is written.
			setFilesForIGVForSampleAnalysis(analysisData, rdxExperimentLibrarypreps);
			analysisData.writeAnalysisSamplesFile();
			
			// Fills the QC protocol on analysisData so the following line has JSON to write.
			getQCProtocol(analysisData, grw);
			writeToFile(analysisData.getQcProtocolAsJSON(), fwd,"qcprotocol.json");
			
			// Reanalysis reuses the parent's results: the parent Analysis file path ends in
			// "outputs" (as createSampleAnalysis sets it), so the two actor folders are copied
			// from there into the new outputs folder. The .out files sit one level up, found by
			// removing the separator plus "outputs", e.g. /data/A1/outputs gives
			// /data/A1/SigProcActor-00.out.
			if(isReanalysis) {
				// Reuse the parent assay's signal processing and base calling outputs
				for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
					if(rdxExperimentLibraryprep.getRdxAssay().getId().equals(assayParentId)) {
						String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
						copyDirectory(
								new File(filePath+File.separator+"BaseCallingActor-00"),
								new File(fwd.getPath()+File.separator+"outputs"+ File.separator+"BaseCallingActor-00"));
						copyDirectory(
								new File(filePath + File.separator + "SigProcActor-00"),
								new File(fwd.getPath() + File.separator+ "outputs" + File.separator + "SigProcActor-00"));
						FileUtils.copyFile(
								new File(filePath.replace(File.separator + "outputs","") + File.separator+ "SigProcActor-00.out"),
								new File(fwd.getPath()+ File.separator + "SigProcActor-00.out"));
						FileUtils.copyFile(
								new File(filePath.replace(File.separator+ "outputs", "") + File.separator+ "BaseCallingActor-00.out"),
								new File(fwd.getPath() + File.separator	+ "BaseCallingActor-00.out"));
						
						// Only the first prep whose assay is the parent is copied from.
						break;
					}
				}
			}
			Map<String, String> configMap = new HashMap<String, String>();
			// Annotation sources and plugins come from the first-analysis assay when there is one,
			// else from the reanalysis assay.
			if(parentAssay != null) {
				getAnnotationSourcesString(parentAssay, configMap);
				setPlugins(parentAssay, configMap);
			} else {
				getAnnotationSourcesString(reAnalysisAssay, configMap);
				setPlugins(reAnalysisAssay, configMap);
			}
			// The "assayId" entry always holds the parent id: the prep's own assay on a first run,
			// the parent of the chosen assay on a reanalysis.
			configMap.put("assayId", assayParentId.toString());
			
			// The break means only the first prep from the iterator supplies the input path, CNV
			// and assay settings.
			for (Iterator iterator = rdxExperimentLibrarypreps.iterator(); iterator.hasNext();) {
				RdxExperimentLibraryprep rdxExperimentLibraryprep = (RdxExperimentLibraryprep) iterator.next();
				configMap.put("sp.input.path", rdxExperimentLibraryprep.getRdxExperiment().getExpDir());
				// The level is taken from getVcLevel and the type from getVcType; type becomes "1"
				// only when the VC type equals the SOMATIC assay type value.
				String level = ((rdxExperimentLibraryprep.getRdxAssay().getVcLevel().equals(DxConstants.ASSAY_LEVEL.LOW.getValue()))?"LOW":"HIGH");
				String type = ((rdxExperimentLibraryprep.getRdxAssay().getVcType().equals(DxConstants.ASSAY_TYPE.SOMATIC.getValue()))?"1":"0");
				configMap.put("cnv.sensitivity",level);
				configMap.put("cnv.somatic",type);
				// CNV is switched on only when the assay has a baseline with a saved id; its file
				// path becomes the CNV reference, and otherwise both keys stay absent.
				if(null != rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline() && null != rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline().getId()){
					RdxCnvBaseline rdxCnvbaseline = rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline();
					LOGGER.info("Setting CNVActor Parameters..");
					configMap.put(DxConstants.CnvActorParamKeys.KEY_ENABLE_CNV.getValue(),"true");
					configMap.put(DxConstants.CnvActorParamKeys.KEY_CNV_REFERENCE_FILE_PATH.getValue(),rdxCnvbaseline.getFilePath());
				}
				setConfigMapForAssayData(rdxExperimentLibraryprep.getRdxAssay(), configMap);
				break;
			}
			
			// The app version entry is the workflow's app version id, not the version string set
			// on analysisData.
			configMap.put("appVersion", grw.getAppVersion().getId());
			LOGGER.info("*********************starting generation of ini files*********************** ");
			// The ini files are generated into the working directory before startAnalysis, which
			// runs from that directory.
			preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd, analysisData);
			LOGGER.info("*************** All setting up to Start analysis ******************");
			startAnalysis(analysisData);
		}catch (Exception e) {
			LOGGER.error("Error while starting analysis", e);
			throw e;
		}
		return statusMap;
	}
	
	/**
	 * Serializes the params object to JSON with Gson and passes the text to writeToFile; a failure
	 * is logged and not thrown.
	 */
	public void writeDataToFile(ExperimentJson inputParams, File fwd, String fileName){
		try{
		Gson gson = new Gson();
		String jsonString = gson.toJson(inputParams);
		writeToFile(jsonString, fwd,fileName);
		}catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}
	
	/**
	 * Writes the string to fwd/fileName, replacing any existing file; any exception is logged and
	 * swallowed, so callers can't tell that a write failed.
	 */
	public void writeToFile(String jsonString, File fwd, String fileName){
		try{
	        FileWriter file = new FileWriter(fwd+File.separator+fileName);
	        file.write(jsonString);
	        file.flush();
	        file.close();
		}catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}

	/**
	 * Copies the contents of source into dest, creating dest as needed; a failed copy throws
	 * IOException and ends analyzeRDXSamples through its catch block.
	 */
	private static void copyDirectory(File source, File dest) throws IOException {
	    FileUtils.copyDirectory(source, dest);
	}
	
	public Map<String, String> analyzeSamples(GRWorkflow grw, List<Specimen> sampleLI, User user, String collaborationId, AnalysisData analysisData)	throws Exception {		
		return null;
	}
	
	/**
	 * Saves a new Analysis entity whose file path is inisDir/outputs, then copies its id, name and
	 * directory back into analysisData. A failed save is logged and rethrown, unlike the file
	 * writers of this class.
	 */
	protected Analysis createSampleAnalysis(GRWorkflow grw,	List<RdxLibrary> sampleLI, String inisDir, AnalysisData analysisData) throws Exception {
		

		Analysis a = new Analysis();	
		final String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData.getAnalysisName());		
		a.setName(analysisName);
	    a.setWorkflow(grw.getId());
		// QC starts as not started, except that annotation workflows get the "not applicable"
		// status.
		a.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
		a.setCheckedOut(false);
		
		if (grw.getApplicationType().equals(Constants.WorkflowApplicationType.ANNOTATION.getValue()) ) {
			a.setQcStatus(Constants.QCStatus.QC_NA.getValue());
		}		
		Date currentDate = new Date();
		a.setCreatedOn(currentDate);
		a.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());	
		a.setOverallProgress(0);
		try{
		// The "outputs" suffix is what the reanalysis step strips to find a parent's .out files.
		a.setFilePath(inisDir + File.separator + "outputs");
		a.setAppVersion(grw.getAppVersion());
		
			
		analysisDAO.saveAnalysis(a);
		LOGGER.info("*********************created analysis entry with id*********************** "+a.getId());
		}catch(Exception e){
			LOGGER.error("Error while creating analysis id entry", e);
			throw e;
		}
		
		LOGGER.info("Analysis object is created with database id = "+a.getId());
		
		// Writes the saved id and name back so the files written later carry the database id.
		analysisData.setAnalysisId(a.getId());
		analysisData.setAnalysisName(analysisName);
		analysisData.setAnalysisDirPath(inisDir);
		
		return a;
	}
}
