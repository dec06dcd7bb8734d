/*
 * Represents one row of a variant table: chromosome and position, gene symbol and target id,
 * variant type, zygosity and genotype, reference and variant alleles, frequency, quality, coverage
 * counts and a hotspot id. Every field is a String, so any ordering or comparison of these values
 * is textual, e.g. "100" sorts before "99".
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class VariantTabDto implements Serializable{

	private String chrom;
	private String position;
	private String geneSym;
	private String targetId;
	private String type;
	private String zygosity;
	private String genotype;
	private String ref;
	private String variant;
	/**
	 * varFreq is text with no scale or format enforced.
	 */
	private String varFreq;
	private String qual;
	/**
	 * coverage, refCov and varCov are separate strings; nothing checks that refCov and varCov add
	 * up to coverage.
	 */
	private String coverage;
	private String refCov;
	private String varCov;
	/**
	 * hotspotId stays null until set, and blank values are not rejected.
	 */
	private String hotspotId;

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
	public String getZygosity() {
		return zygosity;
	}
	public void setZygosity(String zygosity) {
		this.zygosity = zygosity;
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
	public String getCoverage() {
		return coverage;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}
	public String getGeneSym() {
		return geneSym;
	}
	public void setGeneSym(String geneSym) {
		this.geneSym = geneSym;
	}
	public String getVariant() {
		return variant;
	}
	public void setVariant(String variant) {
		this.variant = variant;
	}
	public String getQual() {
		return qual;
	}
	public void setQual(String qual) {
		this.qual = qual;
	}
	public String getRefCov() {
		return refCov;
	}
	public void setRefCov(String refCov) {
		this.refCov = refCov;
	}
	public String getVarCov() {
		return varCov;
	}
	public void setVarCov(String varCov) {
		this.varCov = varCov;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getHotspotId() {
		return hotspotId;
	}

	public void setHotspotId(String hotspotId) {
		this.hotspotId = hotspotId;
	}

}
