/*
 * Keeps the settings and samples of one analysis and moves them between memory and the analysis
 * folder. toFile turns the whole object into JSON through JSONUtil and saves it as UTF-8. fromFile
 * reads that file into a new instance. Samples are added through addSampleId, addSampleName and
 * addSampleGender, and the per-sample getters find a value by the position of the id in sampleIds.
 * writeAnalysisSamplesFile copies the analysis-wide values and each sample into an AnalysisSamples
 * object, adds each sample's input files, calls buildIndex and writes the result into
 * analysisDirPath.
 */
package com.taldetec.ngs.server.ver.impl;

import com.taldetec.ngs.apprunner.JSONUtil;
import com.taldetec.ngs.server.ver.lib.AnalysisSamples;
import com.taldetec.ngs.server.ver.lib.RrsRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * What an analyzer hands to the analysis engine: written as AnalysisData.json into the analysis
 * folder ({@link #toFile(File)}) and read back from there ({@link #fromFile(File)}). The samples
 * are kept as parallel lists: the i-th id, relation, name and gender belong together.
 */
public class AnalysisData {

    /**
     * Fixed file name inside the folder given to fromFile and toFile, so that both methods use the
     * same file.
     */
    public static final String FILE_NAME = "AnalysisData.json";

    private String analysisId;
    private String analysisName;
    private String analysisDirPath;
    private String appVersion;
    private String applicationType;
    private boolean async;
    private String userName;
    private String organizationName;
    private String installDirectory;
    private List<String> pluginIds;
    private String cnvBaselinePath;
    private String cnvBaselineType;
    private String genomicReferenceFile;
    private String hotspotFile;
    private String regionFile;
    private String fusionFile;
    private String fusionRegionsFile;
    private String fusionRegionsIgvFile;
    private String primerPath;
    private String primerSequences;
    private String projectRootPath;
    private List<String> propertyAdders;
    private String qcProtocolAsJSON;
    private String qcProtocolJSONFilePath;
    private String collaborationDefaultFolderId;
    private String relationshipType;
    private String eZSConfig;
    private String cellularityPercent;
    private String cancerType;
    private Map<String, Map<String, String>> parameterMap;
    private String workflowName;

    /**
     * Starts empty rather than null, so the add methods and at() work on a new instance.
     * addSampleId keeps this list the same length as sampleRelations.
     */
    private List<String> sampleIds = new ArrayList<String>();
    private List<String> sampleRelations = new ArrayList<String>();
    private List<String> sampleNames = new ArrayList<String>();
    /**
     * Filled only by addSampleGender, apart from the id list, so it can be shorter than sampleIds.
     * at() then returns null for the samples past its end.
     */
    private List<String> sampleGenders = new ArrayList<String>();
    /** Input lines (RRS records) of each sample id, when the inputs are given that way. */
    private Map<String, List<String>> rrsLinesMap;
    /** The single input file of every sample, when the inputs are given that way. */
    private String srFileName;
    /**
     * Path of the single input file. writeAnalysisSamplesFile uses it whenever srFileName is set
     * and rrsLinesMap is null.
     */
    private String srFilePath;

    /**
     * Leaves every scalar field null, async false and the four sample lists empty.
     */
    public AnalysisData() {
    }

    public AnalysisData(String applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Reads the whole file as UTF-8 text before JSONUtil sees it. A missing file makes FileUtils
     * throw an IOException rather than return an empty object.
     */
    public static AnalysisData fromFile(File analysisDir) throws IOException {
        return JSONUtil.getObject(FileUtils.readFileToString(new File(analysisDir, FILE_NAME), "UTF-8"),
                AnalysisData.class);
    }

    /**
     * Replaces any earlier file of the same name, and FileUtils creates missing parent folders
     * first.
     */
    public void toFile(File analysisDir) throws IOException {
        FileUtils.writeStringToFile(new File(analysisDir, FILE_NAME), JSONUtil.writeObjectToString(this), "UTF-8");
    }

    /**
     * Writes the samples file into the analysis folder.
     */
    public void writeAnalysisSamplesFile() throws Exception {
        // The application type goes in through the constructor and the other values through
        // setters. Fields not copied here, such as primers, QC protocol, plugin ids and install
        // directory, stay out of the samples file.
        AnalysisSamples samples = new AnalysisSamples(getApplicationType());
        samples.setAnalysisId(getAnalysisId());
        samples.setAnalysisName(getAnalysisName());
        samples.setGenomicReferenceFile(getGenomicReferenceFile());
        samples.setHotspotFile(getHotspotFile());
        samples.setRegionFile(getRegionFile());
        samples.setFusionFile(getFusionFile());
        samples.setFusionRegionsFile(getFusionRegionsFile());
        samples.setFusionRegionsIgvFile(getFusionRegionsIgvFile());
        samples.setOrganizationName(getOrganizationName());
        samples.setUserName(getUserName());
        samples.setCnvBaselinePath(getCnvBaselinePath());
        samples.setRelationshipType(getRelationshipType());
        samples.setCellularityPercent(getCellularityPercent());
        samples.setCancerType(getCancerType());
        // One inner list per sample, in sampleIds order, but only when one of the two input
        // sources is set.
        List<List<File>> inputFiles = new ArrayList<List<File>>();
        // Relation, name and gender are looked up by id. A duplicated id therefore gets the values
        // of its first position each time it comes up.
        for (String sampleId : getSampleIds()) {
            samples.addSampleId(sampleId, getRelation(sampleId));
            samples.addSampleName(getSampleName(sampleId));
            samples.addSampleGender(getSampleGender(sampleId));
            // The RRS lines take priority over the single input file when both are set.
            if (getRrsLinesMap() != null) {
                List<File> files = new ArrayList<File>();
                List<String> lines = getRrsLinesMap().get(sampleId);
                // A sample that is missing from the map still gets an entry, an empty file list,
                // so the inner lists stay aligned with the samples.
                for (String line : lines != null ? lines : new ArrayList<String>()) {
                    // Each line is parsed into an RrsRecord, and only its file is kept.
                    files.add(RrsRecord.newRrsRecord(line).getFile());
                }
                inputFiles.add(files);
            } else if (getSrFileName() != null) {
                inputFiles.add(Arrays.asList(new File(getSrFilePath())));
            }
        }
        // When neither source is set, this list stays empty while the samples are still added.
        samples.setInputFiles(inputFiles);
        // Runs only after every id, name, gender and the input files are in place, and before the
        // file is written.
        samples.buildIndex();
        // A null analysisDirPath makes the File constructor throw a NullPointerException before
        // anything is written.
        samples.toFile(new File(getAnalysisDirPath()));
    }

    /**
     * Keeps sampleIds and sampleRelations the same length, so the relation always sits at the
     * position of its id.
     */
    public void addSampleId(String sampleId, String relation) {
        sampleIds.add(sampleId);
        sampleRelations.add(relation);
    }

    /**
     * Names are paired by order of calls, not by id: the n-th call goes with the n-th addSampleId.
     */
    public void addSampleName(String sampleName) {
        sampleNames.add(sampleName);
    }

    public void addSampleGender(String gender) {
        sampleGenders.add(gender);
    }

    /**
     * Returns the live list, so a caller's changes alter this object's samples and the positions
     * that the lookups use.
     */
    public List<String> getSampleIds() {
        return sampleIds;
    }

    /**
     * Replaces the sample ids; the relations, names and genders are kept.
     */
    public void setSampleIds(List<String> sampleIds) {
        // From here on, the order of the new list decides which stored relation, name and gender
        // each id is paired with.
        this.sampleIds = sampleIds;
    }

    /**
     * Returns the live list, in the order of the addSampleName calls.
     */
    public List<String> getSampleNames() {
        return sampleNames;
    }

    /**
     * Null when the id is unknown or no relation was stored at its position.
     */
    public String getRelation(String sampleId) {
        return at(sampleRelations, sampleId);
    }

    public String getSampleName(String sampleId) {
        return at(sampleNames, sampleId);
    }

    public String getSampleGender(String sampleId) {
        return at(sampleGenders, sampleId);
    }

    /** The entry of the list at the position of the sample id, null when there is none. */
    private String at(List<String> list, String sampleId) {
        // indexOf compares with equals and returns the first match, or -1 when the id is absent.
        // Example: with ids [S1, S2] and names [N1], getSampleName("S2") finds i = 1, which is not
        // below the size 1, so it returns null.
        int i = sampleIds.indexOf(sampleId);
        return i >= 0 && i < list.size() ? list.get(i) : null;
    }

    public Map<String, List<String>> getRrsLinesMap() {
        return rrsLinesMap;
    }

    public String getSrFileName() {
        return srFileName;
    }

    public String getSrFilePath() {
        return srFilePath;
    }

    public String getAnalysisId() {
        return analysisId;
    }

    public void setAnalysisId(String analysisId) {
        this.analysisId = analysisId;
    }

    public String getAnalysisName() {
        return analysisName;
    }

    public void setAnalysisName(String analysisName) {
        this.analysisName = analysisName;
    }

    public String getAnalysisDirPath() {
        return analysisDirPath;
    }

    public void setAnalysisDirPath(String analysisDirPath) {
        this.analysisDirPath = analysisDirPath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * False for a new instance until setAsync is called.
     */
    public boolean getAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getInstallDirectory() {
        return installDirectory;
    }

    public void setInstallDirectory(String installDirectory) {
        this.installDirectory = installDirectory;
    }

    public List<String> getPluginIds() {
        return pluginIds;
    }

    public void setPluginIds(List<String> pluginIds) {
        this.pluginIds = pluginIds;
    }

    public String getCnvBaselinePath() {
        return cnvBaselinePath;
    }

    public void setCnvBaselinePath(String cnvBaselinePath) {
        this.cnvBaselinePath = cnvBaselinePath;
    }

    public String getCnvBaselineType() {
        return cnvBaselineType;
    }

    public void setCnvBaselineType(String cnvBaselineType) {
        this.cnvBaselineType = cnvBaselineType;
    }

    public String getGenomicReferenceFile() {
        return genomicReferenceFile;
    }

    public void setGenomicReferenceFile(String genomicReferenceFile) {
        this.genomicReferenceFile = genomicReferenceFile;
    }

    public String getHotspotFile() {
        return hotspotFile;
    }

    public void setHotspotFile(String hotspotFile) {
        this.hotspotFile = hotspotFile;
    }

    public String getRegionFile() {
        return regionFile;
    }

    public void setRegionFile(String regionFile) {
        this.regionFile = regionFile;
    }

    public String getFusionFile() {
        return fusionFile;
    }

    public void setFusionFile(String fusionFile) {
        this.fusionFile = fusionFile;
    }

    public String getFusionRegionsFile() {
        return fusionRegionsFile;
    }

    public void setFusionRegionsFile(String fusionRegionsFile) {
        this.fusionRegionsFile = fusionRegionsFile;
    }

    public String getFusionRegionsIgvFile() {
        return fusionRegionsIgvFile;
    }

    public void setFusionRegionsIgvFile(String fusionRegionsIgvFile) {
        this.fusionRegionsIgvFile = fusionRegionsIgvFile;
    }

    public String getPrimerPath() {
        return primerPath;
    }

    public void setPrimerPath(String primerPath) {
        this.primerPath = primerPath;
    }

    public String getPrimerSequences() {
        return primerSequences;
    }

    public void setPrimerSequences(String primerSequences) {
        this.primerSequences = primerSequences;
    }

    public String getProjectRootPath() {
        return projectRootPath;
    }

    public void setProjectRootPath(String projectRootPath) {
        this.projectRootPath = projectRootPath;
    }

    public List<String> getPropertyAdders() {
        return propertyAdders;
    }

    public void setPropertyAdders(List<String> propertyAdders) {
        this.propertyAdders = propertyAdders;
    }

    public String getQcProtocolAsJSON() {
        return qcProtocolAsJSON;
    }

    public void setQcProtocolAsJSON(String qcProtocolAsJSON) {
        this.qcProtocolAsJSON = qcProtocolAsJSON;
    }

    public String getQcProtocolJSONFilePath() {
        return qcProtocolJSONFilePath;
    }

    public void setQcProtocolJSONFilePath(String qcProtocolJSONFilePath) {
        this.qcProtocolJSONFilePath = qcProtocolJSONFilePath;
    }

    public String getCollaborationDefaultFolderId() {
        return collaborationDefaultFolderId;
    }

    public void setCollaborationDefaultFolderId(String collaborationDefaultFolderId) {
        this.collaborationDefaultFolderId = collaborationDefaultFolderId;
    }

    public String getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }

    public String geteZSConfig() {
        return eZSConfig;
    }

    public void seteZSConfig(String eZSConfig) {
        this.eZSConfig = eZSConfig;
    }

    public String getCellularityPercent() {
        return cellularityPercent;
    }

    public void setCellularityPercent(String cellularityPercent) {
        this.cellularityPercent = cellularityPercent;
    }

    public String getCancerType() {
        return cancerType;
    }

    public void setCancerType(String cancerType) {
        this.cancerType = cancerType;
    }

    public void setParameterMap(Map<String, Map<String, String>> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public void setWorkflowName(String workflowName) {
        this.workflowName = workflowName;
    }
}
