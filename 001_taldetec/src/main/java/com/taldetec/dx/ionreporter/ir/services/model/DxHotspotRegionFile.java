/*
 * Extends HotspotRegionFile with a hotspot name, description, reference and file name, each a
 * String with a plain getter and setter.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegionFile;

public class DxHotspotRegionFile extends HotspotRegionFile {
	
	private String hotSpotName;
	private String hotSpotDescription;
	/**
	 * Stored as a plain String; no format is checked.
	 */
	private String reference;
	private String fileName;
	
	public String getReference() {
		return reference;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public void setHotSpotName(String hotSpotName) {
		this.hotSpotName = hotSpotName;
	}
	public String getHotSpotName() {
		return hotSpotName;
	}
	public String getHotSpotDescription() {
		return hotSpotDescription;
	}
	public void setHotSpotDescription(String hotSpotDescription) {
		this.hotSpotDescription = hotSpotDescription;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	
}
