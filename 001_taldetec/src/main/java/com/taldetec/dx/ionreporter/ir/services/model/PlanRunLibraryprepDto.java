/*
 * Describes one library preparation in a plan run: its id, specimen id, FFPE prep kit barcode,
 * batch id and the list of libraries made from it.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * @category Plan run library prep detail Dto used to transfer data to plan run
 *           screen.
 *
 */
public class PlanRunLibraryprepDto {

	/**
	 * The id is a Long while batchId is an Integer, so the two cannot be compared or swapped
	 * without conversion.
	 */
	private Long id;
	private String specimenId;
	private String ffpePrepKitBarcode;
	
	private Integer batchId;

	/**
	 * Null until set, so code reading it should handle null separately from an empty list.
	 */
	private List<PlanRunLibraryDto> libraries;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSpecimenId() {
		return specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

	public String getFfpePrepKitBarcode() {
		return ffpePrepKitBarcode;
	}

	public void setFfpePrepKitBarcode(String ffpePrepKitBarcode) {
		this.ffpePrepKitBarcode = ffpePrepKitBarcode;
	}

	public List<PlanRunLibraryDto> getLibraries() {
		return libraries;
	}

	public void setLibraries(List<PlanRunLibraryDto> libraries) {
		this.libraries = libraries;
	}

	public Integer getBatchId() {
		return batchId;
	}

	public void setBatchId(Integer batchId) {
		this.batchId = batchId;
	}

	

}
