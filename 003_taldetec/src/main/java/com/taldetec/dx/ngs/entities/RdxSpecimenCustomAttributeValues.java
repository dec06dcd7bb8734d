/*
 * Maps one stored value of a custom attribute for one specimen, linking an attribute definition
 * and a specimen, both required, with a text value of up to 256 characters. The @Id is on the
 * getter, so Hibernate uses property access and goes through these getters and setters.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;

@Entity
@Audited
@Table(name = "RDX_SPECIMEN_CUSTOM_ATTRIBUTE_VALUES")
public class RdxSpecimenCustomAttributeValues implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    private RdxSpecimenAttributes rdxSpecimenAttributes;
    private RdxSpecimen rdxSpecimen;
    private String value;

    public RdxSpecimenCustomAttributeValues() {
    }

    /**
     * Leaves value null, which the column allows.
     */
    public RdxSpecimenCustomAttributeValues(RdxSpecimenAttributes rdxSpecimenAttributes, RdxSpecimen rdxSpecimen) {
	this.rdxSpecimenAttributes = rdxSpecimenAttributes;
	this.rdxSpecimen = rdxSpecimen;
    }

    public RdxSpecimenCustomAttributeValues(RdxSpecimenAttributes rdxSpecimenAttributes, RdxSpecimen rdxSpecimen,
	    String value) {
	this.rdxSpecimenAttributes = rdxSpecimenAttributes;
	this.rdxSpecimen = rdxSpecimen;
	this.value = value;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
	return this.id;
    }

    public void setId(Integer id) {
	this.id = id;
    }

    /**
     * Written into JSON as the managed side of the reference, so the attribute definition is
     * serialized inline and its own set of values is left out.
     */
    @Audited
    @AuditJoinTable(name = "RDX_SPECIMEN_ATTRIBUTES")
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "attribute_id", nullable = false)
    @JsonManagedReference
    public RdxSpecimenAttributes getRdxSpecimenAttributes() {
	return this.rdxSpecimenAttributes;
    }

    public void setRdxSpecimenAttributes(RdxSpecimenAttributes rdxSpecimenAttributes) {
	this.rdxSpecimenAttributes = rdxSpecimenAttributes;
    }

    /**
     * Back reference: the specimen is not written when this value is serialized, and the join
     * column makes it required on save.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "specimen_id", nullable = false)
    @JsonBackReference
    public RdxSpecimen getRdxSpecimen() {
	return this.rdxSpecimen;
    }

    public void setRdxSpecimen(RdxSpecimen rdxSpecimen) {
	this.rdxSpecimen = rdxSpecimen;
    }

    /**
     * Nullable text; a value longer than the declared 256 characters does not fit the column.
     */
    @Column(name = "value", length = 256)
    public String getValue() {
	return this.value;
    }

    public void setValue(String value) {
	this.value = value;
    }

}
