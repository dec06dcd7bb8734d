/*
 * Mutable holder for one analysis being processed: an output file path, a pid, the Analysis
 * entity, an RdxExperimentLibraryprep, a base path and a workflow type. PopulatorImpl fills only
 * filePath, pid and analysis, and ValidatorImpl reads analysis and filePath. The remaining fields
 * stay null until some caller sets them.
 */
package com.taldetec.ionreporter.ir.services.qcupdate.model;

import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.ngs.ver.entities.Analysis;

public class ActorWrapper {

    private String filePath;

    /**
     * Copied unchanged from AnalysisStatus.getPid() by PopulatorImpl.
     */
    private String pid;

    private RdxExperimentLibraryprep rdxExperimentLibraryprep;

    private Analysis analysis;

    /**
     * Kept separately from filePath. PopulatorImpl sets filePath but never this field.
     */
    private String baseFilePath;

    /**
     * Spelled workflowType here, unlike ActionWrapper's worflowType.
     */
    private String workflowType;

    public String getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(String workflowType) {
        this.workflowType = workflowType;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public Analysis getAnalysis() {
        return analysis;
    }

    public void setAnalysis(Analysis analysis) {
        this.analysis = analysis;
    }

    public RdxExperimentLibraryprep getRdxExperimentLibraryprep() {
        return rdxExperimentLibraryprep;
    }

    public void setRdxExperimentLibraryprep(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
        this.rdxExperimentLibraryprep = rdxExperimentLibraryprep;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
