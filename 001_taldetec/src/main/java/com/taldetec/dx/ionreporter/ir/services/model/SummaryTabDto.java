/*
 * Groups four lists of summary detail rows, for run configuration, targets, variants and
 * instruments. Each list is null until set, and its getter returns the same list that was stored.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class SummaryTabDto {
	
	/**
	 * These fields have no access modifier, so classes in the same package can read and replace
	 * them directly, skipping the accessors.
	 */
	List<SummaryDetailDto> runConfigurationSummary;
	
	List<SummaryDetailDto> targetSummary;
	
	List<SummaryDetailDto> variantSummary;
	
	/**
	 * The instrument list works the same way as the other three, and nothing here requires any of
	 * them to be non-empty.
	 */
	List<SummaryDetailDto> instrumentSummary;
	
	public List<SummaryDetailDto> getRunConfigurationSummary() {
		return runConfigurationSummary;
	}
	public void setRunConfigurationSummary(
			List<SummaryDetailDto> runConfigurationSummary) {
		this.runConfigurationSummary = runConfigurationSummary;
	}
	public List<SummaryDetailDto> getTargetSummary() {
		return targetSummary;
	}
	public void setTargetSummary(List<SummaryDetailDto> targetSummary) {
		this.targetSummary = targetSummary;
	}
	public List<SummaryDetailDto> getVariantSummary() {
		return variantSummary;
	}
	public void setVariantSummary(List<SummaryDetailDto> variantSummary) {
		this.variantSummary = variantSummary;
	}
	/**
	 * @return the instrumentSummary
	 */
	public List<SummaryDetailDto> getInstrumentSummary() {
		return instrumentSummary;
	}
	/**
	 * @param instrumentSummary the instrumentSummary to set
	 */
	public void setInstrumentSummary(List<SummaryDetailDto> instrumentSummary) {
		this.instrumentSummary = instrumentSummary;
	}
	
	
	
}
