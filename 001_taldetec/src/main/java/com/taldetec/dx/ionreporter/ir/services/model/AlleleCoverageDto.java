/*
 * Carries one row of per-position coverage figures. Every figure is held as a String, so no
 * numeric parsing or range check happens here; plain getters and setters are the only behaviour.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class AlleleCoverageDto implements Serializable{


	private String chrom;
	private String position;
	private String targetId;
	private String hotspotId;

	/**
	 * The per-base read counts and the cov, deletions and strand fields stay as text, so a caller
	 * summing them must parse each one and handle null or non-numeric values.
	 */
	private String ref;
	private String cov;
	private String aReads;
	private String cReads;
	private String gReads;
	private String tReads;

	private String deletions;
	private String covPositive;
	private String covNegative;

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

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getCov() {
		return cov;
	}

	public void setCov(String cov) {
		this.cov = cov;
	}

	/**
	 * The lowercase letter after get leads java.beans Introspector to name the property aReads,
	 * which matches the field; the c, g and t accessors below follow the same pattern.
	 */
	public String getaReads() {
		return aReads;
	}

	public void setaReads(String aReads) {
		this.aReads = aReads;
	}

	public String getcReads() {
		return cReads;
	}

	public void setcReads(String cReads) {
		this.cReads = cReads;
	}

	public String getgReads() {
		return gReads;
	}

	public void setgReads(String gReads) {
		this.gReads = gReads;
	}

	public String gettReads() {
		return tReads;
	}

	public void settReads(String tReads) {
		this.tReads = tReads;
	}

	public String getDeletions() {
		return deletions;
	}

	public void setDeletions(String deletions) {
		this.deletions = deletions;
	}

	public String getCovPositive() {
		return covPositive;
	}

	public void setCovPositive(String covPositive) {
		this.covPositive = covPositive;
	}

	public String getCovNegative() {
		return covNegative;
	}

	public void setCovNegative(String covNegative) {
		this.covNegative = covNegative;
	}
}
