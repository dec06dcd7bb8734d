/*
 * A Hibernate entity mapping one row of RDX_SPECIMEN, with each column and relation declared on
 * its getter and read or written through the matching setter. Envers records a revision of the row
 * on every change. The specimen links to the user who created it and to three child collections:
 * library preps, experiment library preps and custom attribute values. The Jackson annotations
 * decide which of these links appear when a specimen is serialized to JSON.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.taldetec.ngs.mgc.entities.User;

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
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * An audited specimen (sample). Deletion only sets isDeleted, so revisions keep the row.
 */
@Entity
@Table(name = "RDX_SPECIMEN")
@Audited
public class RdxSpecimen implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Filled from the database identity column on insert, so it is null on a new instance until
	 * the row is saved and flushed.
	 */
	private Integer id;
	/**
	 * Required (not null) and limited to 256 characters, unlike the other text fields, which may
	 * be null.
	 */
	private String specimenId;
	private String patientId;
	private String orderingPhysician;
	private String specimenSource;
	private String gender;
	private String referenceInterval;
	private String sampleType;
	private String specimenCondition;
	private String extractionKit;
	/**
	 * This field and dateOfBirth are mapped as DATE, so any time of day set on them is dropped
	 * when stored.
	 */
	private Date collectionDate;
	private Date dateOfBirth;
	// The system sets the receive time when the record is made, since the upload path gives none.
	private Date receiveDate = new Date();
	private Integer necrosis;
	private Integer tumorCellularity;
	/**
	 * The three flags are primitive booleans over non-null columns, so a new instance stores false
	 * for each unless a setter changes it.
	 */
	private boolean isDeleted;
	private boolean isActive;
	private boolean notes;
	private User createdBy;
	/**
	 * Unlike receiveDate and updatedOn it has no default, so it is stored as null unless a caller
	 * sets it.
	 */
	private Date createdOn;
	// No path sets the update time, so it keeps the insert time, which the audit trail shows.
	private Date updatedOn = new Date();
	/**
	 * The sets start empty, so a new instance never returns null from their getters unless a
	 * setter passes null.
	 */
	private Set<RdxLibraryprep> rdxLibrarypreps = new HashSet<RdxLibraryprep>(0);
	private Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet<RdxExperimentLibraryprep>(0);
	private Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses = new HashSet<RdxSpecimenCustomAttributeValues>(0);

	public RdxSpecimen() {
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

	@Column(name = "specimen_id", nullable = false, length = 256)
	public String getSpecimenId() {
		return this.specimenId;
	}

	public void setSpecimenId(String specimenId) {
		this.specimenId = specimenId;
	}

	@Column(name = "patient_id", length = 256)
	public String getPatientId() {
		return this.patientId;
	}

	public void setPatientId(String patientId) {
		this.patientId = patientId;
	}

	@Column(name = "ordering_physician", length = 256)
	public String getOrderingPhysician() {
		return this.orderingPhysician;
	}

	public void setOrderingPhysician(String orderingPhysician) {
		this.orderingPhysician = orderingPhysician;
	}

	@Column(name = "specimen_source", length = 256)
	public String getSpecimenSource() {
		return this.specimenSource;
	}

	public void setSpecimenSource(String specimenSource) {
		this.specimenSource = specimenSource;
	}

	@Column(name = "gender", length = 45)
	public String getGender() {
		return this.gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Column(name = "reference_interval", length = 256)
	public String getReferenceInterval() {
		return this.referenceInterval;
	}

	public void setReferenceInterval(String referenceInterval) {
		this.referenceInterval = referenceInterval;
	}

	@Column(name = "sample_type", length = 256)
	public String getSampleType() {
		return this.sampleType;
	}

	public void setSampleType(String sampleType) {
		this.sampleType = sampleType;
	}

	@Column(name = "specimen_condition", length = 256)
	public String getSpecimenCondition() {
		return this.specimenCondition;
	}

	public void setSpecimenCondition(String specimenCondition) {
		this.specimenCondition = specimenCondition;
	}

	@Column(name = "extraction_kit", length = 256)
	public String getExtractionKit() {
		return this.extractionKit;
	}

	public void setExtractionKit(String extractionKit) {
		this.extractionKit = extractionKit;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "collection_date")
	public Date getCollectionDate() {
		return this.collectionDate;
	}

	public void setCollectionDate(Date collectionDate) {
		this.collectionDate = collectionDate;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "date_of_birth")
	public Date getDateOfBirth() {
		return this.dateOfBirth;
	}

	public void setDateOfBirth(Date dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "receive_date")
	public Date getReceiveDate() {
		return this.receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}

	@Column(name = "necrosis")
	public Integer getNecrosis() {
		return this.necrosis;
	}

	public void setNecrosis(Integer necrosis) {
		this.necrosis = necrosis;
	}

	@Column(name = "tumor_cellularity")
	public Integer getTumorCellularity() {
		return this.tumorCellularity;
	}

	public void setTumorCellularity(Integer tumorCellularity) {
		this.tumorCellularity = tumorCellularity;
	}

	@Column(name = "is_deleted", nullable = false)
	public boolean isIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	@Column(name = "is_active", nullable = false)
	public boolean isIsActive() {
		return this.isActive;
	}

	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}

	@Column(name = "notes", nullable = false)
	public boolean isNotes() {
		return this.notes;
	}

	public void setNotes(boolean notes) {
		this.notes = notes;
	}

	/**
	 * NOT_AUDITED keeps only the user reference in each revision and does not version User itself,
	 * so an old revision shows the user as it is now. JsonIgnore keeps the lazy proxy out of the
	 * JSON.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "created_by")
	public User getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(User createdBy) {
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

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "updated_on")
	public Date getUpdatedOn() {
		return this.updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * mappedBy makes the child's rdxSpecimen property the owner of the link, so adding a prep to
	 * this set alone writes no foreign key; the child must point at this specimen.
	 */
	@JsonManagedReference
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxSpecimen")
	public Set<RdxLibraryprep> getRdxLibrarypreps() {
		return this.rdxLibrarypreps;
	}

	public void setRdxLibrarypreps(Set<RdxLibraryprep> rdxLibrarypreps) {
		this.rdxLibrarypreps = rdxLibrarypreps;
	}

	/**
	 * Left out of the JSON entirely, so serializing a specimen never loads this lazy set.
	 */
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxSpecimen")
	public Set<RdxExperimentLibraryprep> getRdxExperimentLibrarypreps() {
		return this.rdxExperimentLibrarypreps;
	}

	public void setRdxExperimentLibrarypreps(Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
		this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
	}

	/**
	 * Cascade ALL carries persist, merge and remove from the specimen to its attribute values, so
	 * saving a specimen also saves new values added here. The soft delete through isDeleted is a
	 * plain update, so it leaves the values in place.
	 */
	@JsonManagedReference
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxSpecimen", cascade = CascadeType.ALL)
	public Set<RdxSpecimenCustomAttributeValues> getRdxSpecimenCustomAttributeValueses() {
		return this.rdxSpecimenCustomAttributeValueses;
	}

	public void setRdxSpecimenCustomAttributeValueses(Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses) {
		this.rdxSpecimenCustomAttributeValueses = rdxSpecimenCustomAttributeValueses;
	}
}
