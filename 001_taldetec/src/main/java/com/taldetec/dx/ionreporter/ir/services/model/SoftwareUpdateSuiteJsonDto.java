/*
 * Describes one suite update as a name, a version and a list of component details. All three are
 * supplied together through the only constructor and can be changed afterwards through setters.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class SoftwareUpdateSuiteJsonDto {

    private String suiteName;
    private String suiteVersion;
    private List<SoftwareComponentDetailsDto> componentList;

    /**
     * With no no-argument constructor, every instance starts from these three values. Tools that
     * build objects by calling a default constructor cannot create this class directly.
     */
    public SoftwareUpdateSuiteJsonDto( String reporterSuiteName,
                                       String reporterSuiteVersion,
                                       List<SoftwareComponentDetailsDto> componentList ) {
        this.suiteName = reporterSuiteName;
        this.suiteVersion = reporterSuiteVersion;
        this.componentList = componentList;
    }

    /**
     * @return the suiteName
     */
    public String getSuiteName() {
        return suiteName;
    }

    /**
     * @param reporterSuiteName the suiteName to set
     */
    public void setSuiteName( String reporterSuiteName ) {
        this.suiteName = reporterSuiteName;
    }

    /**
     * @return the suiteVersion
     */
    public String getSuiteVersion() {
        return suiteVersion;
    }

    /**
     * @param suiteVersion the suiteVersion to set
     */
    public void setSuiteVersion( String suiteVersion ) {
        this.suiteVersion = suiteVersion;
    }

    /**
     * @return the componentList
     */
    public List<SoftwareComponentDetailsDto> getComponentList() {
        return componentList;
    }

    /**
     * @param componentList the componentList to set
     */
    public void setComponentList( List<SoftwareComponentDetailsDto> componentList ) {
        this.componentList = componentList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Builds the text by concatenation, so nulls print as null and each component prints
        // through its own toString. For example, name A, version 1 and an empty list give
        // SoftwareUpdateSuiteJsonDto [suiteName=A, suiteVersion=1, componentList=[]].
        return "SoftwareUpdateSuiteJsonDto [suiteName=" + suiteName + ", suiteVersion="
                        + suiteVersion + ", componentList=" + componentList + "]";
    }

}
