/*
 * Persists a CNV baseline together with its audit history: descriptive fields, processing status
 * and error text, counts, flags, and links to a panel reference file, a version, an analysis and
 * an optional source baseline. Three child sets hold the result mappings, the saved parameter
 * values and the QC type thresholds. Each child row owns the foreign key back to its baseline, and
 * cascade ALL makes saving, merging or deleting the baseline do the same to its children. Envers
 * records each revision of the baseline, including its result-mapping set, while the saved
 * parameters and QC mappings are kept out of that history.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * An audited CNV baseline built from the results of normal samples, with its parameters and QC thresholds.
 */
@Entity
@Table(name = "RDX_CNV_BASELINE")
@Audited
public class RdxCnvBaseline implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String displayName;
	private String filePath;
	private String gender;
	private String status;
	private String errorMessge;
	private String rdxAllowedState;
	/**
	 * normal_count and sample_count are nullable Integers, so a baseline whose counts were never
	 * set reads null rather than zero.
	 */
	private Integer normal_count;
	private Integer sample_count;
	private boolean idDefault;
	private boolean notes;
	private boolean isDeleted;
	private String createdBy;
	private Date createdOn;
	private String updatedBy;
	private Date updatedOn;
	private ReferenceFile panelFile;
	private Version version;
	private Analysis analysis;
	/**
	 * Self-reference through reference_baseline_id; unlike the other many-to-one links it is
	 * audited normally, since its target is this same audited class.
	 */
	private RdxCnvBaseline rdxCnvBaseline;
	/**
	 * Child sets start empty rather than null, so callers can add to them at once. Replacing a set
	 * through its setter swaps out the collection that Hibernate tracks.
	 */
	private Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList = new HashSet<RdxCnvBaselineResultMapping>(0);
	private Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters = new HashSet<RdxCnvBaselineSavedParameters>(0);
	private Set<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingList = new HashSet<RdxCnvbaselineQcTypeMapping>(0);

	public RdxCnvBaseline() {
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

	@Column(name = "name", length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "display_name", length = 256)
	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Column(name = "file_path", length = 1024)
	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Column(name = "gender", length = 45)
	public String getGender() {
		return this.gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Column(name = "status", length = 45)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * The column is error_message, but the property keeps the spelling errorMessge, and that is
	 * the name HQL queries must use.
	 */
	@Column(name = "error_message", length = 4096)
	public String getErrorMessge() {
		return this.errorMessge;
	}

	public void setErrorMessge(String errorMessge) {
		this.errorMessge = errorMessge;
	}

	@Column(name = "allowed_state", length = 45)
	public String getRdxAllowedState() {
		return this.rdxAllowedState;
	}

	public void setRdxAllowedState(String rdxAllowedState) {
		this.rdxAllowedState = rdxAllowedState;
	}

	@Column(name = "normal_count")
	public Integer getNormal_count() {
		return this.normal_count;
	}

	public void setNormal_count(Integer normal_count) {
		this.normal_count = normal_count;
	}

	@Column(name = "sample_count")
	public Integer getSample_count() {
		return this.sample_count;
	}

	public void setSample_count(Integer sample_count) {
		this.sample_count = sample_count;
	}

	/**
	 * Under property access the property name comes from the getter, idDefault, while the column
	 * is is_default. Queries must use idDefault, and renaming the getter renames the property.
	 */
	@Column(name = "is_default", nullable = false)
	public boolean isIdDefault() {
		return this.idDefault;
	}

	public void setIdDefault(boolean idDefault) {
		this.idDefault = idDefault;
	}

	@Column(name = "notes", nullable = false)
	public boolean isNotes() {
		return this.notes;
	}

	public void setNotes(boolean notes) {
		this.notes = notes;
	}

	/**
	 * The getter isIsDeleted yields the property name isDeleted. Setting the flag changes only
	 * this column, and the row and its cascaded children stay in their tables. A new object starts
	 * as false, because the primitive cannot be null.
	 */
	@Column(name = "is_deleted", nullable = false)
	public boolean isIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	@Column(name = "created_by", length = 256)
	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	@Column(name = "updated_by", length = 256)
	public String getUpdatedBy() {
		return this.updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "updated_on")
	public Date getUpdatedOn() {
		return this.updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * NOT_AUDITED target mode makes Envers store only the id of the referenced ReferenceFile in
	 * each revision, so that entity need not be audited itself; version and analysis below are
	 * mapped the same way. JsonIgnore keeps these lazy links out of JSON output, so serializing a
	 * baseline neither loads them nor needs an open session.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "panel_file")
	public ReferenceFile getPanelFile() {
		return this.panelFile;
	}

	public void setPanelFile(ReferenceFile panelFile) {
		this.panelFile = panelFile;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id")
	public Version getVersion() {
		return this.version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "analysis_id")
	public Analysis getAnalysis() {
		return this.analysis;
	}

	public void setAnalysis(Analysis analysis) {
		this.analysis = analysis;
	}

	/**
	 * The baseline this one was created from, if any.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "reference_baseline_id")
	public RdxCnvBaseline getRdxCnvBaseline() {
		return this.rdxCnvBaseline;
	}

	public void setRdxCnvBaseline(RdxCnvBaseline rdxCnvBaseline) {
		this.rdxCnvBaseline = rdxCnvBaseline;
	}

	/**
	 * The foreign key lives in RdxCnvBaselineResultMapping.rdxCnvBaseline, so adding an item to
	 * this set without also setting that field on the item writes no link. Cascade ALL then
	 * persists, merges and removes the items together with this baseline.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxCnvBaseline", cascade = CascadeType.ALL)
	public Set<RdxCnvBaselineResultMapping> getRdxCnvBaselineResultMappingList() {
		return this.rdxCnvBaselineResultMappingList;
	}

	public void setRdxCnvBaselineResultMappingList(Set<RdxCnvBaselineResultMapping> rdxCnvBaselineResultMappingList) {
		this.rdxCnvBaselineResultMappingList = rdxCnvBaselineResultMappingList;
	}

	/**
	 * NotAudited leaves the saved parameters out of every baseline revision, so revisions read
	 * back through Envers carry no saved parameter values. The QC mapping set below is treated the
	 * same way.
	 */
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxCnvBaseline", cascade = CascadeType.ALL)
	public Set<RdxCnvBaselineSavedParameters> getRdxCnvBaselineSavedParameters() {
		return this.rdxCnvBaselineSavedParameters;
	}

	public void setRdxCnvBaselineSavedParameters(Set<RdxCnvBaselineSavedParameters> rdxCnvBaselineSavedParameters) {
		this.rdxCnvBaselineSavedParameters = rdxCnvBaselineSavedParameters;
	}

	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxCnvBaseline", cascade = CascadeType.ALL)
	public Set<RdxCnvbaselineQcTypeMapping> getRdxCnvbaselineQcTypeMappingList() {
		return this.rdxCnvbaselineQcTypeMappingList;
	}

	public void setRdxCnvbaselineQcTypeMappingList(Set<RdxCnvbaselineQcTypeMapping> rdxCnvbaselineQcTypeMappingList) {
		this.rdxCnvbaselineQcTypeMappingList = rdxCnvbaselineQcTypeMappingList;
	}
}
