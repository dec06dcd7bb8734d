/*
 * Maps the RDX_ALLOWED_QC_TYPES lookup table, where each row is keyed by a string value of up to
 * 30 characters and has a display value of up to 50. It exposes the RdxQctype rows that reference
 * an entry through their rdxAllowedQcTypes field.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
@Table(name = "RDX_ALLOWED_QC_TYPES")
public class RdxAllowedQcTypes implements Serializable {

    private String value;
    private String displayValue;
    private Set<RdxQctype> rdxQctypes = new HashSet<RdxQctype>(0);

    public RdxAllowedQcTypes() {
    }

    public RdxAllowedQcTypes(String value) {
        this.value = value;
    }

    /**
     * Keeps the given set itself, not a copy, so later changes to the caller's set show through
     * this entity.
     */
    public RdxAllowedQcTypes(String value, String displayValue,
            Set<RdxQctype> rdxQctypes) {
        this.value = value;
        this.displayValue = displayValue;
        this.rdxQctypes = rdxQctypes;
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

    /**
     * Left out of Jackson output, so serializing an entry neither walks back into its RdxQctype
     * rows nor triggers the lazy load.
     */
    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedQcTypes")
    public Set<RdxQctype> getRdxQctypes() {
        return this.rdxQctypes;
    }

    public void setRdxQctypes(Set<RdxQctype> rdxQctypes) {
        this.rdxQctypes = rdxQctypes;
    }

}
