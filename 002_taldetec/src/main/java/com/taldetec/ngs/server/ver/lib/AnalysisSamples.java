package com.taldetec.ngs.server.ver.lib;

import java.util.Map;

/**
 * The samples file in the layout of the later application versions: the 4.0 layout plus the
 * fusion files, cellularity, cancer type and the output files of each sample group
 * (file types).
 */
public class AnalysisSamples extends AnalysisSamples40 {

    private String fusionFile;
    private String fusionRegionsFile;
    private String fusionRegionsIgvFile;
    private String cellularityPercent;
    private String cancerType;
    private Map<String, Map<String, String>> fileTypes;

    public AnalysisSamples() {
    }

    public AnalysisSamples(String applicationType) {
        super(applicationType);
    }

    public void setFusionFile(String fusionFile) {
        this.fusionFile = fusionFile;
    }

    public void setFusionRegionsFile(String fusionRegionsFile) {
        this.fusionRegionsFile = fusionRegionsFile;
    }

    public void setFusionRegionsIgvFile(String fusionRegionsIgvFile) {
        this.fusionRegionsIgvFile = fusionRegionsIgvFile;
    }

    public void setCellularityPercent(String cellularityPercent) {
        this.cellularityPercent = cellularityPercent;
    }

    public void setCancerType(String cancerType) {
        this.cancerType = cancerType;
    }

    public void setFileTypes(Map<String, Map<String, String>> fileTypes) {
        this.fileTypes = fileTypes;
    }
}
