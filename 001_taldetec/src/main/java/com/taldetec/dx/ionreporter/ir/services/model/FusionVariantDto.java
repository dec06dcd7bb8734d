/*
 * Carries one fusion variant as mutable fields with pass-through accessors and no logic. Its
 * fields are those of FusionClinicalDto minus the FDA-approved drug and the target custom fields,
 * and the driver gene is held under the singular name driverGene. All values are strings except
 * one string-to-string map, and each getter returns what was last set, or null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

public class FusionVariantDto implements Serializable {
	private String geneSymbol;
	private String displayName;
	private String testResult;
	/**
	 * Held apart from chrom and position; nothing here derives or checks one against the others.
	 */
	private String locus;
	private String type;
	/**
	 * Numeric-looking values are stored as text with no parsing or range check.
	 */
	private String readCounts;
	private String normalizedReadCount;
	private String imbalanceScore;
	/**
	 * A single string; no list or split form is handled here.
	 */
	private String driverGene;
	private String chrom;
	private String position;
	private String classification;
	/**
	 * Stored and returned by reference, so a caller's later edits to this map show through
	 * getAnnotationSourceFields.
	 */
	private Map<String, String> annotationSourceFields;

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

	public String getReadCounts() {
		return readCounts;
	}

	public void setReadCounts(String readCounts) {
		this.readCounts = readCounts;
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

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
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

	public String getDriverGene() {
		return driverGene;
	}

	public void setDriverGene(String driverGene) {
		this.driverGene = driverGene;
	}

}
