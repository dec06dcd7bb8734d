/*
 * Holds the variant detection settings shown in a report: hotspots, minimum allele frequency,
 * coverage on each strand, minimum coverage, minimum variant score and strand bias. Each is a
 * string with a plain accessor pair.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class VarinatDetectionDtoReport {

	private String hotspots;

	/**
	 * Thresholds are kept as text, so no range check or numeric parse happens here; a value such
	 * as 0.05 or 5% reads back exactly as it was set.
	 */
	private String minAlleleFrequency;

	private String coverageEachStrand;

	private String minCoverage;

	private String minVariantScore;

	private String strandbias;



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

	public String getHotspots() {
		return hotspots;
	}

	public void setHotspots(String hotspots) {
		this.hotspots = hotspots;
	}
	

}
