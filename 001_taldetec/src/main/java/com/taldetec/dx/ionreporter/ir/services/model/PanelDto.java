/*
 * Holds the reference and annotation inputs for one assay panel: an assay id, five
 * uploaded-content descriptors (genome and fusion references, and panel, fusion and hotspot BED
 * files), a gene file given as a string with its name, and a subset-report flag. Each property is
 * a plain field with a getter and setter, so nothing is validated or derived, and every field
 * starts null. Because the class is Serializable, serializing an instance needs each non-null
 * ContentuploadDto it holds to be serializable too.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * @category Panel Dto.
 *
 */
public class PanelDto  implements Serializable{
	/**
	 * Changing this value makes streams written with a different value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4210171878390249346L;
	private Integer assayId; 
	private ContentuploadDto genomeReference;
	private ContentuploadDto fusionReference;
	private ContentuploadDto panelBedFile;
	private ContentuploadDto fusionBedFile;
	private ContentuploadDto hotspotBedFile;
	private String geneFile;
	private String geneFileName;
	/**
	 * Boxed, so it may be null, and unboxing an unset value in a boolean test throws
	 * NullPointerException.
	 */
	private Boolean subSetReport;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public ContentuploadDto getGenomeReference() {
		return genomeReference;
	}

	public void setGenomeReference(ContentuploadDto genomeReference) {
		this.genomeReference = genomeReference;
	}

	public ContentuploadDto getFusionReference() {
		return fusionReference;
	}

	public void setFusionReference(ContentuploadDto fusionReference) {
		this.fusionReference = fusionReference;
	}

	public ContentuploadDto getPanelBedFile() {
		return panelBedFile;
	}

	public void setPanelBedFile(ContentuploadDto panelBedFile) {
		this.panelBedFile = panelBedFile;
	}

	public ContentuploadDto getFusionBedFile() {
		return fusionBedFile;
	}

	public void setFusionBedFile(ContentuploadDto fusionBedFile) {
		this.fusionBedFile = fusionBedFile;
	}
	
	public ContentuploadDto getHotspotBedFile() {
		return hotspotBedFile;
	}

	public void setHotspotBedFile(ContentuploadDto hotspotBedFile) {
		this.hotspotBedFile = hotspotBedFile;
	}

	public String getGeneFile() {
		return geneFile;
	}

	public void setGeneFile(String geneFile) {
		this.geneFile = geneFile;
	}

	public Boolean getSubSetReport() {
		return subSetReport;
	}

	public void setSubSetReport(Boolean subSetReport) {
		this.subSetReport = subSetReport;
	}


	public String getGeneFileName() {
		return geneFileName;
	}

	public void setGeneFileName(String geneFileName) {
		this.geneFileName = geneFileName;
	}

	
}
