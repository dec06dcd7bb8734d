/*
 * Serializable bean for one copy number variant. Every measured value, such as length, copyNumber,
 * tiles, cnvConfidence and position, is held as a String rather than a number. Values are shown
 * exactly as they were formatted when set, so any sorting or arithmetic on them must parse them
 * first.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A copy number variant of a result, as shown in the CNV tabs and reports.
 */
public class CnvVariantDto implements Serializable {

	/**
	 * Set by hand to 1L. Changing it makes earlier serialized variants unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String geneSymbol;
	private String locus;
	private String type;
	/**
	 * Number-like values are stored as text, so a plain string comparison sorts "10" before "9".
	 */
	private String length;
	private String copyNumber;
	private String tiles;
	private String cnvConfidence;
	private String chrom;
	private String position;
	private String cnvTestResult;
	private String targetCnvDisplayName;
	private String classification;
	/**
	 * The getter and setter pass the map object itself, not a copy, so changing the returned map
	 * changes this variant. Java serialization of this DTO succeeds only if the map that was set
	 * is itself serializable.
	 */
	private Map<String, String> annotationSourceFields;

	public String getGeneSymbol() {
		return geneSymbol;
	}

	public void setGeneSymbol(String geneSymbol) {
		this.geneSymbol = geneSymbol;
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

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getCopyNumber() {
		return copyNumber;
	}

	public void setCopyNumber(String copyNumber) {
		this.copyNumber = copyNumber;
	}

	public String getTiles() {
		return tiles;
	}

	public void setTiles(String tiles) {
		this.tiles = tiles;
	}

	public String getCnvConfidence() {
		return cnvConfidence;
	}

	public void setCnvConfidence(String cnvConfidence) {
		this.cnvConfidence = cnvConfidence;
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

	public String getCnvTestResult() {
		return cnvTestResult;
	}

	public void setCnvTestResult(String cnvTestResult) {
		this.cnvTestResult = cnvTestResult;
	}

	public String getTargetCnvDisplayName() {
		return targetCnvDisplayName;
	}

	public void setTargetCnvDisplayName(String targetCnvDisplayName) {
		this.targetCnvDisplayName = targetCnvDisplayName;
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
}
