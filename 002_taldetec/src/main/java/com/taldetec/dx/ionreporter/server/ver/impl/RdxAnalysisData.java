/*
 * Adds per-sample barcode, sample group, cellularity and file-type data to the base analysis data,
 * and writes everything to an analysis samples file in the analysis directory.
 * writeAnalysisSamplesFile chooses a writer by app version. For the 4.0 version it fills an
 * RdxAnalysisSamples40; for any other version it fills an RdxAnalysisSamples, which also receives
 * fusion files, a single cellularity percent, the cancer type and the file-type map. Both branches
 * gather input files per sample from RRS lines or a single SR file, build the index, attach the
 * three lists and write to disk.
 */
package com.taldetec.dx.ionreporter.server.ver.impl;

import com.taldetec.dx.ionreporter.server.ver.lib.RdxAnalysisSamples;
import com.taldetec.dx.ionreporter.server.ver.lib.RdxAnalysisSamples40;
import com.taldetec.ngs.common.SConstants;
import com.taldetec.ngs.server.ver.impl.AnalysisData;
import com.taldetec.ngs.server.ver.lib.RrsRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RdxAnalysisData extends AnalysisData {

    private static final Log LOGGER = LogFactory.getLog(RdxAnalysisData.class);
    /**
     * The three lists below stay null until their setters are called, and are handed to the writer
     * as they are, null included.
     */
    private List<String> sampleGroupIds;
    private List<String> barcodeIds;
    private List<Integer> percentCellularities;
    /**
     * Starts as an empty map, so the writer receives a non-null map unless setFileTypes is given
     * null; only the non-4.0 branch reads it.
     */
    private Map<String, Map<String, String>> fileTypes = new HashMap<String, Map<String, String>>();

    /**
     * Constructor
     */
    public RdxAnalysisData() {
    }

    /**
     * Constructor by application type
     * @param applicationType application type
     */
    public RdxAnalysisData(String applicationType) {
        super(applicationType);
    }

    public List<Integer> getPercentCellularities() {
        return percentCellularities;
    }

    public void setPercentCellularities(List<Integer> percentCellularities) {
        this.percentCellularities = percentCellularities;
    }

    public List<String> getSampleGroupIds() {
        return sampleGroupIds;
    }

    public void setSampleGroupIds(List<String> sampleGroupIds) {
        this.sampleGroupIds = sampleGroupIds;
    }

    public List<String> getBarcodeIds() {
        return barcodeIds;
    }

    public void setBarcodeIds(List<String> barcodeIds) {
        this.barcodeIds = barcodeIds;
    }

    public Map<String, Map<String, String>> getFileTypes() {
        return fileTypes;
    }

    public void setFileTypes(Map<String, Map<String, String>> fileTypes) {
        this.fileTypes = fileTypes;
    }

    @Override
    public void writeAnalysisSamplesFile() throws Exception {

        // The comparison ignores case and is called on the app version, so a null version throws a
        // NullPointerException before any writer is created.
        if (getAppVersion().equalsIgnoreCase(SConstants.ContextNames.VER_40.getValue())) {
            RdxAnalysisSamples40 analysisInfo = new RdxAnalysisSamples40(getApplicationType());

            analysisInfo.setAnalysisId(getAnalysisId());
            analysisInfo.setAnalysisName(getAnalysisName());
            analysisInfo.setGenomicReferenceFile(getGenomicReferenceFile());
            analysisInfo.setHotspotFile(getHotspotFile());
            analysisInfo.setRegionFile(getRegionFile());
            analysisInfo.setOrganizationName(getOrganizationName());
            analysisInfo.setUserName(getUserName());
            analysisInfo.setCnvBaselinePath(getCnvBaselinePath());
            analysisInfo.setRelationshipType(getRelationshipType());

            // Each inner list holds the files for one sample, in the order of getSampleIds. If the
            // RRS map is null and the SR file name is also null, no entry is added, so the outer
            // list can be shorter than the sample list or empty.
            List<List<File>> inputFiles = new ArrayList<List<File>>();

            for (int j = 0; j < getSampleIds().size(); j++) {

                String sampleId = getSampleIds().get(j);

                analysisInfo.addSampleId(sampleId, getRelation(sampleId));

                analysisInfo.addSampleName(getSampleName(sampleId));
                analysisInfo.addSampleGender(getSampleGender(sampleId));

                // When the RRS lines map exists, a sample without an entry in it gets an empty
                // list of input files.
                if (getRrsLinesMap() != null) {
                    // A sample missing from the map gives null here, and the ternary below swaps
                    // in an empty list so the loop does not throw.
                    List<String> lines = getRrsLinesMap().get(sampleId);
                    List<File> files = new ArrayList<File>();

                    for (String line : lines != null ? lines : new ArrayList<String>()) {
                        // Each RRS line is parsed into a record, and only the record's file is
                        // kept.
                        RrsRecord record = RrsRecord.newRrsRecord(line);
                        files.add(record.getFile());
                    }

                    inputFiles.add(files);
                } else if (getSrFileName() != null) {

                    // With no RRS map, every sample gets the same single SR file. For example,
                    // three samples yield three one-element lists that all point to getSrFilePath.
                    inputFiles.add(Arrays.asList(new File(getSrFilePath())));
                }
            }

            analysisInfo.setInputFiles(inputFiles);
            // buildIndex runs after the input files are set but before the barcode, group and
            // cellularity lists are attached, so it never sees those three values.
            analysisInfo.buildIndex();
            analysisInfo.setBarcodeIds(this.barcodeIds);
            analysisInfo.setSampleGroupIds(this.sampleGroupIds);
            analysisInfo.setPercentCellularities(this.percentCellularities);
            LOGGER.info("Percent cellularities is set");
            // The writer is given the analysis directory, not a file path; the file name inside it
            // is decided by the writer.
            analysisInfo.toFile(new File(getAnalysisDirPath()));

        } else {

            // This branch handles every version except 4.0, including any unrecognised version
            // string.
            RdxAnalysisSamples analysisInfo = new RdxAnalysisSamples(getApplicationType());

            analysisInfo.setAnalysisId(getAnalysisId());
            analysisInfo.setAnalysisName(getAnalysisName());
            analysisInfo.setGenomicReferenceFile(getGenomicReferenceFile());
            analysisInfo.setHotspotFile(getHotspotFile());
            analysisInfo.setRegionFile(getRegionFile());
            analysisInfo.setFusionFile(getFusionFile());
            analysisInfo.setFusionRegionsFile(getFusionRegionsFile());
            analysisInfo.setFusionRegionsIgvFile(getFusionRegionsIgvFile());
            analysisInfo.setOrganizationName(getOrganizationName());
            analysisInfo.setUserName(getUserName());
            analysisInfo.setCnvBaselinePath(getCnvBaselinePath());
            analysisInfo.setRelationshipType(getRelationshipType());
            // This single cellularity value from the base data is sent alongside the per-sample
            // percentCellularities list set below.
            analysisInfo.setCellularityPercent(getCellularityPercent());
            analysisInfo.setCancerType(getCancerType());

            List<List<File>> inputFiles = new ArrayList<List<File>>();

            for (int j = 0; j < getSampleIds().size(); j++) {

                String sampleId = getSampleIds().get(j);

                analysisInfo.addSampleId(sampleId, getRelation(sampleId));

                analysisInfo.addSampleName(getSampleName(sampleId));
                analysisInfo.addSampleGender(getSampleGender(sampleId));

                // Input files are collected exactly as in the 4.0 branch: an RRS map entry per
                // sample takes precedence, with the shared SR file used only when no map exists.
                if (getRrsLinesMap() != null) {
                    List<String> lines = getRrsLinesMap().get(sampleId);
                    List<File> files = new ArrayList<File>();

                    for (String line : lines != null ? lines : new ArrayList<String>()) {
                        RrsRecord record = RrsRecord.newRrsRecord(line);
                        files.add(record.getFile());
                    }

                    inputFiles.add(files);
                } else if (getSrFileName() != null) {

                    inputFiles.add(Arrays.asList(new File(getSrFilePath())));
                }
            }

            analysisInfo.setInputFiles(inputFiles);
            // Only this branch passes the file-type map, and it does so before buildIndex.
            analysisInfo.setFileTypes(getFileTypes());
            analysisInfo.buildIndex();
            analysisInfo.setBarcodeIds(this.barcodeIds);
            analysisInfo.setSampleGroupIds(this.sampleGroupIds);
            analysisInfo.setPercentCellularities(this.percentCellularities);
            LOGGER.info("Percent cellularities is set..");
            analysisInfo.toFile(new File(getAnalysisDirPath()));
        }
    }
}
