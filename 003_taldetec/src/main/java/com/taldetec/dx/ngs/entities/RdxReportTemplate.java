/*
 * Maps a RDX_REPORTTEMPLATE row holding the organization and laboratory details printed on a
 * report: name, address, logo, director, contact data, appendix text and locale, plus state,
 * status and flags. A template may point to one RdxAssay through the nullable assay_id key. It is
 * also the inverse side of the RdxCustomattrLocMap rows that reference it. The mapping annotations
 * sit on the getters, so JPA reads and writes each column through the property accessors. Creator
 * and updater are kept as plain strings rather than relations to user rows.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

/**
 * A report template: the laboratory details printed on reports, optionally tied to one assay.
 */
@Entity
@Table(name = "RDX_REPORTTEMPLATE")
public class RdxReportTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String description;
	private String organizationName;
	private String organizationAddr;
	private String organizationLogo;
	private String labDirectorName;
	private String cliaNumber;
	private String telephone;
	private String fax;
	private String email;
	private String website;
	private String appendix;
	private String locale;
	private String state;
	private String status;
	/**
	 * These boxed Booleans may be null, unlike isMasterTemplate and notes, which start as false
	 * and map to non-null columns.
	 */
	private Boolean requiredSubReport;
	private Boolean requiredClinicalReport;
	private boolean isMasterTemplate;
	private boolean notes;
	private String createdBy;
	private Date createdOn;
	private String updatedBy;
	private Date updatedOn;
	private RdxAssay rdxAssay;
	/**
	 * Starts as an empty list, so a new template returns an empty list rather than null; after
	 * loading, Hibernate replaces it with its own lazy collection.
	 */
	private List<RdxCustomattrLocMap> rdxCustomattrLocMaps = new ArrayList<RdxCustomattrLocMap>(0);

	public RdxReportTemplate() {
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

	@Column(name = "description", length = 2048)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "organization_name", length = 256)
	public String getOrganizationName() {
		return this.organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	@Column(name = "organization_addr", length = 1024)
	public String getOrganizationAddr() {
		return this.organizationAddr;
	}

	public void setOrganizationAddr(String organizationAddr) {
		this.organizationAddr = organizationAddr;
	}

	/**
	 * organization_logo holds up to 1024 characters of text; the class stores whatever string it
	 * is given and loads no image itself.
	 */
	@Column(name = "organization_logo", length = 1024)
	public String getOrganizationLogo() {
		return this.organizationLogo;
	}

	public void setOrganizationLogo(String organizationLogo) {
		this.organizationLogo = organizationLogo;
	}

	@Column(name = "lab_director_name", length = 256)
	public String getLabDirectorName() {
		return this.labDirectorName;
	}

	public void setLabDirectorName(String labDirectorName) {
		this.labDirectorName = labDirectorName;
	}

	@Column(name = "clia_number", length = 64)
	public String getCliaNumber() {
		return this.cliaNumber;
	}

	public void setCliaNumber(String cliaNumber) {
		this.cliaNumber = cliaNumber;
	}

	@Column(name = "telephone", length = 64)
	public String getTelephone() {
		return this.telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	@Column(name = "fax", length = 64)
	public String getFax() {
		return this.fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	@Column(name = "email", length = 256)
	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Column(name = "website", length = 256)
	public String getWebsite() {
		return this.website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * The 65535 length only affects generated DDL, and this class does not trim longer appendix
	 * text.
	 */
	@Column(name = "appendix", length = 65535)
	public String getAppendix() {
		return this.appendix;
	}

	public void setAppendix(String appendix) {
		this.appendix = appendix;
	}

	/**
	 * A plain string of up to 16 characters; it is not parsed into a Locale here.
	 */
	@Column(name = "locale", length = 16)
	public String getLocale() {
		return this.locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * RdxAssay.getRdxReporttemplates filters on this column (state = 'Locked').
	 */
	@Column(name = "state", length = 45)
	public String getState() {
		return this.state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Column(name = "status", length = 45)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * RdxReportTemplateDAOImpl counts rows by the column name requiredsubreport in its HQL.
	 */
	@Column(name = "requiredSubReport")
	public Boolean getRequiredSubReport() {
		return this.requiredSubReport;
	}

	public void setRequiredSubReport(Boolean requiredSubReport) {
		this.requiredSubReport = requiredSubReport;
	}

	@Column(name = "required_clinical_report")
	public Boolean getRequiredClinicalReport() {
		return this.requiredClinicalReport;
	}

	public void setRequiredClinicalReport(Boolean requiredClinicalReport) {
		this.requiredClinicalReport = requiredClinicalReport;
	}

	/**
	 * Because the getter is isIsMasterTemplate, both JPA and Jackson see a property named
	 * isMasterTemplate; renaming the accessor changes that name in HQL and in JSON.
	 */
	@Column(name = "is_master_template", nullable = false)
	public boolean isIsMasterTemplate() {
		return this.isMasterTemplate;
	}

	public void setIsMasterTemplate(boolean isMasterTemplate) {
		this.isMasterTemplate = isMasterTemplate;
	}

	@Column(name = "notes", nullable = false)
	public boolean isNotes() {
		return this.notes;
	}

	public void setNotes(boolean notes) {
		this.notes = notes;
	}

	/**
	 * created_by and updated_by are free-text names, not links to a user row, and nothing here
	 * fills them or the two timestamps.
	 */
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
	 * Nullable and lazy: a template with no assay_id has a null assay, and the assay is left out
	 * of JSON.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id")
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	/**
	 * mappedBy names the rdxReporttemplate property of RdxCustomattrLocMap, which holds the
	 * foreign key. Adding to this list alone writes nothing, and renaming that property breaks
	 * this mapping.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxReporttemplate")
	public List<RdxCustomattrLocMap> getRdxCustomattrLocMaps() {
		return this.rdxCustomattrLocMaps;
	}

	public void setRdxCustomattrLocMaps(List<RdxCustomattrLocMap> rdxCustomattrLocMaps) {
		this.rdxCustomattrLocMaps = rdxCustomattrLocMaps;
	}
}
