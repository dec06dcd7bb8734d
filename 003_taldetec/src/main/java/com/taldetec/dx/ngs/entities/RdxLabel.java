/*
 * Maps RDX_LABEL rows keyed by their label text, each with an optional disclaimer and a default
 * flag, and exposes the assays that reference the label through RdxAssay.rdxLabel as a lazy
 * inverse set.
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
@Table(name = "RDX_LABEL")
public class RdxLabel {

    private String label;
    private String disclaimer;
    private boolean defaultLabel;

    
    private Set<RdxAssay> rdxAssays = new HashSet<RdxAssay>(0);

    /**
     * Natural key with no generator, so the caller must set a label of at most 30 characters
     * before persisting.
     */
    @Id
    @Column(name = "label", unique = true, nullable = false, length = 30)
    public String getLabel() {
	return this.label;
    }

    public void setLabel(String label) {
	this.label = label;
    }

    @Column(name = "disclaimer")
    public String getDisclaimer() {
	return this.disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
	this.disclaimer = disclaimer;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxLabel")
    public Set<RdxAssay> getRdxAssays() {
	return this.rdxAssays;
    }

    public void setRdxAssays(Set<RdxAssay> rdxAssays) {
	this.rdxAssays = rdxAssays;
    }

        /**
         * Not-null column held in a primitive boolean, so an unset flag is stored as false.
         */
        @Column(name = "default_label", nullable = false)
    public boolean isDefaultLabel() {
	return defaultLabel;
    }

    public void setDefaultLabel(boolean defaultLabel) {
	this.defaultLabel = defaultLabel;
    }


}
