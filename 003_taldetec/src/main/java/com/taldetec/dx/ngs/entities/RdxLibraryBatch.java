/*
 * Maps one row of RDX_LIBRARY_BATCH: an assay-linked group of library preps with three kit
 * barcodes, a deleted flag and an update time. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through them, and Envers records a revision on each change.
 * Saving the batch cascades to its preps and control barcodes. Those child rows own the batch_id
 * foreign key through their own batch property.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
@Table(name = "RDX_LIBRARY_BATCH")
@Audited
public class RdxLibraryBatch implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until the entity is persisted; with IDENTITY generation Hibernate issues the insert at
	 * persist time to learn the value from the database.
	 */
	private Integer id;
	private RdxAssay rdxAssay;
	private String libraryKitBarcode;
	private String panelKitBarcode;
	private String controlKitBarcode;
	private Boolean isDeleted;
	/**
	 * Starts empty rather than null so callers can add preps to a new batch; the full constructor
	 * replaces it with its argument, so passing null there leaves it null.
	 */
	private Set<RdxLibraryprep> rdxLibrarypreps = new HashSet<RdxLibraryprep>(0);
	private Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodes = new HashSet<RdxBatchControlsBarcode>(
			0);
	/**
	 * Starts as the creation time, because the column is NOT NULL and no path that creates a batch
	 * sets it. Editing the batch sets it again.
	 */
	private Date updatedOn = new Date();

	public RdxLibraryBatch() {
	}

	/**
	 * The rdxCnvDnabarcode argument is accepted but never stored, and isDeleted stays null, so it
	 * must be set before persisting because its column is not nullable.
	 */
	public RdxLibraryBatch(RdxAssay rdxAssay, RdxDnabarcode rdxCnvDnabarcode,
			String libraryKitBarcode, String panelKitBarcode,
			String controlKitBarcode, Set<RdxLibraryprep> rdxLibrarypreps,
			Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodes) {
		this.rdxAssay = rdxAssay;
		this.libraryKitBarcode = libraryKitBarcode;
		this.panelKitBarcode = panelKitBarcode;
		this.controlKitBarcode = controlKitBarcode;
		this.rdxLibrarypreps = rdxLibrarypreps;
		this.rdxBatchControlsBarcodes = rdxBatchControlsBarcodes;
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
	 * Envers stores only assay_id in audit rows and reads the current RdxAssay, so the assay type
	 * need not be audited itself.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	@Column(name = "library_kit_barcode", length = 256)
	public String getLibraryKitBarcode() {
		return this.libraryKitBarcode;
	}

	public void setLibraryKitBarcode(String libraryKitBarcode) {
		this.libraryKitBarcode = libraryKitBarcode;
	}

	@Column(name = "panel_kit_barcode", length = 256)
	public String getPanelKitBarcode() {
		return this.panelKitBarcode;
	}

	public void setPanelKitBarcode(String panelKitBarcode) {
		this.panelKitBarcode = panelKitBarcode;
	}

	@Column(name = "control_kit_barcode", length = 256)
	public String getControlKitBarcode() {
		return this.controlKitBarcode;
	}

	public void setControlKitBarcode(String controlKitBarcode) {
		this.controlKitBarcode = controlKitBarcode;
	}

	/**
	 * The foreign key is owned by RdxLibraryprep.rdxLibraryBatch, so adding a prep to this set
	 * without setting its batch writes no batch_id; CascadeType.ALL makes persist, merge and
	 * remove on the batch reach every prep in the set.
	 */
	@AuditJoinTable(name = "RDX_LIBRARYPREP")
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxLibraryBatch", cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.AUDITED)
	public Set<RdxLibraryprep> getRdxLibrarypreps() {
		return this.rdxLibrarypreps;
	}

	public void setRdxLibrarypreps(Set<RdxLibraryprep> rdxLibrarypreps) {
		this.rdxLibrarypreps = rdxLibrarypreps;
	}

	/**
	 * Left out of JSON output and of audit revisions; it cascades like the prep set and is
	 * likewise owned by the child's batch property.
	 */
	@JsonIgnore
	@NotAudited
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxLibraryBatch", cascade = CascadeType.ALL)
	public Set<RdxBatchControlsBarcode> getRdxBatchControlsBarcodes() {
		return this.rdxBatchControlsBarcodes;
	}

	public void setRdxBatchControlsBarcodes(
			Set<RdxBatchControlsBarcode> rdxBatchControlsBarcodes) {
		this.rdxBatchControlsBarcodes = rdxBatchControlsBarcodes;
	}

	/**
	 * Boxed, so the no-arg constructor also leaves it null, whereas the prep's primitive flag
	 * starts as false.
	 */
	@Column(name = "is_deleted", nullable = false)
	public Boolean getIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

    /**
     * Stored to the second: length 19 matches the text form "yyyy-MM-dd HH:mm:ss", which has 19
     * characters.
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
