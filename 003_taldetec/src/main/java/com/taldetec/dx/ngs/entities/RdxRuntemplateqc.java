/*
 * Maps one row of RDX_RUNTEMPLATEQC, which ties a QC type to an assay with a lower and an upper
 * threshold, plus an optional internal control, an optional kit and two nullable permission flags.
 * The @Id sits on getId, so Hibernate uses property access: every mapping annotation lives on a
 * getter, and Hibernate reads and writes state through these getters and setters. Envers records
 * revisions of the row itself. The annotations on each getter decide which relations are left out
 * of those revisions and which are left out of JSON.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Table(name = "RDX_RUNTEMPLATEQC")
@Audited
@JsonPropertyOrder(value = "id")
public class RdxRuntemplateqc implements java.io.Serializable {

    private Integer id;
    private RdxQctype rdxQctype;
    private RdxInternalcontrol rdxInternalcontrol;
    private RdxAssay rdxAssay;
    private RdxKitinfo rdxKitinfo;
    private double threshold;
    private double upperThreshold;
    private Boolean allowChange;
    private Boolean allowLessStringent;
    /**
     * Starts as an empty set, so a new entity has no results; the six-argument constructor and the
     * setter replace it, and passing null there leaves it null.
     */
    private Set<RdxResultsqc> rdxResultsqcs = new HashSet<RdxResultsqc>(0);

    public RdxRuntemplateqc() {
    }

    /**
     * Leaves the internal control, kit, both flags and id unset; the QC type and assay given here
     * must be non-null before a flush because their join columns are declared not nullable.
     */
    public RdxRuntemplateqc(RdxQctype rdxQctype, RdxAssay rdxAssay, double threshold, double upperThreshold) {
	this.rdxQctype = rdxQctype;
	this.rdxAssay = rdxAssay;
	this.threshold = threshold;
	this.upperThreshold = upperThreshold;
    }

    public RdxRuntemplateqc(RdxQctype rdxQctype, RdxInternalcontrol rdxInternalcontrol, RdxAssay rdxAssay,
	    double threshold, double upperThreshold, Set<RdxResultsqc> rdxResultsqcs) {
	this.rdxQctype = rdxQctype;
	this.rdxInternalcontrol = rdxInternalcontrol;
	this.rdxAssay = rdxAssay;
	this.threshold = threshold;
	this.upperThreshold = upperThreshold;
	this.rdxResultsqcs = rdxResultsqcs;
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
     * Envers stores only the QC type's key in each revision and, when a revision is read back,
     * resolves it to the current QC type rather than a historical one.
     */
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "qcType_id", nullable = false)
    public RdxQctype getRdxQctype() {
	return this.rdxQctype;
    }

    public void setRdxQctype(RdxQctype rdxQctype) {
	this.rdxQctype = rdxQctype;
    }

    @JsonIgnore
    @NotAudited
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "internal_control_id")
    public RdxInternalcontrol getRdxInternalcontrol() {
	return this.rdxInternalcontrol;
    }

    public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
	this.rdxInternalcontrol = rdxInternalcontrol;
    }

    /**
     * Marked as a back reference, so Jackson leaves the assay out of the JSON written for this
     * object.
     */
    @JsonBackReference
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "assay_id", nullable = false)
    public RdxAssay getRdxAssay() {
	return this.rdxAssay;
    }

    public void setRdxAssay(RdxAssay rdxAssay) {
	this.rdxAssay = rdxAssay;
    }

    /**
     * A primitive double, so an unset threshold reads as 0.0 rather than null, which matches the
     * not-null column.
     */
    @Column(name = "threshold", nullable = false, precision = 22, scale = 0)
    public double getThreshold() {
	return this.threshold;
    }

    public void setThreshold(double threshold) {
	this.threshold = threshold;
    }

    @Column(name = "upper_threshold", nullable = false, precision = 22, scale = 0)
    public double getUpperThreshold() {
	return this.upperThreshold;
    }

    public void setUpperThreshold(double upperThreshold) {
	this.upperThreshold = upperThreshold;
    }

    /**
     * Inverse side: each result's rdxRuntemplateqc property owns the foreign key, so adding to
     * this set alone writes nothing; Envers and JSON output both skip it.
     */
    @JsonIgnore
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxRuntemplateqc")
    public Set<RdxResultsqc> getRdxResultsqcs() {
	return this.rdxResultsqcs;
    }

    public void setRdxResultsqcs(Set<RdxResultsqc> rdxResultsqcs) {
	this.rdxResultsqcs = rdxResultsqcs;
    }

    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "kit_info_id")
    @NotAudited
    public RdxKitinfo getRdxKitinfo() {
	return rdxKitinfo;
    }

    public void setRdxKitinfo(RdxKitinfo rdxKitinfo) {
	this.rdxKitinfo = rdxKitinfo;
    }

    @Column(name = "allow_change")
    public Boolean getAllowChange() {
	return allowChange;
    }

    public void setAllowChange(Boolean allowChange) {
	this.allowChange = allowChange;
    }

    @Column(name = "allow_less_stringent")
    public Boolean getAllowLessStringent() {
	return allowLessStringent;
    }

    public void setAllowLessStringent(Boolean allowLessStringent) {
	this.allowLessStringent = allowLessStringent;
    }

}
