/*
 * Gathers an analysis's settings and samples and writes them as JSON to analysisSamples.json in
 * the analysis folder. Samples come in through the add calls and setInputFiles as lists that line
 * up by position. buildIndex joins position i of each list into one map per sample, and toFile
 * serializes the object as it is at that moment, so buildIndex must run first for the index to be
 * present.
 */
package com.taldetec.ngs.server.ver.lib;

import com.taldetec.ngs.apprunner.JSONUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * The samples file of an analysis (analysisSamples.json in the analysis folder), in the layout
 * of the 4.0 application version: the reference files, the samples as parallel lists (the i-th
 * id, relation, name, gender and list of input files belong together) and, once
 * {@link #buildIndex()} ran, the index: one entry per sample joining those lists.
 */
public class AnalysisSamples40 {

    public static final String FILE_NAME = "analysisSamples.json";

    private String applicationType;
    private String analysisId;
    private String analysisName;
    private String genomicReferenceFile;
    private String hotspotFile;
    private String regionFile;
    private String organizationName;
    private String userName;
    private String cnvBaselinePath;
    private String relationshipType;
    private List<String> sampleIds = new ArrayList<String>();
    private List<String> sampleRelations = new ArrayList<String>();
    private List<String> sampleNames = new ArrayList<String>();
    private List<String> sampleGenders = new ArrayList<String>();
    private List<List<File>> inputFiles = new ArrayList<List<File>>();
    /**
     * Null until buildIndex runs; each call replaces it with a fresh list built from the current
     * samples.
     */
    private List<Map<String, Object>> index;

    public AnalysisSamples40() {
    }

    public AnalysisSamples40(String applicationType) {
        this.applicationType = applicationType;
    }

    public void addSampleId(String sampleId, String relation) {
        sampleIds.add(sampleId);
        sampleRelations.add(relation);
    }

    public void addSampleName(String sampleName) {
        sampleNames.add(sampleName);
    }

    public void addSampleGender(String gender) {
        sampleGenders.add(gender);
    }

    /**
     * Replaces the whole list; list i holds the input files of sample i, and a shorter list leaves
     * the later samples without files.
     */
    public void setInputFiles(List<List<File>> inputFiles) {
        this.inputFiles = inputFiles;
    }

    /**
     * One entry per sample id: id, relation, name, gender and inputFiles (absolute paths; empty
     * when the sample has none).
     */
    public void buildIndex() {
        index = new ArrayList<Map<String, Object>>();
        // Driven by the ids, so extra names, genders or file lists beyond the last id are left
        // out.
        for (int i = 0; i < sampleIds.size(); i++) {
            Map<String, Object> entry = new LinkedHashMap<String, Object>();
            entry.put("id", sampleIds.get(i));
            // A list shorter than the ids gives null, e.g. three ids and two names give a null
            // name for the third.
            entry.put("relation", at(sampleRelations, i));
            entry.put("name", at(sampleNames, i));
            entry.put("gender", at(sampleGenders, i));
            List<String> files = new ArrayList<String>();
            if (i < inputFiles.size()) {
                for (File file : inputFiles.get(i)) {
                    // Relative paths are resolved against the JVM working directory, so the index
                    // holds absolute paths even when the files were given relatively.
                    files.add(file.getAbsolutePath());
                }
            }
            entry.put("inputFiles", files);
            index.add(entry);
        }
    }

    private static String at(List<String> list, int i) {
        // Callers pass only indexes from 0 upward, so the list's end is the one bound checked.
        return i < list.size() ? list.get(i) : null;
    }

    public void toFile(File analysisDir) throws IOException {
        // Writes as UTF-8, replacing any earlier samples file in the folder.
        FileUtils.writeStringToFile(new File(analysisDir, FILE_NAME), JSONUtil.writeObjectToString(this), "UTF-8");
    }

    public void setAnalysisId(String analysisId) {
        this.analysisId = analysisId;
    }

    public void setAnalysisName(String analysisName) {
        this.analysisName = analysisName;
    }

    public void setGenomicReferenceFile(String genomicReferenceFile) {
        this.genomicReferenceFile = genomicReferenceFile;
    }

    public void setHotspotFile(String hotspotFile) {
        this.hotspotFile = hotspotFile;
    }

    public void setRegionFile(String regionFile) {
        this.regionFile = regionFile;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCnvBaselinePath(String cnvBaselinePath) {
        this.cnvBaselinePath = cnvBaselinePath;
    }

    public void setRelationshipType(String relationshipType) {
        this.relationshipType = relationshipType;
    }
}
