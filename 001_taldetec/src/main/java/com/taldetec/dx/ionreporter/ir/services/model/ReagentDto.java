/*
 * Groups the kits chosen for one assay, with one KitDto for each role (library, chip, barcoding,
 * template, sequencing, extraction, control and panel), together with the assay id and a flow
 * setting. It is plain data with no checks, so any role may be null, and nothing ties the kits to
 * the given assay id.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class ReagentDto implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 4210171878390249347L;

	private Integer assayId;

	/**
	 * Because this class is Serializable, every non-null KitDto it holds must also be
	 * serializable, or writing the object throws NotSerializableException.
	 */
	private KitDto rdxKitinfoByLibrarykitId;

	private KitDto rdxKitinfoByChipkitId;

	private KitDto rdxKitinfoByBarcodingkitId;

	private KitDto rdxKitinfoByTemplatekitId;

	private KitDto rdxKitinfoBySequencingkitId;

	private KitDto extractionKit;

	private KitDto controlKit;

	private KitDto panelKit;

	/**
	 * Flows is text here, while RdxAssayDetailsDto holds it as an Integer; this class never checks
	 * that the string is numeric.
	 */
	private String flows;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public KitDto getRdxKitinfoByLibrarykitId() {
		return rdxKitinfoByLibrarykitId;
	}

	public void setRdxKitinfoByLibrarykitId(KitDto rdxKitinfoByLibrarykitId) {
		this.rdxKitinfoByLibrarykitId = rdxKitinfoByLibrarykitId;
	}

	public KitDto getRdxKitinfoByChipkitId() {
		return rdxKitinfoByChipkitId;
	}

	public void setRdxKitinfoByChipkitId(KitDto rdxKitinfoByChipkitId) {
		this.rdxKitinfoByChipkitId = rdxKitinfoByChipkitId;
	}

	public KitDto getRdxKitinfoByBarcodingkitId() {
		return rdxKitinfoByBarcodingkitId;
	}

	public void setRdxKitinfoByBarcodingkitId(
			KitDto rdxKitinfoByBarcodingkitId) {
		this.rdxKitinfoByBarcodingkitId = rdxKitinfoByBarcodingkitId;
	}

	public KitDto getRdxKitinfoByTemplatekitId() {
		return rdxKitinfoByTemplatekitId;
	}

	public void setRdxKitinfoByTemplatekitId(
			KitDto rdxKitinfoByTemplatekitId) {
		this.rdxKitinfoByTemplatekitId = rdxKitinfoByTemplatekitId;
	}

	public KitDto getRdxKitinfoBySequencingkitId() {
		return rdxKitinfoBySequencingkitId;
	}

	public void setRdxKitinfoBySequencingkitId(
			KitDto rdxKitinfoBySequencingkitId) {
		this.rdxKitinfoBySequencingkitId = rdxKitinfoBySequencingkitId;
	}

	public KitDto getExtractionKit() {
		return extractionKit;
	}

	public void setExtractionKit(KitDto extractionKit) {
		this.extractionKit = extractionKit;
	}

	public String getFlows() {
		return flows;
	}

	public void setFlows(String flows) {
		this.flows = flows;
	}

	public KitDto getControlKit() {
		return controlKit;
	}

	public void setControlKit(KitDto controlKit) {
		this.controlKit = controlKit;
	}

	public KitDto getPanelKit() {
		return panelKit;
	}

	public void setPanelKit(KitDto panelKit) {
		this.panelKit = panelKit;
	}

}
