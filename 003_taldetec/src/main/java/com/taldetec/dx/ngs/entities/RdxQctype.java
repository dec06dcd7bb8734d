/*
 * A JPA entity for a QC metric definition in the RDX_QCTYPE table. It holds a name, a description,
 * min, max and default thresholds, a library type and a version string. Lazy many-to-one links
 * point to an allowed state and a QC type category, and the one-to-many sets of result QCs and
 * run-template QCs are owned by those children and excluded from JSON. Jackson writes id first, as
 * @JsonPropertyOrder sets. The class has no Envers auditing.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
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

/*
 * QC types
 * */
@Entity
@Table(name = "RDX_QCTYPE")
@JsonPropertyOrder(value = { "id" })
public class RdxQctype implements Serializable {

    // There is no serialVersionUID here, so Java serialization derives one from the class shape.
    private Integer id;
    // The version column is declared non-null, but neither full constructor sets it, so callers
    // set it before saving.
    private String version;
    private RdxAllowedState rdxAllowedState;
    private RdxAllowedQcTypes rdxAllowedQcTypes;
    private String qcName;
    private String description;
    // The thresholds are primitives that default to 0.0. No code here checks that min ≤ default ≤
    // max; for example, min 5, default 2 and max 3 are all accepted.
    private double minThreshold;
    private double maxThreshold;
    private double defaultThreshold;
    // The libraryType column is declared non-null and, like version, is left null by both
    // constructors.
    private String libraryType;
    private String uniqueName;
    private Date createdDatetime;
    private String dataType;
    // These sets start empty for the no-argument and seven-argument constructors. The
    // eleven-argument constructor replaces them with the caller's sets.
    private Set<RdxResultsqc> rdxResultsqcs = new HashSet<RdxResultsqc>(0);
    private Set<RdxRuntemplateqc> rdxRuntemplateqcs = new HashSet<RdxRuntemplateqc>(
            0);
    // Defaults to false, so any constructor-built type starts with this value set to false.
    private boolean copyValuesInReanalysis;
    
    public RdxQctype() {
    }
    
    // Leaves the state, the category, version, libraryType and dataType unset.
    public RdxQctype(String qcName, String description, double minThreshold,
            double maxThreshold, double defaultThreshold, String uniqueName,
            Date createdDatetime) {
        this.qcName = qcName;
        this.description = description;
        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;
        this.defaultThreshold = defaultThreshold;
        this.uniqueName = uniqueName;
        this.createdDatetime = createdDatetime;
    }

    // Takes the two many-to-one links and both child sets, but still leaves version, libraryType
    // and dataType to setters.
    public RdxQctype(RdxAllowedState rdxAllowedState,
            RdxAllowedQcTypes rdxAllowedQcTypes, String qcName,
            String description, double minThreshold, double maxThreshold,
            double defaultThreshold, String uniqueName, Date createdDatetime,
            Set<RdxResultsqc> rdxResultsqcs,
            Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        this.rdxAllowedState = rdxAllowedState;
        this.rdxAllowedQcTypes = rdxAllowedQcTypes;
        this.qcName = qcName;
        this.description = description;
        this.minThreshold = minThreshold;
        this.maxThreshold = maxThreshold;
        this.defaultThreshold = defaultThreshold;
        this.uniqueName = uniqueName;
        this.createdDatetime = createdDatetime;
        this.rdxResultsqcs = rdxResultsqcs;
        this.rdxRuntemplateqcs = rdxRuntemplateqcs;
    }

    // The database assigns the key on insert, so id is null until flush.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Column(name = "version", nullable = false, length = 64)
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    // The state link is lazy and hidden from JSON, so serializing a QC type never loads it.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "state")
    @JsonIgnore
    public RdxAllowedState getRdxAllowedState() {
        return rdxAllowedState;
    }

    public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
        this.rdxAllowedState = rdxAllowedState;
    }

    // Unlike the state link, this reference is serialized, so Jackson reads through the lazy
    // proxy. That read needs an open session.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "type")
    public RdxAllowedQcTypes getRdxAllowedQcTypes() {
        return rdxAllowedQcTypes;
    }

    public void setRdxAllowedQcTypes(RdxAllowedQcTypes rdxAllowedQcTypes) {
        this.rdxAllowedQcTypes = rdxAllowedQcTypes;
    }

    @Column(name = "qcName", nullable = false, length = 512)
    public String getQcName() {
        return qcName;
    }

    public void setQcName(String qcName) {
        this.qcName = qcName;
    }

    @Column(name = "description", nullable = false, length = 1024)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Precision 22 and scale 0 only shape generated DDL. The Java value is a double either way.
    @Column(name = "minThreshold", nullable = false, precision = 22, scale = 0)
    public double getMinThreshold() {
        return minThreshold;
    }

    public void setMinThreshold(double minThreshold) {
        this.minThreshold = minThreshold;
    }

    @Column(name = "maxThreshold", nullable = false, precision = 22, scale = 0)
    public double getMaxThreshold() {
        return maxThreshold;
    }

    public void setMaxThreshold(double maxThreshold) {
        this.maxThreshold = maxThreshold;
    }

    @Column(name = "defaultThreshold", nullable = false, precision = 22, scale = 0)
    public double getDefaultThreshold() {
        return defaultThreshold;
    }

    public void setDefaultThreshold(double defaultThreshold) {
        this.defaultThreshold = defaultThreshold;
    }

    @Column(name = "unique_name", nullable = false, length = 512)
    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "created_datetime", nullable = false, length = 19)
    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }
    
    // This is the only explicitly nullable column in the class and the only one left out of both
    // constructors without breaking a non-null rule.
    @Column(name = "data_type", nullable = true)
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    // The key is on RdxResultsqc.rdxQctype, and there is no cascade, so result rows are saved and
    // deleted separately and are hidden from JSON.
    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxQctype")
    public Set<RdxResultsqc> getRdxResultsqcs() {
        return rdxResultsqcs;
    }

    public void setRdxResultsqcs(Set<RdxResultsqc> rdxResultsqcs) {
        this.rdxResultsqcs = rdxResultsqcs;
    }

    // This set follows the same pattern for run-template rows: the key is on
    // RdxRuntemplateqc.rdxQctype, with no cascade and no JSON output.
    @JsonIgnore
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxQctype")
    public Set<RdxRuntemplateqc> getRdxRuntemplateqcs() {
        return rdxRuntemplateqcs;
    }

    public void setRdxRuntemplateqcs(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        this.rdxRuntemplateqcs = rdxRuntemplateqcs;
    }

    @Column(name = "libraryType", nullable = false, length = 512)
    public String getLibraryType() {
        return libraryType;
    }

    public void setLibraryType(String libraryType) {
        this.libraryType = libraryType;
    }

	// The column is declared non-null. Because the field is a primitive, it always writes true or
	// false, and never null.
	@Column(name = "copy_values_in_reanalysis", nullable = false)
	public boolean isCopyValuesInReanalysis() {
		return copyValuesInReanalysis;
	}

	public void setCopyValuesInReanalysis(boolean copyValuesInReanalysis) {
		this.copyValuesInReanalysis = copyValuesInReanalysis;
	}
    
}
