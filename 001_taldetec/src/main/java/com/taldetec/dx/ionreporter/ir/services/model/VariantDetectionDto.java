/*
 * Holds variant-detection settings and their observed counterparts as text: minimum allele
 * frequency, coverage and score limits, strand bias, mode, level, type and a nested hotspot. No
 * value is parsed or range-checked, so numeric-looking fields keep whatever string the caller set,
 * including null.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class VariantDetectionDto implements Serializable {
	private static final long serialVersionUID = 4210171878390249339L;
	/**
	 * The min-prefixed limits and the plain alleleFrequency and coverage fields are independent
	 * strings; nothing compares a value with its limit or checks that it parses as a number.
	 */
	private String minAlleleFrequency;
	/**
	 * coverageEachStrand is held apart from minCoverage, and no relation between the two is kept.
	 */
	private String coverageEachStrand;
	private String minCoverage;
	private String minVariantScore;
	private String strandbias;
	private String mode;
	private String level;
	private String type;
	/**
	 * Stores the given HotspotDto reference as is; it stays null until set.
	 */
	private HotspotDto hotspot;
	private String alleleFrequency;
	private String coverage;
	private String cid;

	public String getMinAlleleFrequency() {
		return minAlleleFrequency;
	}

	public void setMinAlleleFrequency(String minAlleleFrequency) {
		this.minAlleleFrequency = minAlleleFrequency;
	}

	public String getCoverageEachStrand() {
		return coverageEachStrand;
	}

	public void setCoverageEachStrand(String coverageEachStrand) {
		this.coverageEachStrand = coverageEachStrand;
	}

	public String getMinCoverage() {
		return minCoverage;
	}

	public void setMinCoverage(String minCoverage) {
		this.minCoverage = minCoverage;
	}

	public String getMinVariantScore() {
		return minVariantScore;
	}

	public void setMinVariantScore(String minVariantScore) {
		this.minVariantScore = minVariantScore;
	}

	public String getStrandbias() {
		return strandbias;
	}

	public void setStrandbias(String strandbias) {
		this.strandbias = strandbias;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public HotspotDto getHotspot() {
		return hotspot;
	}

	public void setHotspot(HotspotDto hotspot) {
		this.hotspot = hotspot;
	}

	public String getAlleleFrequency() {
		return alleleFrequency;
	}

	public void setAlleleFrequency(String alleleFrequency) {
		this.alleleFrequency = alleleFrequency;
	}

	public String getCoverage() {
		return coverage;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

}
