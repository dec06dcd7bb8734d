/*
 * Maps the RDX_TEMPLATE_TYPES lookup table, each row a code with an optional display label, plus
 * the internal controls that refer to it; the class is not audited.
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
@Table(name = "RDX_TEMPLATE_TYPES")
public class RdxTemplateTypes implements java.io.Serializable {

    private String value;
    private String displayValue;
    private Set<RdxInternalcontrol> rdxInternalcontrols = new HashSet<RdxInternalcontrol>(0);

    public RdxTemplateTypes() {
    }

    public RdxTemplateTypes(String value) {
	this.value = value;
    }

    public RdxTemplateTypes(String value, String displayValue, Set<RdxInternalcontrol> rdxInternalcontrols) {
	this.value = value;
	this.displayValue = displayValue;
	this.rdxInternalcontrols = rdxInternalcontrols;
    }

    /**
     * An application-assigned key of up to 30 characters; nothing generates it, so it must be set
     * before the row is saved.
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
     * Inverse side owned by each internal control's rdxTemplateTypes property, so the foreign key
     * changes only from that side.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxTemplateTypes")
    public Set<RdxInternalcontrol> getRdxInternalcontrols() {
	return this.rdxInternalcontrols;
    }

    public void setRdxInternalcontrols(Set<RdxInternalcontrol> rdxInternalcontrols) {
	this.rdxInternalcontrols = rdxInternalcontrols;
    }
}
