/*
 * Describes one gene entry with its names, mutant id, therapy and attribute text, a reporting flag
 * and a list of custom attributes. All of these are held as mutable fields with pass-through
 * accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class GeneDto {
	/**
	 * A boxed Integer, so it is null until set, unlike reportingStatus.
	 */
	private Integer id;
	private String geneName;
	private String mutantId;
	private String displayName;
	private String therapy;
	/**
	 * Free text; nothing here parses it or relates it to customAttributeList.
	 */
	private String attributes;
	/**
	 * Primitive boolean, so it defaults to false when never set.
	 */
	private boolean reportingStatus;
	private List<CustomGeneAttributesDto> customAttributeList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGeneName() {
		return geneName;
	}

	public void setGeneName(String geneName) {
		this.geneName = geneName;
	}

	public String getMutantId() {
		return mutantId;
	}

	public void setMutantId(String mutantId) {
		this.mutantId = mutantId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTherapy() {
		return therapy;
	}

	public void setTherapy(String therapy) {
		this.therapy = therapy;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public boolean isReportingStatus() {
		return reportingStatus;
	}

	public void setReportingStatus(boolean reportingStatus) {
		this.reportingStatus = reportingStatus;
	}

	/**
	 * @return the customAttributeList
	 */
	public List<CustomGeneAttributesDto> getCustomAttributeList() {
		return customAttributeList;
	}

	/**
	 * @param customAttributeList
	 *            the customAttributeList to set
	 */
	public void setCustomAttributeList(List<CustomGeneAttributesDto> customAttributeList) {
		// Keeps the caller's list itself, so later edits to that list change this object.
		this.customAttributeList = customAttributeList;
	}

}
