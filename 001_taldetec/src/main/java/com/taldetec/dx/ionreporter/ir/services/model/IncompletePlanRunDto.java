/*
 * Lists one planned run with its assay, result name and two status strings, as mutable fields with
 * plain accessors and no logic.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class IncompletePlanRunDto {
    /**
     * A boxed Integer, so it stays null until set.
     */
    private Integer id;
    private String plannedRun;
    private String assayName;
    private String resultName;
    /**
     * Both statuses are free text; no fixed set of values and no transition between them is
     * enforced here.
     */
    private String pgmStatus;
    private String analysisStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPlannedRun() {
        return plannedRun;
    }

    public void setPlannedRun(String plannedRun) {
        this.plannedRun = plannedRun;
    }

    public String getAssayName() {
        return assayName;
    }

    public void setAssayName(String assayName) {
        this.assayName = assayName;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public String getPgmStatus() {
        return pgmStatus;
    }

    public void setPgmStatus(String pgmStatus) {
        this.pgmStatus = pgmStatus;
    }

    public String getAnalysisStatus() {
        return analysisStatus;
    }

    public void setAnalysisStatus(String analysisStatus) {
        this.analysisStatus = analysisStatus;
    }
}
