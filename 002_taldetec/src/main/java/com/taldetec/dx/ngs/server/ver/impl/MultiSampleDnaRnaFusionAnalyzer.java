/*
 * Prepares and launches a multi-sample DNA/RNA fusion analysis from a list of libraries and their
 * experiment library preps. analyzeRDXSamples collects per-library sample data, barcodes and
 * cellularities, then adds the experiment's control barcodes. It copies settings from the incoming
 * AnalysisData into a new RdxAnalysisData and saves an Analysis record through
 * createSampleAnalysis, then links the library preps to that record. Next it fills a working
 * directory with a copied workflow template, JSON and config files, and, on reanalysis, the
 * parent's base-calling outputs. It finishes by building ini files and calling startAnalysis;
 * writeDataToFile and writeToFile log write errors instead of throwing them.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.server.ver.impl.RdxAnalysisData;
import com.taldetec.dx.ionreporter.services.helpers.PreprocessingBuilder;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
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
import java.util.Iterator;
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
 * Analyzer that runs a multi sample DNA/RNA fusion analysis.
 *
 */
@Service("multiSampleDnaRnaFusionAnalyzer")
public class MultiSampleDnaRnaFusionAnalyzer extends RdxAnalyzer {

    /**
     * LOGGER for MultiSampleDnaRnaFusionAnalyzer.
     */
    private static final Log LOGGER = LogFactory
            .getLog(MultiSampleDnaRnaFusionAnalyzer.class);

    /**
     * Used only by createSampleAnalysis to persist the new Analysis record, which assigns the id
     * later copied into the analysis data.
     */
    @Autowired
    private RdxAnalysisDAO analysisDAO;

    /**
     * Persists the experiment library preps after they have been pointed at the newly created
     * Analysis.
     */
    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;

    /**
     * Turns the config map built at the end of analyzeRDXSamples into ini files inside the working
     * directory.
     */
    @Autowired
    private PreprocessingBuilder preprocessingBuilder;
    
    /**
     * Injected so that getWorkFlowActorDAO can hand it to the RdxAnalyzer base class.
     */
    @Autowired
    private WorkflowActorDAO workflowActorDAO;
    
    /**
     * Returns the workflow actor DAO.
     */
    @Override
    protected WorkflowActorDAO getWorkFlowActorDAO() {
        return this.workflowActorDAO;
    }    
    /**
     * Kick start multi sample workflow.
     * @param rdxLibrarieList rdxLibraryList
     * @param grw GRWorkflow
     * @param collaborationId CollaborationId
     * @param inputAnalysisData analysisData
     * @param inputparamsJson inputparamsJson
     * @param rdxExperimentLibrarypreps rdxExperimentLibrarypreps
     * @param assayId assayId
     * @param tfData tfData
     * @return Map
     * @throws Exception Exception.
     */
    @Override
    public Map<String, String> analyzeRDXSamples(
            List<RdxLibrary> rdxLibrarieList, GRWorkflow grw,
            String collaborationId, AnalysisData inputAnalysisData,ExperimentJson inputparamsJson,Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps,
            Integer assayId, String tfData) throws Exception {
        
        LOGGER.info("*********************Inside analyzeRDXSamplesr*********************** ");
        Map<String, String> statusMap = new HashMap<String, String>();
        // Runs first because the root field it prepares is read later by makeAnalysisDirPath when
        // the analysis directory is chosen.
        setRootAndCollaborationPaths(inputAnalysisData);
        String appType = inputAnalysisData.getApplicationType();
        RdxAnalysisData analysisData = null;
        try {
            // The list must not be empty, or get(0) throws. This first library's specimen is the
            // only source of custom attributes, and it is the only library passed to
            // createSampleAnalysis.
            RdxLibrary rdxLibrary = rdxLibrarieList.get(0);
            List<String> dnaBarcodeList = new ArrayList<>();
            List<String> rnaBarcodeList = new ArrayList<>();

            analysisData = new RdxAnalysisData(appType);
            List<SampleData> sampleDataList = new ArrayList<SampleData>();
            List<String> sampleGroupIds = new ArrayList<String>();
            List<String> barCodeIds = new ArrayList<String>();
            // Filled in step with sampleGroupIds: libraries add an entry only when an assay was
            // found below, while every control adds 0.
            List<Integer> percentCellularities = new ArrayList<Integer>();

    		// Retrieve the assay of the first library prep
            RdxAssay rdxassay = null;
    		// A Set has no fixed position, so "first" is whichever prep its iterator returns
    		// first; the same iterator choice is used again at several points below.
    		if (null != rdxExperimentLibrarypreps && !rdxExperimentLibrarypreps.isEmpty()) {
    			Iterator<RdxExperimentLibraryprep> iterator = rdxExperimentLibrarypreps.iterator();
    			if (iterator.hasNext()) {
            		RdxExperimentLibraryprep rdxExperimentLibraryprep = iterator.next();
            		rdxassay = rdxExperimentLibraryprep.getRdxAssay();
    			}
    		}

            // Each library becomes one SampleData; for example, library id 42 with prep id 7 gives
            // sample id "Lib42" and group id "LibPrep7", and its relation is the raw library type.
            for (RdxLibrary rdxLibraryN : rdxLibrarieList) {
                SampleData sampleData = new SampleData();
                sampleData.setSampleId("Lib" + String.valueOf(rdxLibraryN
                        .getId()));
                sampleData.setRelation(rdxLibraryN.getLibraryType());
                sampleData.setGender(rdxLibraryN.getRdxLibraryprep().getRdxSpecimen().getGender());
                sampleGroupIds.add("LibPrep"+ String.valueOf(rdxLibraryN.getRdxLibraryprep().getId()));

    			// Use the specimen's tumor cellularity when the assay has a cellularity set, otherwise default to 0
    			if (null != rdxassay) {
    	    		// When the assay carries no cellularity, every library gets 0, whatever its
    	    		// specimen says; only a non-null assay value lets the specimen's tumor
    	    		// cellularity through, and a missing specimen value also falls back to 0.
    	    		if (null == rdxassay.getPercentCellularity()) {
    	    			percentCellularities.add(0);
            			LOGGER.info("Percent cellularities for sample [" + "Lib" + String.valueOf(rdxLibraryN
    	            					.getId())	+ "] is set to 0.");
    				} else {
    		    		if (null != rdxLibraryN.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity()) {
    		    			percentCellularities.add(rdxLibraryN.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity());
    		    			LOGGER.info("Percent cellularities for sample [" + "Lib" + String.valueOf(rdxLibraryN
    		            					.getId())	+ "] is set to: " + rdxLibraryN.getRdxLibraryprep().getRdxSpecimen().getTumorCellularity());
    		    		} else {
    	        			percentCellularities.add(0);
    	        			LOGGER.info("Percent cellularities for sample [" + "Lib" + String.valueOf(rdxLibraryN
    	            					.getId())	+ "] is set to 0.");
    		    		}
    	    		}
    			}
                // Only DNA and RNA libraries feed the per-type lists that later become the
                // dnaBarcodes and rnaBarcodes config values. A barcode id "X" is stored as
                // "X_rawlib.basecaller". Libraries of any other type still reach barCodeIds below.
                if (DxConstants.LibraryType.DNA.getValue().equals(
                        rdxLibraryN.getLibraryType())) {
                    dnaBarcodeList.add(rdxLibraryN.getRdxDnabarcode().getIdStr()
                                    + "_rawlib.basecaller");
                } else if (DxConstants.LibraryType.RNA.getValue().equals(
                        rdxLibraryN.getLibraryType())) {
                    rnaBarcodeList.add(rdxLibraryN.getRdxDnabarcode().getIdStr()
                                    + "_rawlib.basecaller");
                } 
                sampleData.setSampleName(rdxLibraryN.getLibraryName());
                sampleDataList.add(sampleData);
                // Every library's barcode id goes into barCodeIds, regardless of type and without
                // the suffix, so each library must have a barcode.
                RdxDnabarcode rdxDnabarcode = rdxLibraryN.getRdxDnabarcode();
                String idStr = rdxDnabarcode.getIdStr();
                barCodeIds.add(idStr);
            }
            
            //Loading exp_controls_barcodes into analysisJson
            RdxExperiment rdxExperiment = rdxExperimentLibrarypreps.iterator().next().getRdxExperiment();
            Set<RdxExperimentControlsBarcode> rdxExperimentControlsBarcodes = rdxExperiment.getRdxExperimentControlsBarcodes();
            // Each control adds one SampleData, one group id and one cellularity of 0. This
            // happens even without an internal control, in which case name, group and relation
            // stay null.
            for(RdxExperimentControlsBarcode rdxExperimentControlsBarcode:rdxExperimentControlsBarcodes){
                String controlBarcode = null ;
                String controlGroupId = null;
                String controlName = null;
                String relation = null;
                if(rdxExperimentControlsBarcode.getRdxDnabarcode() != null){
                    controlBarcode = rdxExperimentControlsBarcode.getRdxDnabarcode().getIdStr();
                }
                // A control with no barcode, or an empty one, is still listed as a sample but adds
                // nothing to barCodeIds or to the per-type lists.
                if(!ValidationUtils.isNullOrEmptyString(controlBarcode)){
                    barCodeIds.add(controlBarcode);
                }
                
                //get control Name and group id.
                RdxInternalcontrol rdxInternalcontrol = rdxExperimentControlsBarcode.getRdxInternalcontrol();

                if(rdxInternalcontrol != null){
                    // The NTC group is the default; the positive-control branches override it.
                    // Each branch accepts either the internal name or the UI display name. A name
                    // matching no branch keeps the NTC group, has a null relation and joins
                    // neither barcode list.
                    controlGroupId = DxConstants.CONTROL_GROUP_ID.NTC_CONTROL.getValue();
                    controlName = rdxInternalcontrol.getRdxTemplateTypes().getValue();
                    if(DxConstants.CONTROLS.RNA_NTC.getValue().equals(rdxInternalcontrol.getName())
                    		|| DxConstants.CONTROLS.RNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue().equals(rdxInternalcontrol.getName())) {
                        relation = DxConstants.LIBRARY_TYPE.RNA.getValue();
                        if(!ValidationUtils.isNullOrEmptyString(controlBarcode)){
                            rnaBarcodeList.add(controlBarcode + "_rawlib.basecaller");
                        }
                    } else if(DxConstants.CONTROLS.DNA_NTC.getValue().equals(rdxInternalcontrol.getName())
                    		|| DxConstants.CONTROLS.DNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue().equals(rdxInternalcontrol.getName())) {
                        relation = DxConstants.LIBRARY_TYPE.DNA.getValue();
                        if(!ValidationUtils.isNullOrEmptyString(controlBarcode)){
                            dnaBarcodeList.add(controlBarcode + "_rawlib.basecaller");
                        }
                    } else if(DxConstants.CONTROLS.DNA_POSITIVE_CONTROL.getValue().equals(rdxInternalcontrol.getName()) 
                    			|| DxConstants.CONTROLS.DNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(rdxInternalcontrol.getName())) {
                        controlGroupId = DxConstants.CONTROL_GROUP_ID.POSITIVE_CONTROL.getValue();
                        relation = DxConstants.LIBRARY_TYPE.DNA.getValue();
                        if(!ValidationUtils.isNullOrEmptyString(controlBarcode)){
                            dnaBarcodeList.add(controlBarcode + "_rawlib.basecaller");
                        }
                    } else if(DxConstants.CONTROLS.RNA_POSITIVE_CONTROL.getValue().equals(rdxInternalcontrol.getName())
                    			|| DxConstants.CONTROLS.RNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(rdxInternalcontrol.getName())) {
                        controlGroupId = DxConstants.CONTROL_GROUP_ID.POSITIVE_CONTROL.getValue();
                        relation = DxConstants.LIBRARY_TYPE.RNA.getValue();
                        if(!ValidationUtils.isNullOrEmptyString(controlBarcode)){
                            rnaBarcodeList.add(controlBarcode + "_rawlib.basecaller");
                        }
                    }
                    
                }
                SampleData sampleData = new SampleData();
                sampleData.setSampleId(controlName);
                sampleData.setRelation(relation);
                sampleData.setGender("Unknown");
                sampleData.setSampleName(controlName);
                sampleDataList.add(sampleData);
                sampleGroupIds.add(controlGroupId);

                // Controls always get cellularity 0
				percentCellularities.add(0);
            			LOGGER.info("Percent cellularities for control [" + controlName
    	            					+ "] is set."); 
            }
            
            // barCodeIds holds all library barcodes first and control barcodes after, in the same
            // order as the sample lists filled from sampleDataList.
            analysisData.setSampleGroupIds(sampleGroupIds);
            analysisData.setBarcodeIds(barCodeIds);
            analysisData.setPercentCellularities(percentCellularities);
            
            for (SampleData sampleData : sampleDataList) {                
                // Each sample id is stored with its relation, so that DNA/RNA pairing follows the
                // library type or control type chosen above.
                analysisData.addSampleId(sampleData.getSampleId(),sampleData.getRelation());
                analysisData.addSampleGender(sampleData.getGender());
                analysisData.addSampleName(sampleData.getSampleName());
            }
            analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());

            // Only the first library's specimen is consulted. A percentage-cellularity attribute
            // supplies the tumor cellularity string, and a cancer-type attribute supplies the
            // cancer type; both are later written as the cnv.* config values.
            Set<RdxSpecimenCustomAttributeValues> sampleCustomValues = rdxLibrary.getRdxLibraryprep().getRdxSpecimen().getRdxSpecimenCustomAttributeValueses();
            for (RdxSpecimenCustomAttributeValues rdxSamplecustomvalues : sampleCustomValues) {
                String attributeName = rdxSamplecustomvalues.getRdxSpecimenAttributes()
                        .getAttributeName();
                // getAttributeName must be non-null here, since equals is called on it.
                if (attributeName.equals(DxConstants.IMPORT_HEADERS.PERCENTAGE_CELLULARITY.getValue())) {                    
                    analysisData.setCellularityPercent(rdxSamplecustomvalues.getValue());
                } else if (attributeName.equals(DxConstants.IMPORT_HEADERS.SAMPLE_GROUP_ID.getValue())) {                 
                } else if (attributeName.equals(DxConstants.IMPORT_HEADERS.CANCER_TYPE.getValue())) {
                    analysisData.setCancerType(rdxSamplecustomvalues.getValue());
                }
            }

            // Run-wide settings, such as reference, hotspot, region and fusion files, baseline,
            // primers and QC protocol, are carried over from the caller's analysis data.
            analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
            analysisData.setUserName(inputAnalysisData.getUserName());
            analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
            analysisData.setOrganizationName(inputAnalysisData.getOrganizationName());
            analysisData.setAsync(inputAnalysisData.getAsync());
            analysisData.setInstallDirectory(inputAnalysisData
                    .getInstallDirectory());
            analysisData.setPluginIds(inputAnalysisData.getPluginIds());
            analysisData.setCnvBaselinePath(inputAnalysisData.getCnvBaselinePath());
            analysisData.setCnvBaselineType(inputAnalysisData.getCnvBaselineType());
            analysisData.setGenomicReferenceFile(inputAnalysisData.getGenomicReferenceFile());
            analysisData.setHotspotFile(inputAnalysisData.getHotspotFile());
            analysisData.setRegionFile(inputAnalysisData.getRegionFile());
            analysisData.setFusionFile(inputAnalysisData.getFusionFile());
            
            // The id and name copied here are replaced by createSampleAnalysis with the saved
            // record's id and the generated analysis name.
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
            // The directory is derived from root and the generated analysis name; it is only a
            // path at this point and is created later by mkdirs.
            File inisDir = RdxAnalyzer.makeAnalysisDirPath(root,analysisName,new String[]{inputAnalysisData.getAnalysisName()});
            analysisData.setAnalysisDirPath(inisDir.getPath());
                                                
            LOGGER.info("*************************Creating new analysis object***************************");
            // The analysis record stores its file path as this directory plus "outputs", which the
            // reanalysis copy below relies on.
            Analysis a = createSampleAnalysis(grw, Arrays.asList(rdxLibrary),inisDir.getPath(),analysisData);
                        
            LOGGER.info("*********************updating experiment samples with analysis id*********************** " + a.getId());
                       
            // These four values decide between a fresh run and a reanalysis, and they feed the
            // annotation, plugin and assayId settings further down.
            boolean isReanalysis = false;
            Integer assayParentId = null;
            RdxAssay parentAssay = null;
            RdxAssay reAnalysisAssay = null;
            for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
            	// With no assayId, every prep is linked and the parent is the assay of the last
            	// prep visited. With an assayId, only preps of that assay are linked, and the
            	// parent id is that assay's own parent assay.
            	if (assayId == null) {
                    rdxExperimentLibraryprep.setAnalysis(a);
                    parentAssay = rdxExperimentLibraryprep.getRdxAssay();
                    assayParentId = parentAssay.getId();
            	} else if (assayId.equals(rdxExperimentLibraryprep.getRdxAssay().getId())) {
                    rdxExperimentLibraryprep.setAnalysis(a);
                    reAnalysisAssay = rdxExperimentLibraryprep.getRdxAssay();
            		assayParentId = reAnalysisAssay.getRdxAssay().getId();
                    isReanalysis = true;
            	}
            	// The whole set is saved on every pass, so links made in earlier passes are also
            	// persisted.
            	experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
            }
            
            // Starts with an empty parameter map; ini settings travel through configMap instead.
            Map<String, Map<String, String>> paramsMap = new HashMap<String, Map<String, String>>();            
            analysisData.setParameterMap(paramsMap);
            analysisData.setWorkflowName(grw.getName());
            LOGGER.info("app version = "  + inputAnalysisData.getAppVersion());
            analysisData.setAppVersion(inputAnalysisData.getAppVersion());
            String wd = analysisData.getAnalysisDirPath();

            File fwd = new File(wd);
            // The directory tree must exist before the template copy and every file write below,
            // which each write inside it.
            fwd.mkdirs();
            LOGGER.info("*********************copying directory at path*********************** " + fwd + "from source path=" + VersionConfig.BIOSCOPEROOT_VERSION_PATH);
            // Spaces become underscores to match the template folder name; for example, "Fusion
            // Workflow" maps to etc/workflows/Fusion_Workflow under the install dir for this app
            // version.
            String templateName = grw.getName().replaceAll(" ", "_");
            copyDirectory(new File(rdxAnalyzerConfig.getInstallDir(analysisData.getAppVersion()) + File.separator + "etc" + File.separator + "workflows" + File.separator + templateName), fwd);
                
            LOGGER.info("*********************creating AnalysisData.json file*********************** ");
            analysisData.toFile(fwd);
                
            LOGGER.info("*********************writing ionparams.jso file*********************** ");
            // The input params are serialized with Gson; a failure is only logged, and setup
            // continues without this file.
            writeDataToFile(inputparamsJson, fwd, "ion_params_00.json");
            
            LOGGER.info("*********************writing DefaultTFs.conf file*********************** ");
            // The TF data is written verbatim.
            writeToFile(tfData, fwd, "DefaultTFs.conf");
            
            LOGGER.info("*********************writing analysisSamples.json file*********************** ");    
            // IGV file settings are applied to the analysis data before the samples file is
            // written, so that the file includes them.
            setFilesForIGVForSampleAnalysis(analysisData,rdxExperimentLibrarypreps);
            analysisData.writeAnalysisSamplesFile();
            
            //--------------------qcprotocol json
            getQCProtocol(analysisData, grw);
            
            // Written after getQCProtocol has run on the analysis data, so this file holds the
            // protocol JSON current at this point.
            writeToFile(analysisData.getQcProtocolAsJSON(), fwd, "qcprotocol.json");
                
            //copy BaseCallingActor and SigProcActor outputs of the parent analysis
            if (isReanalysis) {
	            // Looks for the prep whose assay is the parent assay and reuses that prep's
	            // analysis outputs. Its file path ends in "outputs", so for example
	            // "/d/A1/outputs" becomes "/d/A1" when the .out logs are located. Only the first
	            // match is copied.
	            for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
	            	if (rdxExperimentLibraryprep.getRdxAssay().getId().equals(assayParentId)) {
		            	String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();
		            	copyDirectory(new File(filePath + File.separator + "BaseCallingActor-00"), new File(fwd.getPath() + File.separator + "outputs" + File.separator + "BaseCallingActor-00"));
		                copyDirectory(new File(filePath + File.separator + "SigProcActor-00"), new File(fwd.getPath() + File.separator + "outputs" + File.separator + "SigProcActor-00"));
		                FileUtils.copyFile(new File(filePath.replace(File.separator + "outputs", "") + File.separator + "SigProcActor-00.out"), new File(fwd.getPath() + File.separator + "SigProcActor-00.out"));
		                FileUtils.copyFile(new File(filePath.replace(File.separator + "outputs", "") + File.separator + "BaseCallingActor-00.out"), new File(fwd.getPath() + File.separator + "BaseCallingActor-00.out"));
		                break;
	            	}
	            }
            }
	        //Annotation sources and plugins
	        Map<String, String> configMap = new HashMap<String, String>();
            // parentAssay is set only on a fresh run; on reanalysis, the assay selected by assayId
            // supplies annotation sources and plugins.
            if (parentAssay != null) {
                getAnnotationSourcesString(parentAssay, configMap);
                setPlugins(parentAssay, configMap);
            } else {
                getAnnotationSourcesString(reAnalysisAssay, configMap);
                setPlugins(reAnalysisAssay, configMap);
            }
            //CNV cancer type and tumor cellularity
            configMap.put("cnv.cancer.type", analysisData.getCancerType());
            configMap.put("cnv.tumor.cellularity", analysisData.getCellularityPercent());
            // assayParentId must have been set by the linking loop above, or toString throws.
            configMap.put("assayId", assayParentId.toString());
            // DNA barcode list
            configMap.put("dnaBarcodes", StringUtils.join(dnaBarcodeList, ","));
            // RNA barcode list
            configMap.put("rnaBarcodes", StringUtils.join(rnaBarcodeList, ","));            
            // The first prep alone supplies the experiment input directory and the CNV sensitivity
            // and somatic settings.
            Iterator<RdxExperimentLibraryprep> iterator = rdxExperimentLibrarypreps.iterator();
            
            if (iterator.hasNext()) {
        		RdxExperimentLibraryprep rdxExperimentLibraryprep = iterator.next();
        		configMap.put("sp.input.path",rdxExperimentLibraryprep.getRdxExperiment().getExpDir());
        		// The level is "LOW" only when the VC level equals the LOW constant; any other
        		// value, including one that is merely unknown, gives "HIGH".
        		String level = rdxExperimentLibraryprep.getRdxAssay().getVcLevel().equals(DxConstants.ASSAY_LEVEL.LOW.getValue())?"LOW":"HIGH";
        		// "1" only when the assay's VC type equals the SOMATIC assay type constant,
        		// otherwise "0".
        		String type = rdxExperimentLibraryprep.getRdxAssay().getVcType().equals(DxConstants.ASSAY_TYPE.SOMATIC.getValue())?"1":"0";
        		configMap.put("cnv.sensitivity", level);
        		configMap.put("cnv.somatic", type);
        		// get cnv baseline if assay contain and set in confing map.
        		if(null != rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline() && null != rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline().getId()){
        			RdxCnvBaseline rdxCnvbaseline = rdxExperimentLibraryprep.getRdxAssay().getRdxCnvBaseline();
        			LOGGER.info("Setting CNVActor Parameters..");
        			configMap.put(DxConstants.CnvActorParamKeys.KEY_ENABLE_CNV.getValue(), "true");
        			configMap.put(DxConstants.CnvActorParamKeys.KEY_CNV_REFERENCE_FILE_PATH.getValue(), rdxCnvbaseline.getFilePath());
        		}
            }
            configMap.put("appVersion", grw.getAppVersion().getId());
            // The same first prep supplies the assay whose data fills the remaining config
            // entries.
            RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
            RdxAssay rdxAssay = rdxExperimentLibraryprep.getRdxAssay();
            setConfigMapForAssayData(rdxAssay, configMap);

            LOGGER.info("*********************starting generation of ini files*********************** ");
            // Ini files are built in the working directory once every config entry and the
            // analysis data are complete.
            preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd,analysisData);
    
            LOGGER.info("*************** All setting up to Start analysis ******************");
            // Launching is the last step, so all files and database links are already in place
            // when the analysis begins.
            startAnalysis(analysisData);            
        } catch (Exception e) {
            
            // Any failure is logged and rethrown, so the caller can tell that the analysis did not
            // start.
            LOGGER.error("Error while starting analysis", e);
            // Failures are rethrown after logging, while earlier saves and files already written
            // stay in place.
            throw e;
        }
        return statusMap;
    }

    /**
     * This method is used to write the input params to a json file.
     * 
     * @param inputParams
     *            ExperimentJson.
     * @param fwd
     *            File path.
     * @param fileName
     *            file name.
     */
    public void writeDataToFile(ExperimentJson inputParams, File fwd, String fileName) {

		try {
			// Any serialization or write error is caught and logged here, so callers never see it.
			Gson gson = new Gson();
			String jsonString = gson.toJson(inputParams);
			writeToFile(jsonString, fwd, fileName);
		} catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}
	
    public void writeToFile(String jsonString, File fwd, String fileName) {

		try {
			// The file is fwd plus the separator plus fileName, and an existing file is
			// overwritten. A null string makes write throw, which is logged after the empty file
			// has already been created.
			FileWriter file = new FileWriter(fwd + File.separator + fileName);
			file.write(jsonString);
			file.flush();
			file.close();
		} catch (Exception e) {
			LOGGER.error("Error While creating input params", e);
		}
	}
    /**
     * Copy contents of source folder to destination.
     * 
     * @param source
     *            source File.
     * @param dest
     *            destination folder.
     * @throws IOException
     *             exception.
     */
    private static void copyDirectory(final File source, final File dest)
            throws IOException {
        // Commons IO copies the whole tree into dest, creating dest if it is missing, and throws
        // IOException when the source does not exist.
        FileUtils.copyDirectory(source, dest);
    }

    /**
     * This method is to analyze Samples.
     */
    public Map<String, String> analyzeSamples(final GRWorkflow grw,
            final List<Specimen> sampleLI, final User user,
            final String collaborationId,final AnalysisData analysisData) throws Exception {
        return null;
    }

    /**
     * Create analysis by analysis manager.
     * 
     * @param grw
     *            GRWorkflow.
     * @param rdxLibraries
     *            rdxLibraries.
     * @param inisDir
     *            analysis directory path.
     * @param analysisData
     *            analysis data.
     * @return Analysis.
     */
    protected Analysis createSampleAnalysis(GRWorkflow grw, List<RdxLibrary> rdxLibraries,
            String inisDir, AnalysisData analysisData) throws Exception {
        // A fresh record starts as not started, with zero progress, not checked out and stamped
        // with the current time.
        Analysis a = new Analysis();
        String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData.getAnalysisName());
        a.setName(analysisName);
        a.setWorkflow(grw.getId());
        a.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
        a.setCheckedOut(false);
        // Annotation workflows get a not-applicable QC status instead of "not started".
        if (grw.getApplicationType().equals(Constants.WorkflowApplicationType.ANNOTATION.getValue())) {
            a.setQcStatus(Constants.QCStatus.QC_NA.getValue());
        }
        Date currentDate = new Date();
        a.setCreatedOn(currentDate);
        a.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
        a.setOverallProgress(0);
        
        try {
            // The outputs subfolder becomes the stored file path; reanalysis later strips it again
            // to reach the .out logs.
            a.setFilePath(inisDir + File.separator + "outputs");
            a.setAppVersion(grw.getAppVersion());  
            // The id is read only after saving, both for the log and for the analysis data below;
            // a save failure is logged and rethrown, so nothing further runs.
            analysisDAO.saveAnalysis(a);
            LOGGER.info("*********************created analysis entry with id*********************** " + a.getId());
        } catch (Exception e) {
            LOGGER.error("Error while creating analysis id entry", e);
            throw e;
        }
        LOGGER.info("Analysis object is created with database id = " + a.getId());
        // The caller's analysis data receives the saved id, the generated name and the directory,
        // replacing the values copied in earlier.
        analysisData.setAnalysisId(a.getId());
        analysisData.setAnalysisName(analysisName);
        analysisData.setAnalysisDirPath(inisDir);
        return a;
    }
}
