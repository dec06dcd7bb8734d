/*
 * Maps the RDX_ALLOWED_NUCLEOTIDE_TYPES lookup table: a string key, a display value of up to 30
 * characters, and the RdxKitinfo rows that reference the entry through their
 * rdxAllowedNucleotideTypes field.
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
@Table(name="RDX_ALLOWED_NUCLEOTIDE_TYPES")
public class RdxAllowedNucleotideTypes  implements Serializable {


     private String value;
     private String displayValue;
     private Set<RdxKitinfo> rdxKitinfos = new HashSet<>(0);

    public RdxAllowedNucleotideTypes() {
    }

    /**
     * Sets only the key, so displayValue stays null and the kit set stays empty.
     */
    public RdxAllowedNucleotideTypes(String value) {
        this.value = value;
    }

    public RdxAllowedNucleotideTypes(String value, String displayValue, Set<RdxKitinfo> rdxKitinfos) {
        this.value = value;
        this.displayValue = displayValue;
        this.rdxKitinfos = rdxKitinfos;
    }

    /**
     * The caller supplies the key and nothing generates it, so persisting an entry whose value is
     * still null fails.
     */
    @Id

    @Column(name="VALUE", unique=true, nullable=false, length=30)
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Column(name="DISPLAY_VALUE", length=30)
    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * Lazy and mapped by RdxKitinfo, so reading it outside an open persistence context can fail,
     * and changes made only to this set are not saved.
     */
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedNucleotideTypes")
    public Set<RdxKitinfo> getRdxKitinfos() {
        return this.rdxKitinfos;
    }

    public void setRdxKitinfos(Set<RdxKitinfo> rdxKitinfos) {
        this.rdxKitinfos = rdxKitinfos;
    }




}
