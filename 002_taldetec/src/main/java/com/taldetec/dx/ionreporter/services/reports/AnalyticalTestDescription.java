/*
 * Serializable holder of four text fields describing an analytical test's scope: oncogene
 * hotspots, genes checked for copy gain and for copy loss, and gene fusion drivers.
 */
package com.taldetec.dx.ionreporter.services.reports;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * renaming a field makes earlier serialized copies unreadable.
 */
public class AnalyticalTestDescription implements Serializable {
	
	private String oncogeneHotSpots;
	private String genesForCopyGain;
	private String genesForCopyLoss;
	private String geneFusionDrivers;
	
	public String getOncogeneHotSpots() {
		return oncogeneHotSpots;
	}
	public void setOncogeneHotSpots(String oncogeneHotSpots) {
		this.oncogeneHotSpots = oncogeneHotSpots;
	}
	public String getGenesForCopyGain() {
		return genesForCopyGain;
	}
	public void setGenesForCopyGain(String genesForCopyGain) {
		this.genesForCopyGain = genesForCopyGain;
	}
	public String getGenesForCopyLoss() {
		return genesForCopyLoss;
	}
	public void setGenesForCopyLoss(String genesForCopyLoss) {
		this.genesForCopyLoss = genesForCopyLoss;
	}
	public String getGeneFusionDrivers() {
		return geneFusionDrivers;
	}
	public void setGeneFusionDrivers(String geneFusionDrivers) {
		this.geneFusionDrivers = geneFusionDrivers;
	}
	
}
