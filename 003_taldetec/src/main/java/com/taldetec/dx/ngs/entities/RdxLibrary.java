/*
 * Maps a RDX_LIBRARIES row: one library with its name, type, kit barcode and quantity. It is tied
 * to a library prep, a DNA barcode, and the users who created and last updated it. Hibernate
 * Envers records each change as a revision. For the barcode and the two users, only the foreign
 * key goes into a revision, because those targets are marked not audited. All four relations load
 * lazily. Three are hidden from JSON, and the prep link is the back side of a Jackson managed
 * pair.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.User;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * An audited library of a library prep; the prep owns the set and this side holds library_prep_id.
 */
@Entity
@Table(name = "RDX_LIBRARIES")
@Audited
public class RdxLibrary implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String libraryName;
	private String libraryType;
	private String libraryKitBarcode;
	/**
	 * Boxed Float, so a missing quantity stays null rather than 0.
	 */
	private Float quantity;
	/**
	 * Boxed Boolean on the notes column, so it may be null as well as true or false.
	 */
	private Boolean notes;
	private RdxDnabarcode rdxDnabarcode;
	private RdxLibraryprep rdxLibraryprep;
	private User createdBy;
	private Date createdOn;
	private User updatedBy;
	private Date updatedOn;

	public RdxLibrary() {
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

	@Column(name = "library_name", length = 256)
	public String getLibraryName() {
		return this.libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	@Column(name = "library_type", length = 45)
	public String getLibraryType() {
		return this.libraryType;
	}

	public void setLibraryType(String libraryType) {
		this.libraryType = libraryType;
	}

	@Column(name = "library_kit_barcode", length = 256)
	public String getLibraryKitBarcode() {
		return this.libraryKitBarcode;
	}

	public void setLibraryKitBarcode(String libraryKitBarcode) {
		this.libraryKitBarcode = libraryKitBarcode;
	}

	@Column(name = "quantity")
	public Float getQuantity() {
		return this.quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	@Column(name = "notes")
	public Boolean getNotes() {
		return this.notes;
	}

	public void setNotes(Boolean notes) {
		this.notes = notes;
	}

	/**
	 * NOT_AUDITED makes Envers store only barcode_id in each revision, and when an old revision is
	 * loaded it reads the barcode's present state.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "barcode_id")
	public RdxDnabarcode getRdxDnabarcode() {
		return this.rdxDnabarcode;
	}

	public void setRdxDnabarcode(RdxDnabarcode rdxDnabarcode) {
		this.rdxDnabarcode = rdxDnabarcode;
	}

	/**
	 * JsonBackReference leaves the prep out when this library is serialized. When Jackson
	 * deserializes through the prep's managed collection, it fills the prep back in. This side
	 * holds library_prep_id, so only setting the prep here changes the stored link.
	 */
	@JsonBackReference
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "library_prep_id")
	public RdxLibraryprep getRdxLibraryprep() {
		return this.rdxLibraryprep;
	}

	public void setRdxLibraryprep(RdxLibraryprep rdxLibraryprep) {
		this.rdxLibraryprep = rdxLibraryprep;
	}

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

	/**
	 * Nothing in this class fills created_on or updated_on; callers set them before saving.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "updated_by")
	public User getUpdatedBy() {
		return this.updatedBy;
	}

	public void setUpdatedBy(User updatedBy) {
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
}
