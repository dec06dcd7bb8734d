/*
 * Maps one row of RDX_LIBRARYPREP: a prep of a given type for a specimen within a library batch,
 * and it holds the batch_id and specimen_id foreign keys. Hibernate uses property access through
 * the annotated getters, and Envers audits changes, tracking the batch and library links but
 * keeping only the specimen key. JSON output of a prep omits its batch and specimen and includes
 * its libraries. Saving a prep cascades to its libraries but not to its experiment links.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonManagedReference;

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

import org.hibernate.envers.AuditJoinTable;
import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
@Table(name = "RDX_LIBRARYPREP")
public class RdxLibraryprep implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Long here, while the batch id is Integer; null until persist, when the IDENTITY insert
	 * returns it.
	 */
	private Long id;
	private RdxLibraryBatch rdxLibraryBatch;
	private RdxSpecimen rdxSpecimen;
	private String libraryPrepType;
	/**
	 * Primitive flags start as false, so a prep made with the no-arg or two-argument constructor
	 * already satisfies both NOT NULL columns.
	 */
	private boolean other;
	private boolean isDeleted;
	private Set<RdxLibrary> rdxLibraries = new HashSet<RdxLibrary>(0);
	private Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = new HashSet<RdxExperimentLibraryprep>(
			0);
	/**
	 * Starts as the creation time, because the column is NOT NULL and no path that creates a prep
	 * sets it. Editing the batch sets it again.
	 */
	private Date updatedOn = new Date();

	public RdxLibraryprep() {
	}

	/**
	 * versionId is ignored; only the prep type is kept, so this leaves batch and specimen unset.
	 */
	public RdxLibraryprep(int versionId, String libraryPrepType) {
		this.libraryPrepType = libraryPrepType;
	}

	/**
	 * ffpePrepKitBarcode and versionId are accepted but not stored.
	 */
	public RdxLibraryprep(RdxLibraryBatch rdxLibraryBatch,
			RdxSpecimen rdxSpecimen, String ffpePrepKitBarcode, int versionId,
			String libraryPrepType, boolean other, boolean isDeleted,
			Set<RdxLibrary> rdxLibraries,
            Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
		this.rdxLibraryBatch = rdxLibraryBatch;
		this.rdxSpecimen = rdxSpecimen;
		this.libraryPrepType = libraryPrepType;
		this.other = other;
		this.isDeleted = isDeleted;
		this.rdxLibraries = rdxLibraries;
		this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
	}

	/**
	 * This side owns batch_id, so setting it is what links the prep to a batch; adding the prep
	 * only to the batch's set does not. Leaving it out of JSON ends the batch-to-prep cycle when a
	 * batch is serialized.
	 */
	@Audited
	@JsonBackReference
	@AuditJoinTable(name = "RDX_LIBRARY_BATCH")
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "batch_id")
	public RdxLibraryBatch getRdxLibraryBatch() {
		return this.rdxLibraryBatch;
	}

	public void setRdxLibraryBatch(RdxLibraryBatch rdxLibraryBatch) {
		this.rdxLibraryBatch = rdxLibraryBatch;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Audit rows keep only specimen_id and resolve the current RdxSpecimen; like the batch, the
	 * specimen is left out of the prep's JSON.
	 */
	@JsonBackReference
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "specimen_id")
	public RdxSpecimen getRdxSpecimen() {
		return this.rdxSpecimen;
	}

	public void setRdxSpecimen(RdxSpecimen rdxSpecimen) {
		this.rdxSpecimen = rdxSpecimen;
	}

	/**
	 * Required, and both the no-arg constructor and a null argument leave it null, so it must be
	 * set before the insert; values over 45 characters do not fit the column.
	 */
	@Column(name = "library_prep_type", nullable = false, length = 45)
	public String getLibraryPrepType() {
		return this.libraryPrepType;
	}

	public void setLibraryPrepType(String libraryPrepType) {
		this.libraryPrepType = libraryPrepType;
	}

	@Column(name = "other", nullable = false)
	public boolean isOther() {
		return this.other;
	}

	public void setOther(boolean other) {
		this.other = other;
	}

	/**
	 * The getter is named isIsDeleted so that the JavaBeans property, and with it the mapped
	 * property, is isDeleted.
	 */
	@Column(name = "is_deleted", nullable = false)
	public boolean isIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Each RdxLibrary holds the foreign key through its rdxLibraryprep property; CascadeType.ALL
	 * makes saving, merging or removing a prep do the same to every library in the set, and as the
	 * managed reference the set is written into the prep's JSON.
	 */
	@JsonManagedReference
	@AuditJoinTable(name = "RDX_LIBRARIES")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxLibraryprep", cascade = CascadeType.ALL)
	public Set<RdxLibrary> getRdxLibraries() {
		return this.rdxLibraries;
	}

	public void setRdxLibraries(Set<RdxLibrary> rdxLibraries) {
		this.rdxLibraries = rdxLibraries;
	}

	/**
	 * Not cascaded and not audited: persisting or removing a prep leaves these link rows
	 * untouched, so they are saved and removed on their own, and a prep's revisions do not record
	 * them.
	 */
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxLibraryprep")
	public Set<RdxExperimentLibraryprep> getRdxExperimentLibrarypreps() {
		return this.rdxExperimentLibrarypreps;
	}

	public void setRdxExperimentLibrarypreps(
			Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps) {
		this.rdxExperimentLibrarypreps = rdxExperimentLibrarypreps;
	}

    /**
     * Uses the same to-the-second timestamp mapping as the batch's updatedOn.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "updated_on", nullable = false, length = 19)
	public Date getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

}
