/*
 * Sets up and launches a CNV baseline analysis. analyzeCnvBaseline fills an RdxAnalysisData from
 * the incoming AnalysisData and saves a new Analysis row. It marks the baseline as CREATING,
 * copies the workflow template into the analysis directory and writes the analysis data there. It
 * then writes a JSON list of BAM files, read-count folders and ploidy files for the baseline's
 * result mappings, gathers actor settings into a config map, has PreprocessingBuilder build the
 * ini files and calls startAnalysis. BAM paths are rebuilt from each library prep's analysis
 * folder, and read-count folders are derived from those paths, so both depend on one fixed
 * directory layout.
 */
package com.taldetec.dx.ngs.server.ver.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.CnvSample;
import com.taldetec.dx.ionreporter.server.ver.impl.RdxAnalysisData;
import com.taldetec.dx.ionreporter.services.helpers.PreprocessingBuilder;
import com.taldetec.dx.ionreporter.services.impl.AnalysisUtils;
import com.taldetec.dx.ionreporter.services.impl.ExperimentJson;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineResultMapping;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.server.ver.RdxAnalyzer;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("cnvSampleAnalyzer")
public class CnvSampleAnalyzer extends RdxAnalyzer {

    /**
     * Instance methods log through this commons-logging logger, while the static
     * writeToFile(String, String) logs through the slf4j logger below.
     */
    private static final Log LOGGER = LogFactory.getLog(CnvSampleAnalyzer.class);

    static final Logger logger = LoggerFactory.getLogger(CnvSampleAnalyzer.class.getName());

    @Autowired
    private RdxAnalysisDAO analysisDAO;

    @Autowired
    private PreprocessingBuilder preprocessingBuilder;

    @Autowired
    private CnvBaselineDAO cnvBaselineDAO;

    @Autowired
    private ExperimentLibraryprepDAO experimentLibraryprepDAO;

    @Autowired
    private WorkflowActorDAO workflowActorDAO;

    @Autowired
    private ReferenceFileReferenceAssemblyDAO referenceFileReferenceAssemblyDAO;



    /**
     * Hands the autowired WorkflowActorDAO to the RdxAnalyzer hook this method overrides.
     */
    @Override
    protected WorkflowActorDAO getWorkFlowActorDAO() {
        return workflowActorDAO;
    }

    /**
     * The steps run in a fixed order. setRootAndCollaborationPaths is called before root is read
     * for the directory path. The Analysis row is saved before the baseline, which stores that
     * row. The template copy and data file come before the ini files, which go into the same
     * working directory, and startAnalysis is last. The returned map is the empty statusMap;
     * rdxLibraries and collaborationId are not read.
     */
    public Map<String, String> analyzeCnvBaseline(List<RdxLibrary> rdxLibraries,GRWorkflow grw, User user, String collaborationId, AnalysisData inputAnalysisData, RdxCnvBaseline rdxCnvBaseline,String action) throws Exception {
        LOGGER.info("*********************Inside analyzeCnvBaseline*********************** ");
        Map<String, String> statusMap = new HashMap<String, String>();

        setRootAndCollaborationPaths(inputAnalysisData);

        // Create the RDX Analysis data to pass to analysis directory
        String appType = inputAnalysisData.getApplicationType();
        RdxAnalysisData analysisData = new RdxAnalysisData(appType);

        // The baseline itself acts as the single sample: its database id as a string is the sample
        // id, its name the sample name, and gender is fixed to Unknown.
        analysisData.addSampleId(""+rdxCnvBaseline.getId(), "");
        analysisData.addSampleName(rdxCnvBaseline.getName());
        analysisData.addSampleGender("Unknown");
        analysisData.seteZSConfig(inputAnalysisData.geteZSConfig());
        analysisData.setUserName(inputAnalysisData.getUserName());
        // The application type is taken from the workflow; appType read above only feeds the
        // constructor.
        analysisData.setApplicationType(grw.getWorkflowApplicationType().getApplicationType());
        analysisData.setOrganizationName(inputAnalysisData.getOrganizationName());
        analysisData.setAsync(inputAnalysisData.getAsync());
        analysisData.setInstallDirectory(inputAnalysisData.getInstallDirectory());
        analysisData.setAnalysisId(inputAnalysisData.getAnalysisId());
        analysisData.setAnalysisName(inputAnalysisData.getAnalysisName());
        analysisData.setPrimerPath(inputAnalysisData.getPrimerPath());
        analysisData.setPrimerSequences(inputAnalysisData.getPrimerSequences());
        analysisData.setProjectRootPath(inputAnalysisData.getProjectRootPath());
        analysisData.setRegionFile(inputAnalysisData.getRegionFile());

        // Create the analysis directory
        String analysisName = AnalysisUtils.makeRDXAnalysisName(inputAnalysisData.getAnalysisName());
        LOGGER.info("analysisName -->" + analysisName);
        // createSampleAnalysis later writes this same path back into analysisData, together with
        // the new database id and name.
        File inisDir = RdxAnalyzer.makeAnalysisDirPath(root, analysisName, new String[] { inputAnalysisData.getAnalysisName() });
        analysisData.setAnalysisDirPath(inisDir.getPath());
        LOGGER.info("AnalysisDirPath  -->" + inisDir);
        LOGGER.info("*************************Creating new analysis object***************************");
        Analysis a = createSampleAnalysis(grw, user,inisDir.getPath(), analysisData);

        LOGGER.info("*********************updating Cnv baseline Table with analysis id*********************** "+a.getId());
        rdxCnvBaseline.setAnalysis(a);
        // Saved as soon as the Analysis row exists, so the baseline points at it and shows
        // CREATING before any files are copied. An exception in a later step leaves that status in
        // place.
        rdxCnvBaseline.setStatus(DxConstants.CNV_BASELINE_ALLOWED_STATUS.CREATING.getValue());
        cnvBaselineDAO.saveOrUpdate(rdxCnvBaseline);


        //Workflow inputparams data added
        Map<String, Map<String, String>> paramsMap = new HashMap<String, Map<String, String>>();
        // The parameter map is set empty; the actor settings are passed separately through
        // configMap to the ini builder below.
        analysisData.setParameterMap(paramsMap);
        analysisData.setWorkflowName(grw.getName());
        LOGGER.info("app version = " + inputAnalysisData.getAppVersion());
        analysisData.setAppVersion(inputAnalysisData.getAppVersion());


        // The working directory for the analysis
        String wd = analysisData.getAnalysisDirPath();
        File fwd = new File(wd);
        fwd.mkdirs(); // Make dirs in analysis directory
        // Spaces become underscores to form the template folder name, e.g. workflow "CNV Baseline"
        // is copied from <installDir>/etc/workflows/CNV_Baseline.
        String templateName = grw.getName().replaceAll(" ", "_");
        LOGGER.info("*********************copying directory at path*********************** "+fwd + "from source path="+VersionConfig.BIOSCOPEROOT_VERSION_PATH);
        LOGGER.info("Source Path -->" +rdxAnalyzerConfig.getInstallDir(
                analysisData.getAppVersion())+ File.separator+"etc"+File.separator+"workflows"
                +File.separator+templateName);
        // FileUtils.copyDirectory throws IOException if the template folder is missing. That
        // exception leaves analyzeCnvBaseline after the Analysis and baseline rows are already
        // saved.
        copyDirectory(new File(rdxAnalyzerConfig.getInstallDir(
                analysisData.getAppVersion())+ File.separator+"etc"+File.separator+"workflows"
                 +File.separator+templateName), fwd);

        LOGGER.info("*********************creating AnalysisData.json file*********************** ");
        analysisData.toFile(fwd);


        // Baseline folders sit under a fixed reference root per workflow app version, e.g.
        // .../Reference/<version name>/CNV/Baselines/<baseline name>.
        String baselinesPath="/data/IR/data/IR_Org/Reference" +File.separator + grw.getAppVersion().getVersionName() +File.separator + "CNV/Baselines";
        String folderPath=baselinesPath + File.separator + rdxCnvBaseline.getName();

        File outputDirectory = new File(folderPath);
        // Rejects baseline names that resolve outside baselinesPath, such as ../other, before
        // constructInputFile creates or clears anything in that folder.
        if (!isInsideDirectory(new File(baselinesPath), outputDirectory)) {
            throw new IllegalArgumentException("Invalid baseline name: " + rdxCnvBaseline.getName());
        }
        LOGGER.info("outputDirectory -->" + outputDirectory.getAbsolutePath());


        // Creates or empties outputDirectory, writes the sample-list JSON into it and returns that
        // file's full path.
        String inputFile=constructInputFile(rdxCnvBaseline, outputDirectory,grw);

        LOGGER.info("inputFile -->" +inputFile);

        Map<String, String> configMap =new HashMap<String,String>();

        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_CNV_SCRIPT_TYPE.getValue(), action);
        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_CNV_INPUT_JSON_FILE.getValue(), inputFile);
        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_REGION_BED_FILE.getValue(), rdxCnvBaseline.getPanelFile().getFilePath());
        // The tool writes into an output subfolder, which is the same folder deleteOldOutputFiles
        // empties when the baseline folder already exists.
        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_OUTPUT_DIRECTORY.getValue(), outputDirectory.getAbsolutePath()+File.separator+"output");
        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_OUTPUT_FILE_NAME.getValue(), DxConstants.CnvJsonFileNames.CREATE_BASELINE_OUTPUT_FILE_NAME.getValue());
        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_LOG_FILE_NAME.getValue(), DxConstants.CnvJsonFileNames.CREATE_BASELINE_LOG_FILE.getValue());


        // Only the two known actions add extra keys. CREATE_BASELINE adds the .h5 name, the
        // baseline gender and the genome reference of the panel file. ADD_PC adds the .h5 name and
        // the parent baseline's file path. Any other action reaches the ini builder with just the
        // shared keys.
        if (DxConstants.CnvBaselineAction.CREATE_BASELINE.getValue().equalsIgnoreCase(action)){
            configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_CNV_BASELINE_FILE_NAME.getValue(), rdxCnvBaseline.getName()+".h5");
            configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_SAMPLE_GENDER.getValue(),rdxCnvBaseline.getGender());
            configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_GENOME_REFERENCE_FILE.getValue(),getGenomeRefernce(rdxCnvBaseline.getPanelFile()));
        }else if (DxConstants.CnvBaselineAction.ADD_PC.getValue().equalsIgnoreCase(action)){
            configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_CNV_BASELINE_FILE_NAME.getValue(),rdxCnvBaseline.getName()+".h5");
            configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_REFERENCE_FILE_PATH.getValue(),rdxCnvBaseline.getRdxCnvBaseline().getFilePath());
        }

        configMap.put(DxConstants.CnvEvaluateActorParamKeys.KEY_EVALUATE_ACTOR_RUN.getValue(),"1");

        LOGGER.info("*********************starting generation of ini files*********************** ");
        // The ini files are built into wd, the working directory that already holds the copied
        // template, from configMap, the workflow id and the baseline.
        preprocessingBuilder.buildCnvBaselineIniFiles(configMap, grw.getId(), wd, analysisData,rdxCnvBaseline);


        // Start this analysis
        LOGGER.info("*************** All setting up to Start analysis ******************");
        startAnalysis(analysisData);

        return statusMap;
    }

    /**
     * Builds one CnvSample per result mapping and serializes the list as {"bam_files": [...]}. A
     * mapping whose result id has no library prep gets a null file name and no read-count folder.
     * Mappings flagged isNormalMale get normal 1. Their ploidy file is set only when the baseline
     * gender is male or female and is left unset otherwise. All other mappings get normal 0 and an
     * empty ploidy path.
     */
    private String constructInputFile(RdxCnvBaseline rdxCnvBaseline,File outputDirectory, GRWorkflow ir40Workflow){

        Map<String, List<CnvSample>> cnvSamples = new HashMap<String, List<CnvSample>>();

        Map<Integer,String> resultIdToBamFilePathMap=getlibraryPrepsResultsMap(rdxCnvBaseline);

        List<CnvSample> cnvSampleList=new ArrayList<CnvSample>();
        Iterator<RdxCnvBaselineResultMapping>  iterator= rdxCnvBaseline.getRdxCnvBaselineResultMappingList().iterator();
        while(iterator.hasNext()){
            RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping=iterator.next();
            CnvSample cnvsample=new CnvSample();
            cnvsample.setFile_name(resultIdToBamFilePathMap.get(rdxCnvBaselineResultMapping.getRdxResults().getId()));
            if(null!= resultIdToBamFilePathMap.get(rdxCnvBaselineResultMapping.getRdxResults().getId()))
                cnvsample.setReadcounts_dir(constructReadcountsDirectory(resultIdToBamFilePathMap.get(rdxCnvBaselineResultMapping.getRdxResults().getId())));
            cnvsample.setKey(rdxCnvBaselineResultMapping.getId());

            if(rdxCnvBaselineResultMapping.isNormalMale()){
                if((null!= rdxCnvBaseline.getGender())
                        && rdxCnvBaseline.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.MALE.getValue())){
                    cnvsample.setPloidy_file("/data/IR/data/.reference/tmap-f3/hg19/CNV/ExpectedPloidy" + File.separator+"male_ploidy.tsv");
                }
                else if((null!= rdxCnvBaseline.getGender())
                        && rdxCnvBaseline.getGender().equalsIgnoreCase(DxConstants.SpecimenGender.FEMALE.getValue())){
                    cnvsample.setPloidy_file("/data/IR/data/.reference/tmap-f3/hg19/CNV/ExpectedPloidy" + File.separator+"female_ploidy.tsv");
                }
            }else
            {
                cnvsample.setPloidy_file("");
            }
            if(rdxCnvBaselineResultMapping.isNormalMale()){
                cnvsample.setNormal(1);
            }else {
                cnvsample.setNormal(0);
            }
            cnvSampleList.add(cnvsample);
        }

        cnvSamples.put("bam_files",cnvSampleList);
        // An existing folder is emptied of its loose files, and those of its output subfolder, so
        // a previous run's results are not mixed in. A missing folder is created along with its
        // parents.
        if(outputDirectory.exists()){
            deleteOldOutputFiles(outputDirectory);
        }
        else{
            outputDirectory.mkdirs();
        }
        Gson gson = new Gson();
        String jsonString = null;
        String fileName=null;
        jsonString = gson.toJson(cnvSamples);
        fileName = outputDirectory + File.separator + DxConstants.CnvJsonFileNames.INPUT_FILE_NAME.getValue();

        // writeToFile only logs a failed write, so fileName is returned even if the file was not
        // written.
        writeToFile(jsonString, fileName);

        return fileName;

    }
    /**
     * Keeps everything before the first "merged" and swaps the merge actor folder for the metric
     * actor folder. For example, /r/TmapMergeActor-00/LibPrep7/merged/LibPrep7_rawlib.bam becomes
     * /r/VcMetricActor-00/LibPrep7/readcounts. The path must contain "merged", or substring is
     * given -1 and throws; paths built by getlibraryPrepsResultsMap contain it.
     */
    private String constructReadcountsDirectory(String bamFilePath) {
        // RawLib file name = /data/IR/data/IR_Org/Samples/Sample-00002533/
        //IR40RDX-00000072/TmapMergeActor-00/LibPrep120/merged/LibPrep120_rawlib.bam
        //readcountsFolderName = /data/IR/data/IR_Org/Samples/Sample-00002533/
        //IR40RDX-00000072/VcMetricActor-00/LibPrep120/readcounts

        String readCountsDirectory=bamFilePath.substring(0,bamFilePath.indexOf("merged"));

        readCountsDirectory=readCountsDirectory.replace("TmapMergeActor-00","VcMetricActor-00") + "readcounts";

        return readCountsDirectory;
    }

    /**
     * Deletes only regular files directly in the folder and directly in its output subfolder;
     * nested directories and their contents stay.
     */
    private void deleteOldOutputFiles(File cnvDirectory) {
        LOGGER.info("Deleting old files..");
        File[] listOfFiles = cnvDirectory.listFiles();
        for (int i=0; i<listOfFiles.length; i++){
            if (listOfFiles[i].isFile()) {
                listOfFiles[i].delete();
            }
        }

        LOGGER.info("Files from folder :"+cnvDirectory+" deleted successfully.");

        File outputDir=new File(cnvDirectory+File.separator+"output");
        if(outputDir.exists()){
            listOfFiles = outputDir.listFiles();
            for (int i=0; i<listOfFiles.length; i++){
                if (listOfFiles[i].isFile()) {
                    listOfFiles[i].delete();
                }
            }
            LOGGER.info("Files from folder :"+outputDir+" deleted successfully.");
        }
    }

    /**
     * Gathers the distinct result ids of the baseline's mappings, with repeats collapsed by the
     * Set, and loads their library preps in one DAO call. A null or empty mapping list sends an
     * empty set. Each result id maps to a rebuilt raw BAM path, e.g. analysis path /a and library
     * prep 120 give /a/TmapMergeActor-00/LibPrep120/merged/LibPrep120_rawlib.bam. If two preps
     * share a result id, the later one in the list wins.
     */
    private Map<Integer,String>  getlibraryPrepsResultsMap(RdxCnvBaseline rdxCnvBaseline) {


        Set<Integer> resultIds=new HashSet<Integer>();

        if((null != rdxCnvBaseline.getRdxCnvBaselineResultMappingList()) && !rdxCnvBaseline.getRdxCnvBaselineResultMappingList().isEmpty()){
            Iterator<RdxCnvBaselineResultMapping>  iterator= rdxCnvBaseline.getRdxCnvBaselineResultMappingList().iterator();
            while(iterator.hasNext()){
                RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping=iterator.next();
                resultIds.add(rdxCnvBaselineResultMapping.getRdxResults().getId());
            }
        }

        List<RdxExperimentLibraryprep> rdxExperimentLibraryprepList=experimentLibraryprepDAO.getExperimentLibraryPrepsForResults(resultIds);

        Map<Integer, String> resultIdToBamFilePathMap = new HashMap<Integer, String>();
        Iterator<RdxExperimentLibraryprep>  iterator= rdxExperimentLibraryprepList.iterator();

        while(iterator.hasNext()){

            RdxExperimentLibraryprep rdxExperimentLibraryprep = iterator.next();
             // Preps with a null result id are skipped, because the map key would be null.
             if(null != rdxExperimentLibraryprep.getRdxResults().getId()){

                String bamFilePath=rdxExperimentLibraryprep.getAnalysis().getFilePath()
                        + File.separator + "TmapMergeActor-00" +File.separator + "LibPrep"+rdxExperimentLibraryprep.getRdxLibraryprep().getId() +File.separator +"merged"
                        + File.separator + "LibPrep"+rdxExperimentLibraryprep.getRdxLibraryprep().getId() + "_rawlib.bam";

                resultIdToBamFilePathMap.put(rdxExperimentLibraryprep.getRdxResults().getId(), bamFilePath);
             }
        }


        return resultIdToBamFilePathMap;
    }

    /**
     * Writes the input parameters as JSON into the given directory.
     *
     * @param inputParams the parameters to serialize
     * @param fwd the directory to write into
     * @param fileName the name of the file to create
     */
    public void writeDataToFile(ExperimentJson inputParams, File fwd, String fileName) {

        // Serialization and write errors are logged here or in writeToFile and not rethrown, so
        // the caller gets no sign that the file is missing.
        try {
            Gson gson = new Gson();
            String jsonString = null;
            jsonString = gson.toJson(inputParams);
            writeToFile(jsonString, fwd, fileName);
        } catch (Exception e) {
            LOGGER.error("Error While creating input params", e);
        }
    }

    /**
     * Joins directory and file name with the platform separator. Write errors are only logged, and
     * the finally block flushes and closes the writer whenever it was opened.
     */
    public void writeToFile(String jsonString, File fwd, String fileName) {


        FileWriter file = null;
        try {
            file = new FileWriter(fwd + File.separator + fileName);
            file.write(jsonString);

        } catch (Exception e) {
            LOGGER.error("Error While creating input params", e);
        } finally {
            try {
                if (file != null) {
                    file.flush();
                    file.close();
                }

            } catch (IOException e) {
                LOGGER.error("ERROR", e);
            }
        }
    }

    private static void copyDirectory(File source, File dest) throws IOException {
        FileUtils.copyDirectory(source, dest);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * appended separator means neither the base itself nor a sibling such as Baselines2 next to
     * Baselines counts as inside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Saves a new Analysis row as NOTSTARTED with progress 0 and its file path at inisDir/outputs.
     * It then copies the database id, the RDX name and inisDir back into analysisData for the
     * later steps. A save failure is logged and rethrown.
     */
    protected Analysis createSampleAnalysis(GRWorkflow grw, User user, String inisDir,
                                            AnalysisData analysisData) throws Exception {
        // Create an analysis and save into database
        Analysis a = new Analysis();
        String analysisName = AnalysisUtils.makeRDXAnalysisName(analysisData.getAnalysisName());
        a.setName(analysisName);
        a.setWorkflow(grw.getId());
        a.setQcStatus(Constants.QCStatus.QC_NOTSTARTED.getValue());
        a.setCheckedOut(false);

        // CNV baseline workflows get QC status not-applicable in place of not-started.
        if(grw.getApplicationType().equals(DxConstants.APPLICATION_TYPE.CNV_BASELINE.getValue()))
            a.setQcStatus(Constants.QCStatus.QC_NA.getValue());

        Date currentDate = new Date();
        a.setCreatedOn(currentDate);
        a.setStatus(Constants.AnalysisStatus.NOTSTARTED.toString());
        a.setOverallProgress(0);
        try {
            a.setFilePath(inisDir + File.separator + "outputs");
            a.setAppVersion(grw.getAppVersion());
            analysisDAO.saveAnalysis(a);
            LOGGER.info("*********************created analysis entry with id*********************** "+a.getId());
        } catch (Exception e) {
            LOGGER.error("Error while creating analysis id entry", e);
            throw e;
        }
        LOGGER.info("Analysis object is created with database id = " + a.getId());

        // We need this in Analysis Data
        analysisData.setAnalysisId(a.getId());
        analysisData.setAnalysisName(analysisName);
        analysisData.setAnalysisDirPath(inisDir); // Same for Analysis Name and
        // path

        return a;
    }

    @Override
    public Map<String, String> analyzeRDXSamples(List<RdxLibrary> rdxLibraries, GRWorkflow grw, String collaborationId,
                                                 AnalysisData analysisData, ExperimentJson inputparamsJson,
                                                 Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps,
                                                 Integer assayId, String tfData) throws Exception {
        return null;
    }

    public Map<String, String> analyzeSamples(GRWorkflow grw, List<Specimen> specimens, User user, String collaborationId, AnalysisData analysisData) throws Exception {
        return null;
    }

    /**
     * Writes the string to the given full path. Any exception is logged through the static slf4j
     * logger and not rethrown.
     */
    public static void writeToFile(String jsonString, String fileName) {

        try {
            FileWriter file = new FileWriter(fileName);
            file.write(jsonString);
            file.flush();
            file.close();
        } catch (Exception e) {
            logger.error("ERROR", e);
        }
    }



    /**
     * Queries the assemblies for the panel's reference file id, passed wrapped in single quotes,
     * and returns the file path of the first entry's reference. An empty result list makes get(0)
     * throw IndexOutOfBoundsException.
     */
    private String getGenomeRefernce(ReferenceFile referenceFile) throws GRDatabaseException {
        List<RdxReferenceFileReferenceAssembly> referenceFileReferenceAssemblies = referenceFileReferenceAssemblyDAO
                .getRdxReferenceFileReferenceAssemblyByReferenceFile("'"
                        + referenceFile.getReferenceFileId() + "'");
        RdxReferenceFileReferenceAssembly referenceFileReferenceAssembly = referenceFileReferenceAssemblies
                .get(0);
        return referenceFileReferenceAssembly.getReference().getFilePath();

    }

}
