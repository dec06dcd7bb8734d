/*
 * Holds a sequencing kit id, a chip kit id, a template size and a flows value, all as Strings with
 * plain accessors.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class FlowsDto {
	
	private String sequencingKitId;
	private String sequencyingChipKitId;
	private String templateSize;
	/**
	 * Kept as text, like templateSize, so any numeric use needs parsing by the caller.
	 */
	private String flows;
		
	public String getSequencingKitId() {
		return sequencingKitId;
	}
	public void setSequencingKitId(String sequencingKitId) {
		this.sequencingKitId = sequencingKitId;
	}
	public String getSequencyingChipKitId() {
		return sequencyingChipKitId;
	}
	public void setSequencyingChipKitId(String sequencyingChipKitId) {
		this.sequencyingChipKitId = sequencyingChipKitId;
	}
	public String getTemplateSize() {
		return templateSize;
	}
	public void setTemplateSize(String templateSize) {
		this.templateSize = templateSize;
	}
	public String getFlows() {
		return flows;
	}
	public void setFlows(String flows) {
		this.flows = flows;
	}
	
	
}
