/*
 * Maps the RDX_ALLOWED_STATE lookup table: a string key with a display value, plus five kinds of
 * rows that point at an entry through their rdxAllowedState field (RdxQctype, RdxAssay,
 * RdxInternalcontrol, RdxDnabarcode and RdxKitinfo). All five collections are lazy inverse sides
 * owned by those entities. The Jackson annotations leave only value in the JSON form: displayValue
 * and three collections are ignored, and the other two are marked as back references. Serializing
 * an entry therefore writes just its key and never loads a collection.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.NotAudited;

/**
 * Puts value first among the JSON properties; with every other property excluded, it is also the
 * only one.
 */
@Entity
@Table(name="RDX_ALLOWED_STATE")
@JsonPropertyOrder({
	"value"
})
public class RdxAllowedState  implements Serializable {

     private String value;
     private String displayValue;
     private Set<RdxQctype> rdxQctypes = new HashSet<>(0);
     private Set<RdxAssay> rdxAssaies = new HashSet<>(0);
     private Set<RdxInternalcontrol> rdxInternalcontrols = new HashSet<RdxInternalcontrol>(0);
     private Set<RdxDnabarcode> rdxDnabarcodes = new HashSet<RdxDnabarcode>(0);
     private Set<RdxKitinfo> rdxKitinfos = new HashSet<RdxKitinfo>(0);

    public RdxAllowedState()
    {
    }

    public RdxAllowedState(String value)
    {
        this.value = value;
    }

   

	 
	// Stores each set as given, so a null argument replaces the empty default and makes that
	// getter return null.
	public RdxAllowedState(String value, String displayValue,
			Set<RdxQctype> rdxQctypes, Set<RdxAssay> rdxAssaies,
			Set<RdxInternalcontrol> rdxInternalcontrols,
			Set<RdxDnabarcode> rdxDnabarcodes, Set<RdxKitinfo> rdxKitinfos) {
		super();
		this.value = value;
		this.displayValue = displayValue;
		this.rdxQctypes = rdxQctypes;
		this.rdxAssaies = rdxAssaies;
		this.rdxInternalcontrols = rdxInternalcontrols;
		this.rdxDnabarcodes = rdxDnabarcodes;
		this.rdxKitinfos = rdxKitinfos;
	}

	@Id
    @Column(name="VALUE", unique=true, nullable=false, length=30)
    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    
    // Excluded from Envers audit records and from JSON, so edits to the display text leave no
    // audited change for this property.
    @NotAudited
    @Column(name="DISPLAY_VALUE", length=50)
    @JsonIgnore
    public String getDisplayValue() {
        return this.displayValue;
    }

    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    // Marked as a Jackson back reference, so it is skipped when writing JSON.
    @JsonBackReference
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedState")
    public Set<RdxQctype> getRdxQctypes() {
        return this.rdxQctypes;
    }

    public void setRdxQctypes(Set<RdxQctype> rdxQctypes) {
        this.rdxQctypes = rdxQctypes;
    }

    @JsonBackReference
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedState")
    public Set<RdxAssay> getRdxAssaies() {
        return this.rdxAssaies;
    }

    public void setRdxAssaies(Set<RdxAssay> rdxAssaies) {
        this.rdxAssaies = rdxAssaies;
    }
    // Ignored by Jackson outright, unlike the two back-referenced sets above.
    @JsonIgnore
    @OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedState")
	public Set<RdxInternalcontrol> getRdxInternalcontrols() {
		return rdxInternalcontrols;
	}

	public void setRdxInternalcontrols(Set<RdxInternalcontrol> rdxInternalcontrols) {
		this.rdxInternalcontrols = rdxInternalcontrols;
	}
	
	
	@JsonIgnore
	@OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedState")
	public Set<RdxDnabarcode> getRdxDnabarcodes() {
		return rdxDnabarcodes;
	}
	
	public void setRdxDnabarcodes(Set<RdxDnabarcode> rdxDnabarcodes) {
		this.rdxDnabarcodes = rdxDnabarcodes;
	}

	@JsonIgnore
	@OneToMany(fetch=FetchType.LAZY, mappedBy="rdxAllowedState")
	public Set<RdxKitinfo> getRdxKitinfos() {
		return rdxKitinfos;
	}
	
	public void setRdxKitinfos(Set<RdxKitinfo> rdxKitinfos) {
		this.rdxKitinfos = rdxKitinfos;
	}


}
