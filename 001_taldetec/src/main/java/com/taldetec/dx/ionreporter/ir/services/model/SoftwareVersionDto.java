package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A pairing of a package name and its version string.
 */
public class SoftwareVersionDto {

    private String reporterPackage;
    private String version;

    public SoftwareVersionDto( String reporterPackage, String version ) {
        this.reporterPackage = reporterPackage;
        this.version = version;
    }

    /**
     * Leaves both fields null; the setters fill them in afterwards.
     */
    public SoftwareVersionDto() {
    }

    /**
     * @return the reporterPackage
     */
    public String getReporterPackage() {
        return reporterPackage;
    }

    /**
     * @param reporterPackage the reporterPackage to set
     */
    public void setReporterPackage( String reporterPackage ) {
        this.reporterPackage = reporterPackage;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion( String version ) {
        this.version = version;
    }

}
