/*
 * Maps a RDX_PART4KIT row: one part barcode and its type string, optionally tied to a RdxKitinfo
 * through sequencing_kit_id.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A reagent, wash or cleaning part of a sequencing kit, by barcode.
 */
@Entity
@Table(name = "RDX_PART4KIT")
public class RdxPart4Kit implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * The JPA property name is rdxKitinfoSequencingKitId, taken from the accessors, and HQL must
	 * use that name rather than the column name.
	 */
	private RdxKitinfo rdxKitinfoSequencingKitId;
	private String partBarcode;
	private String partType;

	public RdxPart4Kit() {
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
	 * sequencing_kit_id is not declared non-null, so a part can be saved with no kit; the kit
	 * loads lazily and is left out of JSON.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sequencing_kit_id")
	public RdxKitinfo getRdxKitinfoSequencingKitId() {
		return this.rdxKitinfoSequencingKitId;
	}

	public void setRdxKitinfoSequencingKitId(RdxKitinfo rdxKitinfoSequencingKitId) {
		this.rdxKitinfoSequencingKitId = rdxKitinfoSequencingKitId;
	}

	@Column(name = "part_barcode", length = 256)
	public String getPartBarcode() {
		return this.partBarcode;
	}

	public void setPartBarcode(String partBarcode) {
		this.partBarcode = partBarcode;
	}

	/**
	 * part_type is limited to 45 characters in generated DDL, and this class does not check or
	 * trim the value.
	 */
	@Column(name = "part_type", length = 45)
	public String getPartType() {
		return this.partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}
}
