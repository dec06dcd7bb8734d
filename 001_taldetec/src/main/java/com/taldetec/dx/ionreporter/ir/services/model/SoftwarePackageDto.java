/*
 * Describes a software package by name, key, a version string and a list of version entries. An
 * instance is either built empty and filled through setters, or built all at once through the
 * four-argument constructor.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class SoftwarePackageDto {

    private String softwareName;
    private String softwareVersions;
    private String softwareKey;

    /**
     * @return the softwareKey
     */
    public String getSoftwareKey() {
        return softwareKey;
    }

    /**
     * @param softwareKey the softwareKey to set
     */
    public void setSoftwareKey( String softwareKey ) {
        this.softwareKey = softwareKey;
    }

    /**
     * The version list has no setter, so it can be set only through the four-argument constructor.
     * An object made with the empty constructor returns null from its getter.
     */
    private List<SoftwareVersionDto> softwareVersion;

    public SoftwarePackageDto() {
    }

    /**
     * Parameter order is name, list, version string, key. Swapping the last two Strings compiles
     * without error and stores each value in the other's field.
     */
    public SoftwarePackageDto( String softwareName,
                               List<SoftwareVersionDto> softwareVersion,
                               String softwareVersions,
                               String softwareKey ) {
        this.softwareName = softwareName;
        this.softwareVersion = softwareVersion;
        this.softwareVersions = softwareVersions;
        this.softwareKey = softwareKey;
    }

    /**
     * @return the softwareName
     */
    public String getSoftwareName() {
        return softwareName;
    }

    /**
     * @param softwareName the softwareName to set
     */
    public void setSoftwareName( String softwareName ) {
        this.softwareName = softwareName;
    }

    /**
     * @return the softwareVersion
     */
    public List<SoftwareVersionDto> getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * @return the softwareVersions
     */
    public String getSoftwareVersions() {
        return softwareVersions;
    }

    /**
     * @param softwareVersions the softwareVersions to set
     */
    public void setSoftwareVersions( String softwareVersions ) {
        this.softwareVersions = softwareVersions;
    }

}
