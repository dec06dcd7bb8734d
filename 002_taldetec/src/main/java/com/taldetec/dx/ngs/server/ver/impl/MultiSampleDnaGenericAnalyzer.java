/*
 * Launches a multi-sample DNA analysis for a list of libraries as a Spring service.
 * analyzeRDXSamples copies the request settings into a new RdxAnalysisData and records each
 * library's sample id, group id, gender, name and barcode. It then saves a new Analysis through
 * createSampleAnalysis and links the matching experiment library preps to it. Next it fills the
 * analysis directory from a workflow template, writes the JSON and config files, and builds the
 * ini files before starting the run. The save must come first, because createSampleAnalysis writes
 * the saved id, name and directory back into the same analysisData that is later written to disk.
 * The file-writing helpers log their errors and do not pass them on.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.server.ver.impl.RdxAnalysisData;
import com.taldetec.dx.ionreporter.services.helpers.PreprocessingBuilder;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * DNA analyzer class for execution of analysis launching automation
 */
@Service("multiSampleDnaGenericAnalyzer")
public class MultiSampleDnaGenericAnalyzer extends RdxAnalyzer {

    private static final Log LOGGER = LogFactory.getLog(MultiSampleDnaGenericAnalyzer.class);

    /**
     * Used only by createSampleAnalysis to persist the new Analysis row.
     */
    @Autowired
    private RdxAnalysisDAO analysisDAO;

    /**
     * Persists the library preps once they point at the new analysis.
     */
    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;

    /**
     * Turns the assembled configMap into ini files inside the analysis directory.
     */
    @Autowired
    private PreprocessingBuilder preprocessingBuilder;

    @Autowired
    private WorkflowActorDAO workflowActorDAO;


    /** {@inheritDoc} */
    @Override
    protected WorkflowActorDAO getWorkFlowActorDAO() {
        // Hands the injected DAO to the superclass through this overridden hook.
        return this.workflowActorDAO;
    }


    /**
     * assayId selects the mode: null links every given prep as a first run, while a value treats
     * the call as a reanalysis of the prep whose assay has that id. The returned map is created
     * empty, and nothing in this method adds to it.
     */
    @Override
    public Map<String, String> analyzeRDXSamples(List<RdxLibrary> rdxLibraries, GRWorkflow grw, String collaborationId,
                                                    AnalysisData inputAnalysisData, ExperimentJson inputparamsJson, Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps, Integer assayId, String tfData) throws Exception {

        LOGGER.info("*********************Inside analyzeRDXSamplesr*********************** ");
        Map<String, String> statusMap = new HashMap<String, String>();

        // Runs before makeAnalysisDirPath below, which reads the inherited root field.
        setRootAndCollaborationPaths(inputAnalysisData);

        String appType = inputAnalysisData.getApplicationType();


        try {

            // Only the first library is passed to createSampleAnalysis; the others are recorded in
            // analysisData's sample lists below. An empty rdxLibraries list throws here, and the
            // catch block below logs it and passes it on to the caller.
            RdxLibrary samples = rdxLibraries.get(0);

            RdxAnalysisData analysisData = new RdxAnalysisData(appType);
            analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
            analysisData.setUserName(inputAnalysisData.getUserName());
            // Overrides the application type given to the constructor, so the workflow's type wins
            // over the request's.
            analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
            analysisData.setOrganizationName(inputAnalysisData.getOrganizationName());
            analysisData.setAsync(inputAnalysisData.getAsync());
            analysisData.setInstallDirectory(inputAnalysisData.getInstallDirectory());
            analysisData.setPluginIds(inputAnalysisData.getPluginIds());
            analysisData.setGenomicReferenceFile(inputAnalysisData.getGenomicReferenceFile());

            // The id and name copied here are replaced by createSampleAnalysis with the saved id
            // and the generated name.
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
            for (RdxLibrary libraryData : rdxLibraries) {

                // Ids are built by prefixing database ids, so library 42 in prep 7 gives "Lib42"
                // and group "LibPrep7". The four lists stay parallel, with index i describing
                // library i.
                String sampleId = "Lib" + libraryData.getId();
                String sampleGroupId = "LibPrep" + libraryData.getRdxLibraryprep().getId();

                // The library type is stored as the sample's relation, paired with its id.
                String relation = libraryData.getLibraryType();

                // Each library needs a prep and a specimen, or this chain throws a
                // NullPointerException into the catch below.
                String gender = libraryData.getRdxLibraryprep().getRdxSpecimen().getGender();

                sampleIds.add(sampleId);
                sampleGroupIds.add(sampleGroupId);
                sampleNames.add(libraryData.getLibraryName());
                RdxDnabarcode rdxDnabarcode = libraryData.getRdxDnabarcode();
                barcodeIds.add(rdxDnabarcode.getIdStr());

                analysisData.addSampleId(sampleId, relation);
                analysisData.addSampleGender(gender);
                analysisData.addSampleName(libraryData.getLibraryName());


            }

            analysisData.setBarcodeIds(barcodeIds);
            analysisData.setSampleGroupIds(sampleGroupIds);

            String analysisName = AnalysisUtils.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());

            // The directory sits under root and is named from both the generated and the requested
            // analysis names.
            File inisDir = makeAnalysisDirPath(root, analysisName, inputAnalysisData.getAnalysisName());

            analysisData.setAnalysisDirPath(inisDir.getPath());

            LOGGER.info("*************************Creating new analysis object***************************");
            // Wraps the single first library in a one-element list.
            Analysis analysis = createSampleAnalysis(grw, Arrays.asList(samples),
                    inisDir.getPath(), analysisData);

            LOGGER.info("*********************updating experiment samples with analysis id*********************** " +
                    analysis.getId());

            boolean isReanalysis = false;
            Integer assayParentId = null;
            RdxAssay parentAssay = null;
            RdxAssay reAnalysisAssay = null;
            for ( RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {

                // First-run path: every prep is linked, and parentAssay ends as the assay of the
                // last prep in the set's iteration order.
                if (assayId == null) {
                    rdxExperimentLibraryprep.setAnalysis(analysis);
                    parentAssay = rdxExperimentLibraryprep.getRdxAssay();
                    assayParentId = parentAssay.getId();
                }else if(assayId.equals(rdxExperimentLibraryprep.getRdxAssay().getId())){
                    rdxExperimentLibraryprep.setAnalysis(analysis);
                    reAnalysisAssay = rdxExperimentLibraryprep.getRdxAssay();
                    assayParentId = reAnalysisAssay.getRdxAssay().getId();
                    isReanalysis = true;
                }

                // Sits inside the loop, so the whole set is saved once per prep, each time with
                // every link made so far.
                experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibrarypreps);
            }


            Map<String, Map<String, String>> paramsMap = new HashMap<String, Map<String, String>>();

            analysisData.setParameterMap(paramsMap);

            analysisData.setWorkflowName(grw.getName());
            LOGGER.info("app version = " + inputAnalysisData.getAppVersion());
            analysisData.setAppVersion(inputAnalysisData.getAppVersion());

            String wd = analysisData.getAnalysisDirPath();

            File fwd = new File(wd);
            // The result of mkdirs is ignored, so an existing directory is reused.
            fwd.mkdirs();



            /*copying template files per workflow */
            LOGGER.info("*********************copying directory at path*********************** " + fwd +
                    "from source path=" + VersionConfig.BIOSCOPEROOT_VERSION_PATH);


            // The template folder is named after the workflow with spaces replaced, e.g. "DNA
            // Panel v2" becomes "DNA_Panel_v2". A missing folder makes copyDirectory throw an
            // IOException into the catch below.
            String templateName = grw.getName().replaceAll(" ", "_");
            copyDirectory(new File(rdxAnalyzerConfig.getInstallDir(analysisData.getAppVersion()) + File.separator + "etc" +
                    File.separator + "workflows" + File.separator + templateName), fwd);


            LOGGER.info("*********************creating AnalysisData.json file*********************** ");
            // Written after createSampleAnalysis, so the file holds the saved analysis id.
            analysisData.toFile(fwd);

            LOGGER.info("*********************writing analysisSamples.json file*********************** ");
            // IGV file entries are set before the samples file is written, so they appear in it.
            setFilesForIGVForSampleAnalysis(analysisData, rdxExperimentLibrarypreps);
            analysisData.writeAnalysisSamplesFile();

            // Fills the QC protocol JSON on analysisData, which the next line writes out as
            // qcprotocol.json.
            getQCProtocol(analysisData, grw);
            writeToFile(analysisData.getQcProtocolAsJSON(), fwd, "qcprotocol.json");


            if(isReanalysis){
                for(RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps){
                    // Finds the prep on the parent assay, whose analysis is the earlier run, and
                    // reuses its signal processing and base calling results instead of redoing
                    // them.
                    if(rdxExperimentLibraryprep.getRdxAssay().getId().equals(assayParentId)){

                        // The stored path ends in "outputs". Removing that segment gives the run
                        // directory holding the .out logs, e.g. "/data/a1/outputs" gives
                        // "/data/a1/SigProcActor-00.out". replace removes every occurrence of the
                        // segment, not only the last one.
                        String filePath = rdxExperimentLibraryprep.getAnalysis().getFilePath();

                        copyDirectory( new File(filePath + File.separator +
                                "BaseCallingActor-00"), new File(fwd.getPath() + File.separator + "outputs" + File.separator +
                                "BaseCallingActor-00"));

                        copyDirectory( new File(filePath + File.separator +
                                "SigProcActor-00"), new File(fwd.getPath() + File.separator + "outputs" + File.separator +
                                "SigProcActor-00"));

                        FileUtils.copyFile( new File(filePath.replace(File.separator + "outputs", "") +
                                File.separator + "SigProcActor-00.out"), new File(fwd.getPath() + File.separator +
                                "SigProcActor-00.out"));

                        FileUtils.copyFile( new File(filePath.replace(File.separator + "outputs", "") +
                                File.separator + "BaseCallingActor-00.out"), new File(fwd.getPath() + File.separator +
                                "BaseCallingActor-00.out"));
                        // Only the first matching prep's files are copied.
                        break;
                    }
                }

            }

            Map<String, String> configMap = new HashMap<String, String>();

            // parentAssay is set only on the first-run path. Otherwise the reanalysis assay
            // supplies annotation sources and plugins, and it stays null if no prep matched.
            if (parentAssay != null) {
                getAnnotationSourcesString( parentAssay, configMap);
                setPlugins(parentAssay, configMap);
            }else{
                getAnnotationSourcesString(reAnalysisAssay, configMap);
                setPlugins(reAnalysisAssay, configMap);
            }
            // assayParentId is null if no prep matched, or if the set was empty. toString then
            // throws, and the catch below logs and rethrows it, so the analysis row already saved
            // stays in place without being started.
            configMap.put("assayId", assayParentId.toString());

            //TODO handle mutiple libraries case

            for (RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentLibrarypreps) {

                // Only the first prep in the set's iteration order is read, because of the break
                // below.
                String reference = rdxExperimentLibraryprep.getRdxAssay().getLibrary();

                // With no reference library, the input and Tmap actors are skipped, base
                // recalibration is turned off and the reference name is cleared. This has to
                // happen before the params JSON is written below.
                if (StringUtils.isBlank(reference)) {
                    configMap.put("InputController.run.skip", "true");
                    configMap.put("TmapExecutionActor.run.skip", "true");
                    configMap.put("TmapMergeActor.run.skip", "true");
                    inputparamsJson.getExperimentAnalysisSettings().put("base_recalibrate", false);
                    inputparamsJson.setReferenceName("");
                }
                // Signal processing reads its input from the experiment directory.
                configMap.put("sp.input.path", rdxExperimentLibraryprep.getRdxExperiment().getExpDir());
                break;
            }
            configMap.put("appVersion", grw.getAppVersion().getId());

            LOGGER.info("*********************writing ionparams.jso file*********************** ");
            // A failure here is only logged, so the run can go ahead without this file.
            writeDataToFile(inputparamsJson, fwd, "ion_params_00.json");

            LOGGER.info("*********************writing DefaultTFs.conf file*********************** ");
            writeToFile(tfData, fwd, "DefaultTFs.conf");

            /*start generation of ini files*/
            LOGGER.info("*********************starting generation of ini files*********************** ");
            // Needs configMap complete, because the ini files are generated from it, the workflow
            // id and the working directory.
            preprocessingBuilder.buildIniFiles(configMap, grw.getId(), wd, analysisData);

            LOGGER.info("*************** All setting up to Start analysis ******************");

            // Runs last, once every input file and ini file is in place.
            startAnalysis(analysisData);

        } catch (Exception e) {
            // Every failure is logged and passed on to the caller.
            LOGGER.error("Error while starting analysis", e);
            throw e;
        }

        return statusMap;
    }

    /**
     * Serializes the parameters with Gson and writes them through writeToFile. Any error is logged
     * rather than thrown.
     */
    public void writeDataToFile(ExperimentJson inputParams, File fwd, String fileName) {

        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(inputParams);  // json string
            writeToFile(jsonString, fwd, fileName);

        } catch (Exception e) {
            LOGGER.error("Error While creating input params", e);
        }

    }

    /**
     * Writes the string to the file named fileName inside fwd, replacing any existing content. A
     * failure, including a null string, is logged and not passed on.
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
     * Delegates to commons-io, which creates dest when needed and copies the tree recursively.
     */
    private static void copyDirectory(File source, File dest) throws IOException {

        FileUtils.copyDirectory(source, dest);
    }


    /**
     * Always returns null.
     */
    public Map<String, String> analyzeSamples(GRWorkflow grw, List<Specimen> sampleLI, User user, String collaborationId,
                                              AnalysisData analysisData) throws Exception {
        return null;
    }


    /**
     * Creates and returns a new Analysis Object and sets appropriate values to it
     *
     * @param grw           Contains Workflow
     * @param sampleLI      List of Samples
     * @param inisDir       Contains Path of Analysis Directory
     * @param analysisData  AnalysisData
     */
    protected Analysis createSampleAnalysis(GRWorkflow grw, List<RdxLibrary> sampleLI, String inisDir,
                                            AnalysisData analysisData) throws Exception {
        Analysis analysis = new Analysis();
        String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData.getAnalysisName());

        analysis.setName(analysisName);
        analysis.setWorkflow(grw.getId());
        // QC defaults to not started, and annotation workflows are marked as QC not applicable
        // instead.
        analysis.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
        analysis.setCheckedOut(false);
        if (grw.getApplicationType().equals(Constants.WorkflowApplicationType.ANNOTATION.getValue())) {
            analysis.setQcStatus(Constants.QCStatus.QC_NA.getValue());
        }
        Date currentDate = new Date();
        analysis.setCreatedOn(currentDate);
        analysis.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
        analysis.setOverallProgress(0);
        try {


            // The output path is the analysis directory plus "outputs". Reanalysis strips this
            // segment again to find the .out logs.
            analysis.setFilePath(inisDir + File.separator + "outputs");
            analysis.setAppVersion(grw.getAppVersion());

            // The id logged and copied below is read after this save.
            analysisDAO.saveAnalysis(analysis);
            LOGGER.info("*********************created analysis entry with id*********************** " + analysis.getId());
        } catch (Exception e) {
            LOGGER.error("Error while creating analysis id entry", e);
            throw e;
        }
        LOGGER.info("Analysis object is created with database id = " + analysis.getId());
        // Writes the saved id, generated name and directory back into the caller's analysisData,
        // which later steps and files depend on.
        analysisData.setAnalysisId(analysis.getId());
        analysisData.setAnalysisName(analysisName);
        analysisData.setAnalysisDirPath(inisDir);
        return analysis;
    }
}
