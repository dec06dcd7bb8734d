/*
 * Maps the RDX_STORAGE_CHOICES lookup table of storage options, each a code with an optional
 * display label, plus the assays and experiments that refer to it. The class carries no @Audited,
 * so Envers keeps no history of it.
 */
package com.taldetec.dx.ngs.entities;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_STORAGE_CHOICES")
public class RdxStorageChoices implements java.io.Serializable {

    private String value;
    private String displayValue;
    private Set<RdxAssay> rdxAssaies = new HashSet<RdxAssay>(0);
    private Set<RdxExperiment> rdxExperiments = new HashSet<RdxExperiment>(0);

    public RdxStorageChoices() {
    }

    public RdxStorageChoices(String value) {
	this.value = value;
    }

    public RdxStorageChoices(String value, String displayValue, Set<RdxAssay> rdxAssaies,
	    Set<RdxExperiment> rdxExperiments) {
	this.value = value;
	this.displayValue = displayValue;
	this.rdxAssaies = rdxAssaies;
	this.rdxExperiments = rdxExperiments;
    }

    /**
     * The code itself is the primary key and has no generator, so the caller must set it, up to 30
     * characters, before persisting.
     */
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

    /**
     * Both sets are inverse sides owned by the rdxStorageChoices property of the assay and
     * experiment entities; changing them here writes no foreign keys.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxStorageChoices")
    public Set<RdxAssay> getRdxAssaies() {
	return this.rdxAssaies;
    }

    public void setRdxAssaies(Set<RdxAssay> rdxAssaies) {
	this.rdxAssaies = rdxAssaies;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxStorageChoices")
    public Set<RdxExperiment> getRdxExperiments() {
	return this.rdxExperiments;
    }

    public void setRdxExperiments(Set<RdxExperiment> rdxExperiments) {
	this.rdxExperiments = rdxExperiments;
    }

}
