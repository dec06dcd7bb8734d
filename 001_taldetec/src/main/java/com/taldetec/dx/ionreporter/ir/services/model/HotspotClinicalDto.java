/*
 * Carries one hotspot result for a clinical view as mutable fields with pass-through accessors and
 * no logic. It shares these fields with FusionClinicalDto: gene, display name, test result, drug,
 * type, locus, classification, chrom, position and both map fields. In place of the fusion read
 * counts it has genotype, reference, variant frequency, quality, coverage and a hotspot id. Every
 * value is a string or a string-to-string map, returned exactly as last set, or null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

public class HotspotClinicalDto implements Serializable {
    private String geneSymbol;
    private String displayName;
    private String testResult;
    private String fdaApprovedDrug;
    /**
     * chr and pos form a pair separate from chrom and position below; each pair is set on its own,
     * and nothing here copies or compares them.
     */
    private String chr;
    private String pos;
    private String type;
    /**
     * Genotype and reference are opaque text; no allele check is done.
     */
    private String genotype;
    private String ref;
    /**
     * Frequency, quality and coverage are kept as strings, so no parsing, rounding or range check
     * happens here and a caller must convert them itself.
     */
    private String varFreq;
    private String qualityScore;
    private String coverage;
    private String hotspotID;
    /**
     * Independent of both coordinate pairs; nothing keeps it consistent with them.
     */
    private String locus;
    /**
     * Both maps are kept and returned by reference, so a caller's edits to a map it set or got
     * alter this object; each map is null until set.
     */
    private Map<String, String> targetCustomFields;
    private Map<String, String> annotationSourceFields;
    private String classification;
    private String chrom;
    private String position;

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getClassification() {
        return classification;
    }

    public String getGeneSymbol() {
        return geneSymbol;
    }

    public void setGeneSymbol(String geneSymbol) {
        this.geneSymbol = geneSymbol;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getFdaApprovedDrug() {
        return fdaApprovedDrug;
    }

    public void setFdaApprovedDrug(String fdaApprovedDrug) {
        this.fdaApprovedDrug = fdaApprovedDrug;
    }

    public String getChr() {
        return chr;
    }

    public void setChr(String chr) {
        this.chr = chr;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGenotype() {
        return genotype;
    }

    public void setGenotype(String genotype) {
        this.genotype = genotype;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getVarFreq() {
        return varFreq;
    }

    public void setVarFreq(String varFreq) {
        this.varFreq = varFreq;
    }

    public String getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(String qualityScore) {
        this.qualityScore = qualityScore;
    }

    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public String getHotspotID() {
        return hotspotID;
    }

    public void setHotspotID(String hotspotID) {
        this.hotspotID = hotspotID;
    }

    public String getLocus() {
        return locus;
    }

    public void setLocus(String locus) {
        this.locus = locus;
    }

    public Map<String, String> getTargetCustomFields() {
        return targetCustomFields;
    }

    public void setTargetCustomFields(Map<String, String> targetCustomFields) {
        this.targetCustomFields = targetCustomFields;
    }

    public Map<String, String> getAnnotationSourceFields() {
        return annotationSourceFields;
    }

    public void setAnnotationSourceFields(Map<String, String> annotationSourceFields) {
        this.annotationSourceFields = annotationSourceFields;
    }

    public String getChrom() {
        return chrom;
    }

    public void setChrom(String chrom) {
        this.chrom = chrom;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
