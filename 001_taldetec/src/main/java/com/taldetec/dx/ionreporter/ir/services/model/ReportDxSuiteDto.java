/*
 * Describes a software suite by its name and version together with the list of its component
 * packages, all supplied at once through the constructor.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class ReportDxSuiteDto {
	
	private String reporterSuiteName;
	private String reporterSuiteVersion;
	private List<SoftwarePackageDto> componentList;

	/**
	 * Declaring this constructor removes Java's default no-argument constructor, so code that
	 * needs an empty constructor to create objects by reflection cannot build this type.
	 */
	public ReportDxSuiteDto(String reporterSuiteName, String reporterSuiteVersion, 
			List<SoftwarePackageDto> components) {
		super();
		this.reporterSuiteName = reporterSuiteName;
		this.reporterSuiteVersion = reporterSuiteVersion;
		// Stores the caller's list reference as given, so later changes to that list show through
		// getComponentList, and a null argument leaves the list null; the setter behaves the same
		// way.
		this.componentList = components;
	}

	public String getReporterSuiteName() {
		return reporterSuiteName;
	}

	public void setReporterSuiteName(String reporterSuiteName) {
		this.reporterSuiteName = reporterSuiteName;
	}

	public String getReporterSuiteVersion() {
		return reporterSuiteVersion;
	}

	public void setReporterSuiteVersion(String reporterSuiteVersion) {
		this.reporterSuiteVersion = reporterSuiteVersion;
	}

	public List<SoftwarePackageDto> getComponentList() {
		return componentList;
	}

	public void setComponentList(List<SoftwarePackageDto> componentList) {
		this.componentList = componentList;
	}
}
