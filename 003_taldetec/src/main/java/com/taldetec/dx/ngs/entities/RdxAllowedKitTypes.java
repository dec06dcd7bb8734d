/*
 * Maps the RDX_ALLOWED_KIT_TYPES lookup table, keyed by a string value of at most 30 characters,
 * with a display value also capped at 30. Two lazy inverse collections list the RdxExperimentkit
 * and the RdxKitinfo rows whose rdxAllowedKitTypes field holds this entry. Both are owned by those
 * entities, so links are stored by setting that field there.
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
@Table(name = "RDX_ALLOWED_KIT_TYPES")
public class RdxAllowedKitTypes implements Serializable {

    private String value;
    private String displayValue;
    /**
     * Both sets start empty, so a fresh instance never returns null from its getters unless a
     * setter or the four-argument constructor puts null in.
     */
    private Set<RdxExperimentkit> rdxExperimentkits = new HashSet<RdxExperimentkit>(0);
    private Set<RdxKitinfo> rdxKitinfos = new HashSet<RdxKitinfo>(0);

    public RdxAllowedKitTypes() {
    }


    public RdxAllowedKitTypes(String value) {
		this.value = value;
	}

	public RdxAllowedKitTypes(String value, String displayValue, Set<RdxExperimentkit> rdxExperimentkits, Set<RdxKitinfo> rdxKitinfos) {
       this.value = value;
       this.displayValue = displayValue;
       this.rdxExperimentkits = rdxExperimentkits;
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

    /**
     * Capped at 30 characters, unlike the 50 allowed for the display value in several sibling
     * lookup tables.
     */
    @Column(name = "DISPLAY_VALUE", length = 30)
    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedKitTypes")
    public Set<RdxExperimentkit> getRdxExperimentkits() {
        return this.rdxExperimentkits;
    }

    public void setRdxExperimentkits(Set<RdxExperimentkit> rdxExperimentkits) {
        this.rdxExperimentkits = rdxExperimentkits;
    }

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedKitTypes")
    public Set<RdxKitinfo> getRdxKitinfos() {
        return this.rdxKitinfos;
    }

    public void setRdxKitinfos(Set<RdxKitinfo> rdxKitinfos) {
        this.rdxKitinfos = rdxKitinfos;
    }




}
