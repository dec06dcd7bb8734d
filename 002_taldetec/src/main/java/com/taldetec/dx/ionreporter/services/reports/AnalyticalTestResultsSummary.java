/*
 * Serializable holder for the results summary of an analytical test, kept entirely as strings. For
 * each finding category it keeps a "found" value and a matching "no conclusive evidence" value:
 * oncogene hotspot mutations, CNV gain (amplification), CNV loss, gene fusions and TSG hotspot
 * mutations. TSGD mutations and measured CDS have no such pair. Accessors store and return values
 * unchanged, with no defaults or validation, so unset fields stay null.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the fields, so any change to them
 * breaks the reading of instances serialized before the change.
 */
public class AnalyticalTestResultsSummary implements Serializable {
	
	/**
	 * Paired with noConclusiveEvidenceOnOncogeneHotspots. The class does not keep the two
	 * consistent, so both can be set at once.
	 */
	private String mutationsFoundInOncogeneHotspots;
	private String noConclusiveEvidenceOnOncogeneHotspots;
	private String amplificationFoundIn;
	private String noConclusiveEvidenceOnCNVGain;
	private String copyLossFoundIn;
	private String noConclusiveEvidenceOnCNVLoss;
	private String geneFusionsFoundIn;
	private String noConclusiveEvidenceOnGeneFusions;
	/**
	 * TSG hotspot pair. The second field's name puts "Mutations" after "NoConclusiveEvidence",
	 * unlike the other pairs, and its accessors follow that spelling.
	 */
	private String mutationsFoundInTSGHotspots;
	private String noConclusiveEvidenceMutationsOnTSGHotspots;
	/**
	 * Neither this field nor measuredCDS has a "no conclusive evidence" counterpart.
	 */
	private String mutationsFoundInTSGDMutations;
	private String measuredCDS;
	
	public String getMutationsFoundInOncogeneHotspots() {
		return mutationsFoundInOncogeneHotspots;
	}
	public void setMutationsFoundInOncogeneHotspots(
			String mutationsFoundInOncogeneHotspots) {
		this.mutationsFoundInOncogeneHotspots = mutationsFoundInOncogeneHotspots;
	}
	public String getNoConclusiveEvidenceOnOncogeneHotspots() {
		return noConclusiveEvidenceOnOncogeneHotspots;
	}
	public void setNoConclusiveEvidenceOnOncogeneHotspots(
			String noConclusiveEvidenceOnOncogeneHotspots) {
		this.noConclusiveEvidenceOnOncogeneHotspots = noConclusiveEvidenceOnOncogeneHotspots;
	}
	public String getAmplificationFoundIn() {
		return amplificationFoundIn;
	}
	public void setAmplificationFoundIn(String amplificationFoundIn) {
		this.amplificationFoundIn = amplificationFoundIn;
	}
	public String getNoConclusiveEvidenceOnCNVGain() {
		return noConclusiveEvidenceOnCNVGain;
	}
	/**
	 * The final modifier only stops the parameter from being reassigned inside the setter; to
	 * callers this setter behaves like the others.
	 */
	public void setNoConclusiveEvidenceOnCNVGain(
			final String noConclusiveEvidenceOnCNVGain) {
		this.noConclusiveEvidenceOnCNVGain = noConclusiveEvidenceOnCNVGain;
	}
	public String getCopyLossFoundIn() {
		return copyLossFoundIn;
	}
	public void setCopyLossFoundIn(String copyLossFoundIn) {
		this.copyLossFoundIn = copyLossFoundIn;
	}
	public String getNoConclusiveEvidenceOnCNVLoss() {
		return noConclusiveEvidenceOnCNVLoss;
	}
	public void setNoConclusiveEvidenceOnCNVLoss(
			final String noConclusiveEvidenceOnCNVLoss) {
		this.noConclusiveEvidenceOnCNVLoss = noConclusiveEvidenceOnCNVLoss;
	}
	public String getGeneFusionsFoundIn() {
		return geneFusionsFoundIn;
	}
	public void setGeneFusionsFoundIn(String geneFusionsFoundIn) {
		this.geneFusionsFoundIn = geneFusionsFoundIn;
	}
	public String getNoConclusiveEvidenceOnGeneFusions() {
		return noConclusiveEvidenceOnGeneFusions;
	}
	public void setNoConclusiveEvidenceOnGeneFusions(
			String noConclusiveEvidenceOnGeneFusions) {
		this.noConclusiveEvidenceOnGeneFusions = noConclusiveEvidenceOnGeneFusions;
	}
	public String getMutationsFoundInTSGHotspots() {
		return mutationsFoundInTSGHotspots;
	}
	public void setMutationsFoundInTSGHotspots(String mutationsFoundInTSGHotspots) {
		this.mutationsFoundInTSGHotspots = mutationsFoundInTSGHotspots;
	}
	public String getNoConclusiveEvidenceMutationsOnTSGHotspots() {
		return noConclusiveEvidenceMutationsOnTSGHotspots;
	}
	public void setNoConclusiveEvidenceMutationsOnTSGHotspots(
			String noConclusiveEvidenceMutationsOnTSGHotspots) {
		this.noConclusiveEvidenceMutationsOnTSGHotspots = noConclusiveEvidenceMutationsOnTSGHotspots;
	}
	public String getMutationsFoundInTSGDMutations() {
		return mutationsFoundInTSGDMutations;
	}
	public void setMutationsFoundInTSGDMutations(
			String mutationsFoundInTSGDMutations) {
		this.mutationsFoundInTSGDMutations = mutationsFoundInTSGDMutations;
	}
	public String getMeasuredCDS() {
		return measuredCDS;
	}
	public void setMeasuredCDS(String measuredCDS) {
		this.measuredCDS = measuredCDS;
	}

}
