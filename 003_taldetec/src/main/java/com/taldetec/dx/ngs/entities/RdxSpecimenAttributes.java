/*
 * Maps one specimen attribute definition: a unique name, its data type, whether it is mandatory or
 * custom, a state, an obsolete timestamp and the custom values recorded against it. The @Id is on
 * a field, so Hibernate reads and writes the fields directly, and the localizing getter never
 * changes what is stored. JSON output goes through the getters, so a system attribute appears
 * under its localized name while a custom one keeps the stored name.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.taldetec.dx.ngs.dataaccess.audit.DataLocalizationListener;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
@Table(name = "RDX_SPECIMEN_ATTRIBUTES", uniqueConstraints = @UniqueConstraint(columnNames = { "attribute_name" }) )
public class RdxSpecimenAttributes implements java.io.Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Integer id;

    // Required link to the data type; Jackson writes it as the managed side of the reference, so
    // the data type is serialized inline while its own set of attributes is omitted.
    @Audited
    @AuditJoinTable(name = "RDX_SPECIMEN_ATTRIBUTEDATATYPES")
    @JsonManagedReference
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "attribute_datatype_id", nullable = false)
    private RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes;

    // Unique both on the column and through the table constraint, so saving a second attribute
    // with the same stored name fails at the database.
    @Column(name = "attribute_name", unique = true, nullable = false, length = 256)
    private String attributeName;

    // Transient, so Hibernate neither stores nor loads it.
    @Transient
    private String attributeDefaultName; // same as in mapping attributeName

    @Column(name = "is_mandatory", nullable = false)
    private boolean isMandatory;

    @Column(name = "is_custom", nullable = false)
    private boolean isCustom;

    @Column(name = "state", length = 50)
    private String state;

    // Despite the name this holds a timestamp; Jackson writes and reads it as text made of
    // year-month-day, a comma, then hours and minutes, so seconds do not appear in JSON.
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "is_obsolete", length = 19)
    private Date isObsolete;

    @Column(name = "created_by", length = 50)
    private String createdBy;

    @Column(name = "created_on")
    private Date createdOn;

    // Inverse side owned by the rdxSpecimenAttributes property of each value row; it is not
    // audited and is left out of JSON as a back reference.
    @NotAudited
    @JsonBackReference
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxSpecimenAttributes")
    private Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses = new HashSet<RdxSpecimenCustomAttributeValues>(
	    0);

    public RdxSpecimenAttributes() {
    }

    public RdxSpecimenAttributes(RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes, String attributeName,
	    boolean isMandatory, boolean isCustom) {
	this.rdxSpecimenAttributedatatypes = rdxSpecimenAttributedatatypes;
	this.attributeName = attributeName;
	this.isMandatory = isMandatory;
	this.isCustom = isCustom;
    }

    public RdxSpecimenAttributes(RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes, String attributeName,
	    boolean isMandatory, boolean isCustom, String state, Date isObsolete) {
	this.rdxSpecimenAttributedatatypes = rdxSpecimenAttributedatatypes;
	this.attributeName = attributeName;
	this.isMandatory = isMandatory;
	this.isCustom = isCustom;
	this.state = state;
	this.isObsolete = isObsolete;
    }

    public Integer getId() {
	return this.id;
    }

    public void setId(Integer id) {
	this.id = id;
    }

    public RdxSpecimenAttributedatatypes getRdxSpecimenAttributedatatypes() {
	return this.rdxSpecimenAttributedatatypes;
    }

    public void setRdxSpecimenAttributedatatypes(RdxSpecimenAttributedatatypes rdxSpecimenAttributedatatypes) {
	this.rdxSpecimenAttributedatatypes = rdxSpecimenAttributedatatypes;
    }

    public String getAttributeName() {
	// When isCustom is false the stored name is passed through getLocalAttributeDispalyName and
	// the localized text is returned; custom attributes return the stored name unchanged.
	if (!isCustom) { // system defined attribute
	    return getLocalAttributeDispalyName();
	}
	return this.attributeName;
    }

    public void setAttributeName(String attributeName) {
	this.attributeName = attributeName;
    }

    public boolean isIsMandatory() {
	return this.isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
	this.isMandatory = isMandatory;
    }

    public boolean isIsCustom() {
	return this.isCustom;
    }

    public void setIsCustom(boolean isCustom) {
	this.isCustom = isCustom;
    }

    public String getState() {
	return this.state;
    }

    public void setState(String state) {
	this.state = state;
    }

    public Date getIsObsolete() {
	return this.isObsolete;
    }

    public void setIsObsolete(Date isObsolete) {
	this.isObsolete = isObsolete;
    }

    public Set<RdxSpecimenCustomAttributeValues> getRdxSpecimenCustomAttributeValueses() {
	return this.rdxSpecimenCustomAttributeValueses;
    }

    public void setRdxSpecimenCustomAttributeValueses(
	    Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses) {
	this.rdxSpecimenCustomAttributeValueses = rdxSpecimenCustomAttributeValueses;
    }

    public String getCreatedBy() {
	return createdBy;
    }

    public void setCreatedBy(String createdBy) {
	this.createdBy = createdBy;
    }

    public Date getCreatedOn() {
	return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
	this.createdOn = createdOn;
    }

    /**
     * Looks up the localized display name of the attribute; falls back to the
     * stored name if no localization is available.
     */
    public String getLocalAttributeDispalyName() {
	// Builds the message key by prefixing "sampleAttribute." and turning every space into an
	// underscore, so "Tumor Site" looks up "sampleAttribute.Tumor_Site". Any exception from the
	// lookup makes it return the stored name instead. That includes the NullPointerException
	// raised when attributeName is null, in which case the result is null.
	try {
	    return DataLocalizationListener
		    .getLocalizedMessages("sampleAttribute." + attributeName.replaceAll(" ", "_"));
	} catch (Exception e) {
	    return attributeName;
	}
    }

    public String getAttributeDefaultName() {
	// Reads the persisted attributeName, not the transient attributeDefaultName field, so it gives
	// the unlocalized name whether or not the attribute is custom.
	return attributeName; // default system name
    }
}
