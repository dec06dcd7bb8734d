/*
 * Holds sixteen independent on/off flags that select report tabs or views, each read through an
 * is-getter and written through a setter. The fields are primitive booleans, so a new object
 * reports false for every flag and no flag can be null. As a result, an unset flag cannot be told
 * apart from one set to false. Nothing here enforces any combination, so several flags, or none,
 * may be true at once.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class TabConfigDto {
	private boolean allelePlan;
	/**
	 * The accessors keep this spelling, isVarientPlan and setVarientPlan, so bean-style tools
	 * expose the property as varientPlan.
	 */
	private boolean varientPlan;
	private boolean clinical;
	private boolean sim;
	private boolean fusion;
	private boolean cnv;
	private boolean summary;
	/**
	 * clinicalfusion and clinicalcnv are all lowercase after the prefix, while clinicalSummary is
	 * camel case. Property names derived from the accessors follow each spelling exactly.
	 */
	private boolean clinicalfusion;
	private boolean clinicalcnv;
	private boolean clinicalSummary;
	private boolean hotspotVariant;
	private boolean metagenomics;
	private boolean generic;
	private boolean targetSummaryCNV;
	private boolean targetSummaryFusion;
	private boolean targetSummaryHotspot;
	
	
	
	/**
	 * @return the targetSummaryCNV
	 */
	public boolean isTargetSummaryCNV() {
		// The three target summary flags are separate from cnv, fusion and hotspotVariant, so
		// setting one group leaves the other as it was.
		return targetSummaryCNV;
	}
	/**
	 * @param targetSummaryCNV the targetSummaryCNV to set
	 */
	public void setTargetSummaryCNV(boolean targetSummaryCNV) {
		this.targetSummaryCNV = targetSummaryCNV;
	}
	/**
	 * @return the targetSummaryFusion
	 */
	public boolean isTargetSummaryFusion() {
		return targetSummaryFusion;
	}
	/**
	 * @param targetSummaryFusion the targetSummaryFusion to set
	 */
	public void setTargetSummaryFusion(boolean targetSummaryFusion) {
		this.targetSummaryFusion = targetSummaryFusion;
	}
	/**
	 * @return the targetSummaryHotspot
	 */
	public boolean isTargetSummaryHotspot() {
		return targetSummaryHotspot;
	}
	/**
	 * @param targetSummaryHotspot the targetSummaryHotspot to set
	 */
	public void setTargetSummaryHotspot(boolean targetSummaryHotspot) {
		this.targetSummaryHotspot = targetSummaryHotspot;
	}
	/**
	 * @return the metagenomics
	 */
	public boolean isMetagenomics() {
		return metagenomics;
	}
	/**
	 * @param metagenomics the metagenomics to set
	 */
	public void setMetagenomics(boolean metagenomics) {
		this.metagenomics = metagenomics;
	}
	public boolean isClinicalcnv() {
		return clinicalcnv;
	}
	public void setClinicalcnv(boolean clinicalcnv) {
		this.clinicalcnv = clinicalcnv;
	}
	public boolean isClinicalSummary() {
		return clinicalSummary;
	}
	public void setClinicalSummary(boolean clinicalSummary) {
		this.clinicalSummary = clinicalSummary;
	}
	public boolean isSummary() {
		return summary;
	}
	public void setSummary(boolean summary) {
		this.summary = summary;
	}
	public boolean isAllelePlan() {
		return allelePlan;
	}
	public void setAllelePlan(boolean allelePlan) {
		this.allelePlan = allelePlan;
	}
	public boolean isVarientPlan() {
		return varientPlan;
	}
	public void setVarientPlan(boolean varientPlan) {
		this.varientPlan = varientPlan;
	}
	public boolean isClinical() {
		return clinical;
	}
	/**
	 * Setting clinical does not touch clinicalcnv, clinicalfusion or clinicalSummary. For example,
	 * setClinical(true) on a new object leaves those three false until each is set.
	 */
	public void setClinical(boolean clinical) {
		this.clinical = clinical;
	}
	public boolean isSim() {
		return sim;
	}
	public void setSim(boolean sim) {
		this.sim = sim;
	}
	public boolean isFusion() {
		return fusion;
	}
	public void setFusion(boolean fusion) {
		this.fusion = fusion;
	}
	public boolean isCnv() {
		return cnv;
	}
	public void setCnv(boolean cnv) {
		this.cnv = cnv;
	}
	/**
	 * @return the hotspotVariant
	 */
	public boolean isHotspotVariant() {
		return hotspotVariant;
	}
	/**
	 * @param hotspotVariant the hotspotVariant to set
	 */
	public void setHotspotVariant(boolean hotspotVariant) {
		this.hotspotVariant = hotspotVariant;
	}
	/**
	 * @return the clinicalfusion
	 */
	public boolean isClinicalfusion() {
		return clinicalfusion;
	}
	/**
	 * @param clinicalfusion the clinicalfusion to set
	 */
	public void setClinicalfusion(boolean clinicalfusion) {
		this.clinicalfusion = clinicalfusion;
	}
	/**
	 * @return the generic
	 */
	public boolean isGeneric() {
		// Like every getter here, this returns only its own field and derives nothing from the
		// other flags.
		return generic;
	}
	/**
	 * @param generic the generic to set
	 */
	public void setGeneric(boolean generic) {
		this.generic = generic;
	}
}
