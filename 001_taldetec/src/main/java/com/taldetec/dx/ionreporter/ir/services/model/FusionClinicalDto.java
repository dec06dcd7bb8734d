/*
 * Carries one fusion result for a clinical view as mutable fields with pass-through accessors and
 * no logic. It holds every field of FusionVariantDto, with driverGene named driverGenes here, plus
 * an FDA-approved drug string and a map of target custom fields. Every value is text or a
 * string-to-string map. Nothing is parsed, checked or derived, so each getter returns exactly what
 * was last set, or null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

public class FusionClinicalDto implements Serializable {
	/**
	 * Kept as a single string; nothing here splits or validates it.
	 */
	private String driverGenes;
	private String geneSymbol;
	private String displayName;
	private String testResult;
	private String fdaApprovedDrug;
	/**
	 * Set independently of chrom and position; no accessor derives one from the others or keeps
	 * them consistent.
	 */
	private String locus;
	private String type;
	/**
	 * Counts and score stay as text, so no parsing, rounding or range check happens here.
	 */
	private String readCounts;
	private String normalizedReadCount;
	private String imbalanceScore;
	/**
	 * Both maps are stored and returned by reference, so edits a caller makes to a map it set or
	 * got change this object; either map is null until set.
	 */
	private Map<String, String> targetCustomFields;
	private Map<String, String> annotationSourceFields;
	private String classification;
	private String chrom;
	private String position;

	public String getDriverGenes() {
		return driverGenes;
	}

	public void setDriverGenes(String driverGenes) {
		this.driverGenes = driverGenes;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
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

	public String getLocus() {
		return locus;
	}

	public void setLocus(String locus) {
		this.locus = locus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFdaApprovedDrug() {
		return fdaApprovedDrug;
	}

	public void setFdaApprovedDrug(String fdaApprovedDrug) {
		this.fdaApprovedDrug = fdaApprovedDrug;
	}

	public String getReadCounts() {
		return readCounts;
	}

	public void setReadCounts(String readCounts) {
		this.readCounts = readCounts;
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

	public String getNormalizedReadCount() {
		return normalizedReadCount;
	}

	public void setNormalizedReadCount(String normalizedReadCount) {
		this.normalizedReadCount = normalizedReadCount;
	}

	public String getImbalanceScore() {
		return imbalanceScore;
	}

	public void setImbalanceScore(String imbalanceScore) {
		this.imbalanceScore = imbalanceScore;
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
