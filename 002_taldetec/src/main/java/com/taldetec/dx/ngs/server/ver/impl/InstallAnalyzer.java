/*
 * Sets up and launches an install-kit analysis for a set of library preps. It creates a working
 * directory, fills it from a workflow template and writes the adjusted experiment parameters and
 * config text into it. It then saves a new Analysis record, links the matching preps to it,
 * generates ini files and starts the run. The inherited root path must be set before the directory
 * is built. The Analysis must be saved before the preps are linked and before startAnalysis,
 * because saving it stores the analysis id, name and directory in the shared AnalysisData.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.services.helpers.PreprocessingBuilder;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("installAnalyzer")
public class InstallAnalyzer extends RdxAnalyzer {

    private static final Log LOGGER = LogFactory.getLog(MultiSampleAnalyzer.class);
    
    @Autowired
    private RdxAnalysisDAO analysisDAO;
    
    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;
    
    @Autowired
    private WorkflowActorDAO workflowActorDAO;
    
    @Autowired
    private PreprocessingBuilder preprocessingBuilder;
    
    @Override
    protected WorkflowActorDAO getWorkFlowActorDAO() {

        return workflowActorDAO;
    }

    public Map<String, String> analyzeSamples(GRWorkflow grw, List<Specimen> sampleLI, User user, String collaborationId,
            AnalysisData inputAnalysisData) throws Exception {
        return null;
    }

    @Override
    public Map<String, String> analyzeRDXSamples(List<RdxLibrary> rdxLibraris, GRWorkflow grw, String collaborationId, AnalysisData inputAnalysisData, ExperimentJson inputparamsJson,
            Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps, Integer assayId, String name) throws Exception {
        // Must run first, because the root field read on the next lines is set here from the
        // analysis data.
        setRootAndCollaborationPaths(inputAnalysisData);
        String installKitFilePath = AnalysisUtils.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());
        File inisDir = makeAnalysisDirPath(root, installKitFilePath, inputAnalysisData.getAnalysisName());
        String wd = inisDir.getPath();
        //make the directory
        File fwd = new File(wd);
        fwd.mkdirs();
        // Spaces become underscores, so a workflow named "Install Kit" copies the template folder
        // etc/workflows/Install_Kit under the version root.
        String templateName = grw.getName().replaceAll(" ", "_");
        copyDirectory(new File(VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "etc" + File.separator + "workflows" + File.separator + templateName), fwd);
        
        //Set Base Recalibration flag to false

        inputparamsJson.getExperimentAnalysisSettings().put("base_recalibrate", false);
        LOGGER.info("*********************updating base_recalibrate as false *********************** ");        
        LOGGER.info("reference install analyser before:" + inputparamsJson.getReferenceName());
        // The reference name is cleared before serialization at the next step, so the written JSON
        // carries the cleared value rather than the original reference.
        inputparamsJson.setReferenceName("");
        LOGGER.info("reference install analyser after:" + inputparamsJson.getReferenceName());
        // Write failures are only logged, so the run goes on even if this file or the conf file
        // below was not written.
        writeDataToFile(inputparamsJson, fwd, "ion_params_00.json");
        // The name argument becomes the whole content of DefaultTFs.conf.
        writeToFile(name, fwd, "DefaultTFs.conf");
        inputAnalysisData.setAnalysisDirPath(inisDir.getPath());
        // An empty id list is set, so the samples file written next lists no samples.
        List<String> sampleIds = new ArrayList<>();
        inputAnalysisData.setSampleIds(sampleIds);
        inputAnalysisData.writeAnalysisSamplesFile();
        inputAnalysisData.toFile(fwd);
        // Besides saving the row, this overwrites the analysis id, name and directory in
        // inputAnalysisData, which startAnalysis later relies on.
        Analysis analysis = createSampleAnalysis(grw, inisDir.getPath(), inputAnalysisData);          
        LOGGER.info("*********************updating experiment samples with analysis id*********************** " + analysis.getId());
        boolean isReanalysis = false;
        Integer assayParentId = null;
        // With no assayId, every prep is linked and assayParentId ends as the assay id of the last
        // prep iterated. With assayId 7 and prep assays {5, 7}, only the assay-7 prep is linked
        // and assayParentId becomes the id of assay 7's parent assay. If nothing matches,
        // assayParentId stays null.
        for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {
            if(assayId == null) {
                rdxExperimentLibraryprep.setAnalysis(analysis);
                assayParentId = rdxExperimentLibraryprep.getRdxAssay().getId();
            } else if (assayId.equals(rdxExperimentLibraryprep.getRdxAssay().getId())) {
                rdxExperimentLibraryprep.setAnalysis(analysis);
                assayParentId = rdxExperimentLibraryprep.getRdxAssay().getRdxAssay().getId();
                isReanalysis = true;
            }
            // The whole set, not the single prep, is passed on each pass of the loop.
            experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
        }
        Map<String, String> configMap = new HashMap<String, String>();
        // The input path comes from whichever prep the set yields first; an empty set throws
        // NoSuchElementException here.
        RdxExperimentLibraryprep expSamples = rdxExperimentLibrarypreps.iterator().next();
        configMap.put("sp.input.path", expSamples.getRdxExperiment().getExpDir());
        configMap.put("appVersion", grw.getAppVersion().getId());
        // A null assayParentId is stored as the text "null".
        configMap.put("assayId", String.valueOf(assayParentId));
        // The ini files are generated inside the working directory from this map and the workflow
        // id.
        preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd, inputAnalysisData);
        startAnalysis(inputAnalysisData);
        return null;
	}
    
    /**
     * Commons IO copies the source folder's contents into dest, creating dest if needed; a missing
     * source throws IOException.
     */
    private static void copyDirectory(File source, File dest) throws IOException {
        FileUtils.copyDirectory(source, dest);
    }
    
    private void buildIniFile (Map<String, String> configData, String installationDirectory) {
        Properties props = new Properties();
        String fileName = "secondary" + File.separator + "SigProcActor.ini";
        File   file = new File(installationDirectory + File.separator + fileName);
         
        try {
        	FileInputStream inputStream = new FileInputStream(file);
            props.load(inputStream);
            props.put("sp.input.path", configData.get("sp.input.path"));
            OutputStream fos = new FileOutputStream(file);
            props.store(fos, null);
        } catch (IOException e) {
        	LOGGER.error("ERROR",e);
        }
    	
    }

    /**
     * Gson turns the parameters into a JSON string, then writeToFile does the writing; any
     * exception is logged and not rethrown.
     */
    public void writeDataToFile(ExperimentJson inputParams, File fwd, String fileName) {
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(inputParams);
            writeToFile(jsonString, fwd, fileName);
        } catch (Exception e) {
            LOGGER.error("Error While creating input params", e);
        }
    }
    
    /**
     * The file is created or overwritten in fwd with exactly the given text, whatever kind of text
     * it is; failures are logged and swallowed.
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
     * Builds a not-started Analysis with zero progress and a name derived from the analysis data,
     * then persists it through the DAO. Afterwards it copies the generated id, the derived name
     * and the directory back into analysisData.
     */
    protected Analysis createSampleAnalysis(GRWorkflow grw, String inisDir, AnalysisData analysisData) throws Exception
    {
        Analysis analysis = new Analysis();
        String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData.getAnalysisName());
        analysis.setName(analysisName);
        analysis.setWorkflow(grw.getId());
        analysis.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
        analysis.setCheckedOut(false);

        // Annotation workflows replace the not-started QC status set above with not-applicable.
        if (grw.getApplicationType().equals(Constants.WorkflowApplicationType.ANNOTATION.getValue())) {
            analysis.setQcStatus(Constants.QCStatus.QC_NA.getValue());
        }
        Date currentDate = new Date();
        analysis.setCreatedOn(currentDate);
        analysis.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
        analysis.setOverallProgress(0);
        try
        {
            // Outputs are expected in an "outputs" folder under the working directory.
            analysis.setFilePath(inisDir + File.separator + "outputs");
            analysis.setAppVersion(grw.getAppVersion());
            analysisDAO.saveAnalysis(analysis);
            LOGGER.info("*********************created analysis entry with id*********************** " + analysis.getId());

        }
        catch (Exception e)
        {
            LOGGER.error("Error while creating analysis id entry", e);
            // The error is rethrown, so analyzeRDXSamples stops before any prep is linked or the
            // run started.
            throw e;
        }

        LOGGER.info("Analysis object is created with database id = " + analysis.getId());
        analysisData.setAnalysisId(analysis.getId()); // update analysis
                                                     // data's analysisId
        analysisData.setAnalysisName(analysisName);
        analysisData.setAnalysisDirPath(inisDir);

        return analysis;

    }
}
