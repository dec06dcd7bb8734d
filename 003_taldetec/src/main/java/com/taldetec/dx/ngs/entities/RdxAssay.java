/*
 * Maps one row of the RDX_ASSAY table to a JPA entity that Hibernate Envers audits. The entity
 * holds an assay's scalar settings, references to kits, reference files, workflow and lookup rows,
 * and the child collections that point back to it. Because @Id sits on getId, Hibernate reads and
 * writes the entity through its getters. The display name and description are the exceptions: they
 * use field access, so the localized values returned for default assays never reach the database.
 * Jackson serializes the same getters, and @JsonIgnore hides many associations from it.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.audit.DataLocalizationListener;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.FilterChain;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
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
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.log4j.Logger;
import org.hibernate.annotations.AccessType;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;
import org.hibernate.annotations.Where;
import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Assay names are unique twice over, through this table constraint and through the unique flag on
 * the assayName column, so inserting a duplicate name fails at the database.
 */
@Entity
@Table(name = "RDX_ASSAY", uniqueConstraints = {
		@UniqueConstraint(columnNames = "assayName") })
@Audited
public class RdxAssay implements Serializable {

	// Stays null until the first insert, when the database assigns it through the IDENTITY
	// strategy on getId.
	private Integer id;
	private RdxKitinfo rdxKitinfoByTemplatekitId;
	private RdxKitinfo rdxKitinfoBySequencingkitId;
	private RdxStorageChoices rdxStorageChoices;
	private RdxKitinfo rdxKitinfoByBarcodingkitId;
	private RdxAllowedState rdxAllowedState;
	private GRWorkflow ir40Workflow;
	private RdxTemplateTypes rdxTemplateTypes;
	private RdxInternalcontrol rdxInternalcontrol;
	private RdxKitinfo rdxKitinfoByLibrarykitId;
	private RdxKitinfo rdxKitinfoByChipkitId;
	private RdxAllowedRunModes rdxAllowedRunModes;
	// Parent assay this one was derived from, stored in parent_template_id; getRdxAssays is the
	// inverse side listing the children.
	private RdxAssay rdxAssay;
	private String assayName;
	// Raw stored name; getAssayDisplayedName returns it only for non-default assays, and the
	// localization fallbacks also return it.
	@NotAudited
	private String assayDisplayedName;
	// Read directly by getAssayDisplayedName and getDescription to decide between stored and
	// localized text.
	private boolean isDefaultAssay;
	private Date createdDate;
	private String createdBy;
	private String chipType;
	private Integer flows;
	private Integer templatingSize;
	private boolean autoAnalyze;
	private boolean preAnalysis;
	private String runType;
	private String library;
	private String libraryKey;
	private ReferenceFile ir40ReferencefileByHotspotfile;
	private ReferenceFile ir40ReferencefileByRegionfile;
	private ReferenceFile ir40ReferencefileByFusionRefFile;
	private ReferenceFile ir40ReferencefileByFusionBedFile;
	private String variantfrequency;
	private String reverse3primeadapter;
	private String forward3primeadapter;
	private String selectedPlugins;
	private String version;
	private boolean isReanalysisAssay;
	private boolean skipVc;
	private boolean autoSignoff;
	private String vcMode;
	private String vcLevel;
	private String vcType;
	private String externalName;
	// Collections start as empty sets, so a new assay that has not been persisted returns non-null
	// sets from its getters; Hibernate swaps in its own collection instances when it loads a row.
	private Set<RdxRuntemplateqc> rdxRuntemplateqcs = new HashSet<>(0);
	private Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet<>(
			0);
	private Set<RdxExperiment> rdxExperiments = new HashSet<>(0);
	private Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = new HashSet<>(
			0);
	private Set<RdxAssay> rdxAssays = new HashSet<>(0);
	private Set<RdxAssaySavedParameters> rdxAssaySavedParameters = new HashSet<>(
			0);
	private Set<RdxAssayCustomQc> rdxAssayCustomQcs = new HashSet<>(0);
	private Version mgVersion;
	private ReferenceAssembly annotationSet;
	private FilterChain filterChain;
	private RdxKitinfo rdxKitinfoByExtractionKitId;
	private Boolean reportSubsection;
	private Set<RdxReportTemplate> rdxReporttemplates = new HashSet<>(0);
	private RdxGenefile rdxGenefile;
	private RdxKitinfo rdxKitinfoByControlKitId;
	private RdxKitinfo rdxKitinfoByPanelKitId;
	private RdxClassifications rdxClassifications;
	private Set<RdxAssayPrimer> rdxAssayPrimerList = new HashSet<RdxAssayPrimer>(
			0);
	private Set<RdxAssayRefLibMapping> rdxAssayRefLibMappingList = new HashSet<>(
			0);
	private ReferenceFile referenceFilePrimer;
	private Set<RdxAssayControl> rdxAssayControlSet = new HashSet<>(0);
	private RdxCnvBaseline rdxCnvBaseline;
	private String application;
	private String description;
	private RdxLabel rdxLabel;
	private Integer percentCellularity;

	private static final Logger LOGGER = Logger.getLogger(RdxAssay.class
			.getName());

	// Placing @Id on the getter makes getter-based (property) access the default for every mapped
	// member of this entity, so mapping annotations must stay on getters, not fields.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	// Forward side of a Jackson managed/back reference pair, so the kit is serialized while its
	// matching back reference is skipped. LAZY returns a proxy that loads on first access.
	// NOT_AUDITED target mode makes Envers store only the foreign key and resolve the current kit
	// row, since kits themselves are not versioned.
	@JsonManagedReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "templatekit_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RdxKitinfo getRdxKitinfoByTemplatekitId() {
		return this.rdxKitinfoByTemplatekitId;
	}

	public void setRdxKitinfoByTemplatekitId(
			RdxKitinfo rdxKitinfoByTemplatekitId) {
		this.rdxKitinfoByTemplatekitId = rdxKitinfoByTemplatekitId;
	}

	// Same pattern as the template kit: lazy, forward Jackson reference, and only the foreign key
	// is versioned by Envers.
	@JsonManagedReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sequencingkit_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RdxKitinfo getRdxKitinfoBySequencingkitId() {
		return this.rdxKitinfoBySequencingkitId;
	}

	public void setRdxKitinfoBySequencingkitId(
			RdxKitinfo rdxKitinfoBySequencingkitId) {
		this.rdxKitinfoBySequencingkitId = rdxKitinfoBySequencingkitId;
	}

	// Extraction kit follows the same lazy, forward-reference, key-only audit pattern as the other
	// kit links.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "extraction_kit_id")
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RdxKitinfo getRdxKitinfoByExtractionKitId() {
		return this.rdxKitinfoByExtractionKitId;
	}

	public void setRdxKitinfoByExtractionKitId(
			RdxKitinfo rdxKitinfoByExtractionKitId) {
		this.rdxKitinfoByExtractionKitId = rdxKitinfoByExtractionKitId;
	}

	// storage_options is declared NOT NULL, so an assay needs a storage choice before insert; the
	// relation is neither audited nor serialized.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "storage_options", nullable = false)
	public RdxStorageChoices getRdxStorageChoices() {
		return this.rdxStorageChoices;
	}

	public void setRdxStorageChoices(RdxStorageChoices rdxStorageChoices) {
		this.rdxStorageChoices = rdxStorageChoices;
	}

	// Barcoding kit, mapped like the other audited kit references.
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "barcodingkit_id")
	public RdxKitinfo getRdxKitinfoByBarcodingkitId() {
		return this.rdxKitinfoByBarcodingkitId;
	}

	public void setRdxKitinfoByBarcodingkitId(
			RdxKitinfo rdxKitinfoByBarcodingkitId) {
		this.rdxKitinfoByBarcodingkitId = rdxKitinfoByBarcodingkitId;
	}

	// Serialized under the JSON key "State" instead of the property name; Envers keeps only the
	// state's key.
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "state")
	@JsonProperty("State")
	public RdxAllowedState getRdxAllowedState() {
		return this.rdxAllowedState;
	}

	public void setRdxAllowedState(RdxAllowedState rdxAllowedState) {
		this.rdxAllowedState = rdxAllowedState;
	}

	// Workflow link is excluded from both audit history and JSON output.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "workflow_id")
	public GRWorkflow getIr40Workflow() {
		return ir40Workflow;
	}

	public void setIr40Workflow(GRWorkflow ir40Workflow) {
		this.ir40Workflow = ir40Workflow;
	}

	// The only EAGER association here, so the template type row loads with every assay query.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "templateType")
	public RdxTemplateTypes getRdxTemplateTypes() {
		return this.rdxTemplateTypes;
	}

	public void setRdxTemplateTypes(RdxTemplateTypes rdxTemplateTypes) {
		this.rdxTemplateTypes = rdxTemplateTypes;
	}

	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id")
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}

	// Library kit, mapped like the other audited kit references.
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "librarykit_id")
	public RdxKitinfo getRdxKitinfoByLibrarykitId() {
		return this.rdxKitinfoByLibrarykitId;
	}

	public void setRdxKitinfoByLibrarykitId(
			RdxKitinfo rdxKitinfoByLibrarykitId) {
		this.rdxKitinfoByLibrarykitId = rdxKitinfoByLibrarykitId;
	}

	// Chip kit, mapped like the other audited kit references.
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "chipkit_id")
	public RdxKitinfo getRdxKitinfoByChipkitId() {
		return this.rdxKitinfoByChipkitId;
	}

	public void setRdxKitinfoByChipkitId(RdxKitinfo rdxKitinfoByChipkitId) {
		this.rdxKitinfoByChipkitId = rdxKitinfoByChipkitId;
	}

	// runMode is NOT NULL, so a run mode must be set before insert.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "runMode", nullable = false)
	public RdxAllowedRunModes getRdxAllowedRunModes() {
		return this.rdxAllowedRunModes;
	}

	public void setRdxAllowedRunModes(RdxAllowedRunModes rdxAllowedRunModes) {
		this.rdxAllowedRunModes = rdxAllowedRunModes;
	}

	// Self-reference to the parent assay; hidden from JSON, which also keeps serialization from
	// walking parent and child links back and forth.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "parent_template_id")
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	// The localization lookups build their message keys from this name. Renaming an assay
	// therefore changes which localized name and description a default assay shows.
	@Column(name = "assayName", unique = true, nullable = false, length = 512)
	public String getAssayName() {
		return this.assayName;
	}

	public void setAssayName(String assayName) {
		this.assayName = assayName;
	}

	// Default assays show a localized name instead of the stored one; Hibernate reads and writes
	// the field, so the stored name is kept
	@NotAudited
	@JsonIgnore
	@AccessType("field")
	@Column(name = "assayDisplayedName", length = 512)
	public String getAssayDisplayedName() {
		// For default assays the stored field is bypassed in favour of the localized lookup, which
		// itself falls back to the field.
		if (isDefaultAssay) {
			return getLocalAssayDispalyName();
		} else {
			return assayDisplayedName;
		}
	}

	public void setAssayDisplayedName(String assayDisplayedName) {
		this.assayDisplayedName = assayDisplayedName;
	}

	@Column(name = "isDefaultAssay", nullable = false)
	public boolean isDefaultAssay() {
		return isDefaultAssay;
	}

	public void setDefaultAssay(boolean isDefaultAssay) {
		this.isDefaultAssay = isDefaultAssay;
	}

	// Serialized as a string in the pattern year-month-day, comma, hours:minutes, under the JSON
	// key "Updated On", while the column is created_date.
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd,HH:mm")
	@Temporal(TemporalType.TIMESTAMP)
	@JsonProperty("Updated On")
	@Column(name = "created_date", nullable = false, length = 19)
	public Date getCreatedDate() {
		return this.createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	// created_by is NOT NULL and limited to 256 characters.
	@Column(name = "created_by", nullable = false, length = 256)
	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	@Column(name = "chipType", length = 32)
	public String getChipType() {
		return this.chipType;
	}

	public void setChipType(String chipType) {
		this.chipType = chipType;
	}

	@Column(name = "flows")
	public Integer getFlows() {
		return this.flows;
	}

	public void setFlows(Integer flows) {
		this.flows = flows;
	}

	@Column(name = "templating_size")
	public Integer getTemplatingSize() {
		return this.templatingSize;
	}

	public void setTemplatingSize(Integer templatingSize) {
		this.templatingSize = templatingSize;
	}

	// Primitive booleans map to NOT NULL columns and default to false on a new instance, so unset
	// flags are stored as false.
	@Column(name = "autoAnalyze", nullable = false)
	public boolean isAutoAnalyze() {
		return this.autoAnalyze;
	}

	public void setAutoAnalyze(boolean autoAnalyze) {
		this.autoAnalyze = autoAnalyze;
	}

	// Same NOT NULL primitive pattern as autoAnalyze.
	@Column(name = "preAnalysis", nullable = false)
	public boolean isPreAnalysis() {
		return this.preAnalysis;
	}

	public void setPreAnalysis(boolean preAnalysis) {
		this.preAnalysis = preAnalysis;
	}

	@Column(name = "runType", length = 512)
	public String getRunType() {
		return this.runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}

	@Column(name = "library", length = 512)
	public String getLibrary() {
		return this.library;
	}

	public void setLibrary(String library) {
		this.library = library;
	}

	@Column(name = "libraryKey", length = 64)
	public String getLibraryKey() {
		return this.libraryKey;
	}

	public void setLibraryKey(String libraryKey) {
		this.libraryKey = libraryKey;
	}

	// The hotspot file is mandatory (NOT NULL), whereas the two fusion files further down are
	// optional.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "hotspotfile", nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ReferenceFile getIr40ReferencefileByHotspotfile() {
		return this.ir40ReferencefileByHotspotfile;
	}

	public void setIr40ReferencefileByHotspotfile(
			ReferenceFile ir40ReferencefileByHotspotfile) {
		this.ir40ReferencefileByHotspotfile = ir40ReferencefileByHotspotfile;
	}

	// The region file is mandatory as well; Envers versions only its key.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "regionfile", nullable = false)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ReferenceFile getIr40ReferencefileByRegionfile() {
		return this.ir40ReferencefileByRegionfile;
	}

	public void setIr40ReferencefileByRegionfile(
			ReferenceFile ir40ReferencefileByRegionfile) {
		this.ir40ReferencefileByRegionfile = ir40ReferencefileByRegionfile;
	}

	// Optional fusion reference file; a null value leaves fusion_ref_file empty.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fusion_ref_file", nullable = true)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ReferenceFile getIr40ReferencefileByFusionRefFile() {
		return this.ir40ReferencefileByFusionRefFile;
	}

	public void setIr40ReferencefileByFusionRefFile(
			ReferenceFile ir40ReferencefileByFusionRefFile) {
		this.ir40ReferencefileByFusionRefFile = ir40ReferencefileByFusionRefFile;
	}

	// Optional fusion BED file, mapped like the fusion reference file.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "fusion_bed_file", nullable = true)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ReferenceFile getIr40ReferencefileByFusionBedFile() {
		return this.ir40ReferencefileByFusionBedFile;
	}

	public void setIr40ReferencefileByFusionBedFile(
			ReferenceFile ir40ReferencefileByFusionBedFile) {
		this.ir40ReferencefileByFusionBedFile = ir40ReferencefileByFusionBedFile;
	}

	@Column(name = "variantfrequency", length = 512)
	public String getVariantfrequency() {
		return this.variantfrequency;
	}

	public void setVariantfrequency(String variantfrequency) {
		this.variantfrequency = variantfrequency;
	}

	@Column(name = "reverse3primeadapter", length = 512)
	public String getReverse3primeadapter() {
		return this.reverse3primeadapter;
	}

	public void setReverse3primeadapter(String reverse3primeadapter) {
		this.reverse3primeadapter = reverse3primeadapter;
	}

	@Column(name = "forward3primeadapter", length = 512)
	public String getForward3primeadapter() {
		return this.forward3primeadapter;
	}

	public void setForward3primeadapter(String forward3primeadapter) {
		this.forward3primeadapter = forward3primeadapter;
	}

	// Widest text column on the entity, up to 65535 characters.
	@Column(name = "selectedPlugins", length = 65535)
	public String getSelectedPlugins() {
		return this.selectedPlugins;
	}

	public void setSelectedPlugins(String selectedPlugins) {
		this.selectedPlugins = selectedPlugins;
	}

	@Column(name = "version", length = 512)
	public String getVersion() {
		return this.version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	// Under property access, Hibernate derives the property name from this getter, so renaming it
	// changes the mapping even though the column name stays the same.
	@Column(name = "is_reanalysis_assay", nullable = false)
	public boolean isIsReanalysisAssay() {
		return this.isReanalysisAssay;
	}

	public void setIsReanalysisAssay(boolean isReanalysisAssay) {
		this.isReanalysisAssay = isReanalysisAssay;
	}

	// SkipVC and AutoSignoff are NOT NULL primitives that default to false.
	@Column(name = "SkipVC", nullable = false)
	public boolean isSkipVc() {
		return this.skipVc;
	}

	public void setSkipVc(boolean skipVc) {
		this.skipVc = skipVc;
	}

	@Column(name = "AutoSignoff", nullable = false)
	public boolean isAutoSignoff() {
		return this.autoSignoff;
	}

	public void setAutoSignoff(boolean autoSignoff) {
		this.autoSignoff = autoSignoff;
	}

	// vc_mode, vc_level and vc_type are all NOT NULL strings of at most 100 characters, so each
	// must be set before insert.
	@Column(name = "vc_mode", nullable = false, length = 100)
	public String getVcMode() {
		return this.vcMode;
	}

	public void setVcMode(String vcMode) {
		this.vcMode = vcMode;
	}

	@Column(name = "vc_level", nullable = false, length = 100)
	public String getVcLevel() {
		return this.vcLevel;
	}

	public void setVcLevel(String vcLevel) {
		this.vcLevel = vcLevel;
	}

	@Column(name = "vc_type", nullable = false, length = 100)
	public String getVcType() {
		return this.vcType;
	}

	public void setVcType(String vcType) {
		this.vcType = vcType;
	}

	@Column(name = "external_name", length = 512)
	public String getExternalName() {
		return externalName;
	}

	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}

	// mappedBy means each child's rdxAssay property owns the foreign key. Adding a child to this
	// set without setting that back link persists no association. Cascade ALL applies persist,
	// merge and remove on the assay to these children as well, and Envers records the relation in
	// the named audit join table.
	@JsonManagedReference
	@Audited
	@AuditJoinTable(name = "RDX_RUNTEMPLATEQC")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	public Set<RdxRuntemplateqc> getRdxRuntemplateqcs() {
		return this.rdxRuntemplateqcs;
	}

	public void setRdxRuntemplateqcs(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
		this.rdxRuntemplateqcs = rdxRuntemplateqcs;
	}

	// Inverse, non-cascading link to library preps that reference this assay; it is not serialized
	// and not audited.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay")
	public Set<RdxExperimentLibraryprep> getRdxExperimentLibrarypreps() {
		return this.rdxExperimentLibrarypreps;
	}

	public void setRdxExperimentLibrarypreps(
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
		this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
	}

	// Inverse list of experiments run with this assay; changes here do not cascade and are not
	// written through this side.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay")
	public Set<RdxExperiment> getRdxExperiments() {
		return this.rdxExperiments;
	}

	public void setRdxExperiments(Set<RdxExperiment> rdxExperiments) {
		this.rdxExperiments = rdxExperiments;
	}

	// Serialized through the forward Jackson reference. Envers keeps only the keys of the linked
	// internal control rows, and nothing cascades to them.
	@JsonManagedReference
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay")
	public Set<RdxTemplateinternalcontrol> getRdxTemplateinternalcontrols() {
		return this.rdxTemplateinternalcontrols;
	}

	public void setRdxTemplateinternalcontrols(
			Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols) {
		this.rdxTemplateinternalcontrols = rdxTemplateinternalcontrols;
	}

	// Child assays whose parent_template_id points at this one, the inverse of getRdxAssay.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay")
	public Set<RdxAssay> getRdxAssays() {
		return this.rdxAssays;
	}

	public void setRdxAssays(Set<RdxAssay> rdxAssays) {
		this.rdxAssays = rdxAssays;
	}

	// Saved parameters cascade with the assay, so deleting an assay also removes them.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	public Set<RdxAssaySavedParameters> getRdxAssaySavedParameters() {
		return this.rdxAssaySavedParameters;
	}

	public void setRdxAssaySavedParameters(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		this.rdxAssaySavedParameters = rdxAssaySavedParameters;
	}

	// Link to the application version row, optional through a nullable column.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "application_version", nullable = true)
	public Version getMgVersion() {
		return this.mgVersion;
	}

	public void setMgVersion(Version mgVersion) {
		this.mgVersion = mgVersion;
	}

	// The @Where filter adds a SQL condition, so only report templates whose state column equals
	// 'Locked' ever appear in this set; other states are invisible here even though they reference
	// the assay.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay")
	@Where(clause = "state ='Locked'")
	public Set<RdxReportTemplate> getRdxReporttemplates() {
		return this.rdxReporttemplates;
	}

	public void setRdxReporttemplates(
			Set<RdxReportTemplate> rdxReporttemplates) {
		this.rdxReporttemplates = rdxReporttemplates;
	}

	// Boxed Boolean, so the ISSUBREPORT column may be null, unlike the primitive flags.
	@Column(name = "ISSUBREPORT")
	public Boolean getReportSubsection() {
		return reportSubsection;
	}

	public void setReportSubsection(Boolean reportSubsection) {
		this.reportSubsection = reportSubsection;
	}

	// Gene file link, lazy and hidden from JSON and audit.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "genefile_id")
	public RdxGenefile getRdxGenefile() {
		return this.rdxGenefile;
	}

	public void setRdxGenefile(RdxGenefile rdxGenefile) {
		this.rdxGenefile = rdxGenefile;
	}

	// Annotation set, stored in annotation_id, is a reference assembly row.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "annotation_id")
	public ReferenceAssembly getAnnotationSet() {
		return annotationSet;
	}

	public void setAnnotationSet(ReferenceAssembly annotationSet) {
		this.annotationSet = annotationSet;
	}

	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "classification_id")
	public RdxClassifications getRdxClassifications() {
		return rdxClassifications;
	}

	public void setRdxClassifications(RdxClassifications rdxClassifications) {
		this.rdxClassifications = rdxClassifications;
	}

	// Filter chain link, lazy and excluded from JSON and audit.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "filterchain_id")
	public FilterChain getFilterChain() {
		return filterChain;
	}

	public void setFilterChain(FilterChain filterChain) {
		this.filterChain = filterChain;
	}

	// Control and panel kits, unlike the other kit links, are neither audited nor serialized.
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "controlkit_id")
	public RdxKitinfo getRdxKitinfoByControlKitId() {
		return this.rdxKitinfoByControlKitId;
	}

	public void setRdxKitinfoByControlKitId(
			RdxKitinfo rdxKitinfoByControlKitId) {
		this.rdxKitinfoByControlKitId = rdxKitinfoByControlKitId;
	}

	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "panelkit_id")
	public RdxKitinfo getRdxKitinfoByPanelKitId() {
		return this.rdxKitinfoByPanelKitId;
	}

	public void setRdxKitinfoByPanelKitId(RdxKitinfo rdxKitinfoByPanelKitId) {
		this.rdxKitinfoByPanelKitId = rdxKitinfoByPanelKitId;
	}

	// Cascades all operations to the primers. @NotFound IGNORE makes Hibernate skip references to
	// missing rows instead of throwing.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	@NotFound(action = NotFoundAction.IGNORE)
	public Set<RdxAssayPrimer> getRdxAssayPrimerList() {
		return rdxAssayPrimerList;
	}

	public void setRdxAssayPrimerList(Set<RdxAssayPrimer> rdxAssayPrimerList) {
		this.rdxAssayPrimerList = rdxAssayPrimerList;
	}

	// Unlike most collections here it has no @JsonIgnore, so Jackson serializes it, which triggers
	// the lazy load when the getter is called.
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	@NotFound(action = NotFoundAction.IGNORE)
	public Set<RdxAssayRefLibMapping> getRdxAssayRefLibMappingList() {
		return rdxAssayRefLibMappingList;
	}

	public void setRdxAssayRefLibMappingList(
			Set<RdxAssayRefLibMapping> rdxAssayRefLibMappingList) {
		this.rdxAssayRefLibMappingList = rdxAssayRefLibMappingList;
	}

	// Custom QC rows cascade with the assay and are hidden from JSON.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	public Set<RdxAssayCustomQc> getRdxAssayCustomQcs() {
		return this.rdxAssayCustomQcs;
	}

	public void setRdxAssayCustomQcs(Set<RdxAssayCustomQc> rdxAssayCustomQcs) {
		this.rdxAssayCustomQcs = rdxAssayCustomQcs;
	}

	// Assay controls cascade with the assay, like primers and custom QC rows.
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAssay", cascade = CascadeType.ALL)
	public Set<RdxAssayControl> getRdxAssayControlSet() {
		return rdxAssayControlSet;
	}

	public void setRdxAssayControlSet(Set<RdxAssayControl> rdxAssayControlSet) {
		this.rdxAssayControlSet = rdxAssayControlSet;
	}

	// Owning side of a one-to-one; this table holds cnvBaseline_id.
	@NotAudited
	@JsonIgnore
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "cnvBaseline_id")
	public RdxCnvBaseline getRdxCnvBaseline() {
		return rdxCnvBaseline;
	}

	public void setRdxCnvBaseline(RdxCnvBaseline rdxCnvBaseline) {
		this.rdxCnvBaseline = rdxCnvBaseline;
	}

	@Column(name = "application")
	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	// Because access is through getters, the mapped property is named primerFile after this
	// getter, not after the referenceFilePrimer field.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "primer_ref_file_id", nullable = true)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public ReferenceFile getPrimerFile() {
		return this.referenceFilePrimer;
	}

	public void setPrimerFile(ReferenceFile file) {
		this.referenceFilePrimer = file;
	}

	// Default assays show a localized description instead of the stored one
	@AccessType("field")
	@Column(name = "description", nullable = true, length = 2050)
	public String getDescription() {
		// Like getAssayDisplayedName, Hibernate reads the field, so this result is never written
		// to the description column.
		if (isDefaultAssay) {
			// Localized lookup keyed by the assay name, falling back to the stored description on
			// failure.
			return getlocalAssayDescription();
		} else {
			// Non-default assays return the stored text unchanged, which may be null since the
			// column is nullable.
			return description;
		}
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "label")
	public RdxLabel getRdxLabel() {
		return rdxLabel;
	}

	public void setRdxLabel(RdxLabel rdxLabel) {
		this.rdxLabel = rdxLabel;
	}

	// Nullable percentage column, excluded from JSON and audit.
	@NotAudited
	@JsonIgnore
	@Column(name = "percent_cellularity", nullable = true, length = 11)
	public Integer getPercentCellularity() {
		return percentCellularity;
	}

	public void setPercentCellularity(Integer percentCellularity) {
		this.percentCellularity = percentCellularity;
	}

	// Falls back to the stored display name when no localized message exists
	@Transient
	public String getLocalAssayDispalyName() {
		// @Transient keeps Hibernate from treating this getter as a mapped column under property
		// access.
		try {
			// The key is the NAME prefix value followed by assayName; for an assay named X it is
			// that prefix plus "X".
			return DataLocalizationListener.getLocalizedMessages(DxConstants.ASSAY_LOCALE_PREFIX.NAME.getValue() + assayName);
		} catch (Exception e) {
			// Any exception from the lookup returns the raw field, not getAssayDisplayedName,
			// which would call back into this method for default assays.
			return assayDisplayedName;
		}
	}
	
	// Intentionally a no-op: the localized name is derived, not stored
	@Transient
	public void setLocalAssayDispalyName(){
		
	}

	// Falls back to the stored description when no localized message exists
	@Transient
	public String  getlocalAssayDescription() {
		// Transient like the name lookup, so Hibernate does not map it.
		try {
			// Same scheme as the name: the DESCRIPTION prefix value followed by assayName.
			return DataLocalizationListener.getLocalizedMessages(DxConstants.ASSAY_LOCALE_PREFIX.DESCRIPTION.getValue() + assayName);
		} catch (Exception e) {
			// On any failure, the raw description field is returned rather than getDescription,
			// which would route default assays back here.
			return description;
		}
	}

	// Intentionally a no-op: the localized description is derived, not stored
	@Transient
	public void setlocalAssayDescription(){
		
	}
}
