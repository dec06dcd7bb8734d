/*
 * Maps the RDX_ALLOWED_RUN_MODES lookup table, keyed by a string value of up to 30 characters with
 * a display value of up to 50. Three lazy inverse collections list the RdxExperiment, RdxAssay and
 * RdxKitinfo rows whose rdxAllowedRunModes field points at this entry. Each is owned by the other
 * entity, so a link is made or removed by changing that field, and these sets reflect it only once
 * reloaded or kept in step by hand.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_ALLOWED_RUN_MODES")
public class RdxAllowedRunModes implements Serializable {

    private String value;
    private String displayValue;
    /**
     * All three sets start empty, so the no-argument and key-only constructors yield empty
     * collections rather than null.
     */
    private Set<RdxExperiment> rdxExperiments = new HashSet<RdxExperiment>(0);
    private Set<RdxAssay> rdxAssaies = new HashSet<RdxAssay>(0);
    private Set<RdxKitinfo> rdxKitinfos = new HashSet<RdxKitinfo>(0);

    public RdxAllowedRunModes() {
    }

    public RdxAllowedRunModes(String value) {
		this.value = value;
	}

	/**
	 * Assigns all three sets as given, so any null argument leaves that getter returning null.
	 */
	public RdxAllowedRunModes(String value, String displayValue, Set<RdxExperiment> rdxExperiments, Set<RdxAssay> rdxAssaies, Set<RdxKitinfo> rdxKitinfos) {
       this.value = value;
       this.displayValue = displayValue;
       this.rdxExperiments = rdxExperiments;
       this.rdxAssaies = rdxAssaies;
       this.rdxKitinfos = rdxKitinfos;
    }

    @Id
    @Column(name = "VALUE", unique = true, nullable = false, length = 30)
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Column(name = "DISPLAY_VALUE", length = 50)
    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedRunModes")
    public Set<RdxExperiment> getRdxExperiments() {
        return this.rdxExperiments;
    }

    public void setRdxExperiments(Set<RdxExperiment> rdxExperiments) {
        this.rdxExperiments = rdxExperiments;
    }

    /**
     * The getter keeps the spelling rdxAssaies, which is the property name the provider sees.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedRunModes")
    public Set<RdxAssay> getRdxAssaies() {
        return this.rdxAssaies;
    }

    public void setRdxAssaies(Set<RdxAssay> rdxAssaies) {
        this.rdxAssaies = rdxAssaies;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedRunModes")
    public Set<RdxKitinfo> getRdxKitinfos() {
        return this.rdxKitinfos;
    }

    public void setRdxKitinfos(Set<RdxKitinfo> rdxKitinfos) {
        this.rdxKitinfos = rdxKitinfos;
    }




}
