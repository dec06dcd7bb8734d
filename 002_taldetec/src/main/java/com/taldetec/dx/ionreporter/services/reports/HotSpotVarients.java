/*
 * Holds the fields of one hot-spot variant as plain strings with getters and setters and no other
 * logic. Every value, including position, frequency, p-value and coverage counts, is stored as
 * text, so no parsing, range check or number format is applied here, and each field is null until
 * its setter is called.
 */
package com.taldetec.dx.ionreporter.services.reports;

public class HotSpotVarients {

	/**
	 * The getter and setter repeat this spelling, so bean-style property lookups must use
	 * chrmosome.
	 */
	private String chrmosome;
	private String position;
	private String geneSymbol;
	private String targetId;
	private String type;
	private String zygosity;
	private String genoType;
	private String ref;
	private String varient;
	private String varFrequency;
	/**
	 * A lowercase first letter followed by an uppercase one; this shapes the accessor names
	 * further down.
	 */
	private String pValue;
	private String coverage;
	private String refCoverage;
	private String varCoverage;
	private String hotSpotId;

	public String getChrmosome() {
		return chrmosome;
	}

	public void setChrmosome(String chrmosome) {
		this.chrmosome = chrmosome;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getGeneSymbol() {
		return geneSymbol;
	}

	public void setGeneSymbol(String geneSymbol) {
		this.geneSymbol = geneSymbol;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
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

	public String getGenoType() {
		return genoType;
	}

	public void setGenoType(String genoType) {
		this.genoType = genoType;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getVarient() {
		return varient;
	}

	public void setVarient(String varient) {
		this.varient = varient;
	}

	public String getVarFrequency() {
		return varFrequency;
	}

	public void setVarFrequency(String varFrequency) {
		this.varFrequency = varFrequency;
	}

	public String getCoverage() {
		return coverage;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}

	public String getRefCoverage() {
		return refCoverage;
	}

	public void setRefCoverage(String refCoverage) {
		this.refCoverage = refCoverage;
	}

	public String getVarCoverage() {
		return varCoverage;
	}

	public void setVarCoverage(String varCoverage) {
		this.varCoverage = varCoverage;
	}

	public String getHotSpotId() {
		return hotSpotId;
	}

	public void setHotSpotId(String hotSpotId) {
		this.hotSpotId = hotSpotId;
	}

	/**
	 * java.beans introspection maps getpValue and setpValue to a property named pValue, whereas
	 * getPValue would map to PValue.
	 */
	public String getpValue() {
		return pValue;
	}

	public void setpValue(String pValue) {
		this.pValue = pValue;
	}

}
