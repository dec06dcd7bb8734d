/*
 * Adds barcode ids, sample group ids and percent cellularities to the base analysis samples type.
 * RdxAnalysisData fills these through the setters on its non-4.0 path, after building the index
 * and before writing the file. Each setter keeps the given list reference, and each getter returns
 * it unchanged.
 */
package com.taldetec.dx.ionreporter.server.ver.lib;

import com.taldetec.ngs.server.ver.lib.AnalysisSamples;

import java.util.List;

public class RdxAnalysisSamples extends AnalysisSamples {
    /**
     * All three lists are null until set; only the application-type constructor passes a value up
     * to the base type.
     */
    private List<String> sampleGroupIds;
    private List<String> barcodeIds;
    private List<Integer> percentCellularities;

    /**
     * Constructor
     */
    public RdxAnalysisSamples() {
    }

    /**
     * Constructor by application type
     * @param applicationType application type
     */
    public RdxAnalysisSamples(String applicationType) {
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

}
