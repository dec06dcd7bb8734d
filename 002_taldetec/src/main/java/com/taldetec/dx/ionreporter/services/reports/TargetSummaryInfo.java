/*
 * Collects target coverage metrics for a report: the number of targets, the full-length and
 * on-target read percentages, strand bias, average coverage, uniformity and target coverage. Every
 * metric is kept as a String, so the class does no arithmetic, rounding or unit handling. Values
 * arrive already formatted and are returned unchanged.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

public class TargetSummaryInfo implements Serializable {

	/**
	 * Fixed at 1, so a serialized form stays loadable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String numberOfTargets;
	
	private String percentFullLength;
	
	/**
	 * Kept as text, so null, an empty string or a word reads back exactly as set.
	 */
	private String noStrandBias;
	
	private String averageCoverage;
	
	private String coverageUniformity;
	
	private String targetCoverage;
	
	/**
	 * percentOnTargetReads and onTargetReads are separate fields. Nothing here derives the
	 * percentage from the count, so the two values hold whatever each setter was given.
	 */
	private String percentOnTargetReads;
	
	private String onTargetReads;

	
	public String getNumberOfTargets() {
		return numberOfTargets;
	}

	public void setNumberOfTargets(String numberOfTargets) {
		this.numberOfTargets = numberOfTargets;
	}

	public String getPercentFullLength() {
		return percentFullLength;
	}

	public void setPercentFullLength(String percentFullLength) {
		this.percentFullLength = percentFullLength;
	}

	public String getNoStrandBias() {
		return noStrandBias;
	}

	public void setNoStrandBias(String noStrandBias) {
		this.noStrandBias = noStrandBias;
	}

	public String getAverageCoverage() {
		return averageCoverage;
	}

	public void setAverageCoverage(String averageCoverage) {
		this.averageCoverage = averageCoverage;
	}

	public String getCoverageUniformity() {
		return coverageUniformity;
	}

	public void setCoverageUniformity(String coverageUniformity) {
		this.coverageUniformity = coverageUniformity;
	}

	public String getTargetCoverage() {
		return targetCoverage;
	}

	public void setTargetCoverage(String targetCoverage) {
		this.targetCoverage = targetCoverage;
	}

	public String getPercentOnTargetReads() {
		return percentOnTargetReads;
	}

	public void setPercentOnTargetReads(String percentOnTargetReads) {
		this.percentOnTargetReads = percentOnTargetReads;
	}

	public String getOnTargetReads() {
		return onTargetReads;
	}

	public void setOnTargetReads(String onTargetReads) {
		this.onTargetReads = onTargetReads;
	}
	
}
