/*
 * Gathers what a run view needs in one object: the chosen assay and plan, the OT and PGM settings,
 * a list of library results, and flags for which sections to show. Callers fill it through the
 * setters and read it through the getters. No method checks or derives anything from the values.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class RunViewDto {

	private String assayName;
	private String assayDisplayName;
	/**
	 * Boxed Integer ids stay null until set, which lets callers tell "no assay or plan chosen"
	 * apart from an id of 0.
	 */
	private Integer assayId;
	private Integer planId;
	private String planName;
	private OTDto otDto;
	private PGMDto pgmDto;
	/**
	 * Also boxed, so an unset count is null rather than 0, and unboxing it needs a null check.
	 */
	private Integer itemsToDisplay;
	/**
	 * Kept by reference: the list passed to the setter is the one the getter returns.
	 */
	private List<IdValueDto> libraryResultDtos;
	private boolean isTemplate;
	private boolean showPgm;
	private boolean showOT;
	private boolean metagenomics;
	private boolean genericWorkflow;

	/**
	 * The accessor pair isTemplate/setTemplate makes the bean property "template", not
	 * "isTemplate".
	 */
	public boolean isTemplate() {
		return isTemplate;
	}

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}

	public List<IdValueDto> getLibraryResultDtos() {
		return libraryResultDtos;
	}

	public void setLibraryResultDtos(List<IdValueDto> libraryResultDtos) {
		this.libraryResultDtos = libraryResultDtos;
	}

	public OTDto getOtDto() {
		return otDto;
	}

	public void setOtDto(OTDto otDto) {
		this.otDto = otDto;
	}

	public PGMDto getPgmDto() {
		return pgmDto;
	}

	public void setPgmDto(PGMDto pgmDto) {
		this.pgmDto = pgmDto;
	}

	public String getAssayName() {
		return assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public Integer getPlanId() {
		return planId;
	}

	public void setPlanId(Integer planId) {
		this.planId = planId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public Integer getItemsToDisplay() {
		return itemsToDisplay;
	}

	public void setItemsToDisplay(Integer itemsToDisplay) {
		this.itemsToDisplay = itemsToDisplay;
	}

	/**
	 * showPgm and showOT are separate primitive flags defaulting to false, so neither section is
	 * shown unless it is set.
	 */
	public boolean isShowPgm() {
		return showPgm;
	}

	public void setShowPgm(boolean showPgm) {
		this.showPgm = showPgm;
	}

	public boolean isShowOT() {
		return showOT;
	}

	public void setShowOT(boolean showOT) {
		this.showOT = showOT;
	}

	public String getAssayDisplayName() {
		return assayDisplayName;
	}

	public void setAssayDisplayName(String assayDisplayName) {
		this.assayDisplayName = assayDisplayName;
	}

	public boolean isMetagenomics() {
		return metagenomics;
	}

	public void setMetagenomics(boolean metagenomics) {
		this.metagenomics = metagenomics;
	}
	
	public boolean isGenericWorkflow() {
		return genericWorkflow;
	}

	public void setGenericWorkflow(boolean genericWorkflow) {
		this.genericWorkflow = genericWorkflow;
	}
}
