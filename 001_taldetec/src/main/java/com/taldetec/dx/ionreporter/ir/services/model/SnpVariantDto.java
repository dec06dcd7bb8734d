/*
 * Carries one variant as fourteen string fields plus a map of extra annotation values. Each is
 * stored and returned as given by plain accessors, with no conversion or checks. It implements
 * Serializable, so an instance can be written through Java serialization as long as everything it
 * holds can be.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

public class SnpVariantDto implements Serializable {

	private String geneSymbol;
	private String displayName;
	private String testResult;
	private String chrom;
	/**
	 * Position is a string, so sorting by it goes by characters: "9" comes after "10" because '9'
	 * is greater than '1'. Numeric ordering needs parsing outside this class.
	 */
	private String position;
	private String type;
	private String genotype;
	private String ref;
	/**
	 * Variant frequency, quality score and coverage are also strings, so any numeric range or
	 * rounding is fixed by whoever sets them.
	 */
	private String varFreq;
	private String qualityScore;
	private String coverage;
	private String hotspotID;
	private String classification;
	private String locus;
	/**
	 * Both accessors pass this map by reference, so later changes to the caller's map show up
	 * here. Java serialization of the object fails unless the stored map implementation is itself
	 * serializable.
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

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getLocus() {
		return locus;
	}

	public void setLocus(String locus) {
		this.locus = locus;
	}

	public Map<String, String> getAnnotationSourceFields() {
		return annotationSourceFields;
	}

	public void setAnnotationSourceFields(
			Map<String, String> annotationSourceFields) {
		this.annotationSourceFields = annotationSourceFields;
	}

}
