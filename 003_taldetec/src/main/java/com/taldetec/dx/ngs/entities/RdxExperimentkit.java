/*
 * Records one kit used in an experiment: its allowed kit type, part and lot numbers, expiry
 * timestamp, serial id and barcode, with revisions tracked by Envers. Both associations are lazy
 * and hidden from JSON, so a serialized kit carries only its id and scalar columns.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
import org.hibernate.envers.NotAudited;

/**
 * The persistent class for the RDX_EXPERIMENTKIT database table.
 * 
 */
@Entity
@Table(name = "RDX_EXPERIMENTKIT")
@Audited
public class RdxExperimentkit implements Serializable {
	private Integer id;
	private RdxExperiment rdxExperiment;
	private RdxAllowedKitTypes rdxAllowedKitTypes;
	private String partNumber;
	private String lotNumber;
	private Date expiryDate;
	private String dxSerialId;
	private String barcode;

	public RdxExperimentkit() {
	}

	/**
	 * Sets only the required kit type and the expiry date; every other column stays null until its
	 * setter runs.
	 */
	public RdxExperimentkit(RdxAllowedKitTypes rdxAllowedKitTypes, Date expiryDate) {
		this.rdxAllowedKitTypes = rdxAllowedKitTypes;
		this.expiryDate = expiryDate;
	}

	public RdxExperimentkit(RdxExperiment rdxExperiment, RdxAllowedKitTypes rdxAllowedKitTypes, String partNumber, String lotNumber, Date expiryDate, String dxSerialId, String barcode) {
		this.rdxExperiment = rdxExperiment;
		this.rdxAllowedKitTypes = rdxAllowedKitTypes;
		this.partNumber = partNumber;
		this.lotNumber = lotNumber;
		this.expiryDate = expiryDate;
		this.dxSerialId = dxSerialId;
		this.barcode = barcode;
	}

	/**
	 * IDENTITY key, null until the row is inserted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "exp_id")
	public RdxExperiment getRdxExperiment() {
		return rdxExperiment;
	}

	public void setRdxExperiment(RdxExperiment rdxExperiment) {
		this.rdxExperiment = rdxExperiment;
	}

	/**
	 * kit_type is declared non-null, so this association must be set before the entity is flushed
	 * or the insert fails. It is left out of Envers revisions, so audit rows keep no kit type.
	 */
	@JsonIgnore
	@NotAudited
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "kit_type", nullable = false)
	public RdxAllowedKitTypes getRdxAllowedKitTypes() {
		return rdxAllowedKitTypes;
	}

	public void setRdxAllowedKitTypes(RdxAllowedKitTypes rdxAllowedKitTypes) {
		this.rdxAllowedKitTypes = rdxAllowedKitTypes;
	}

	/**
	 * The 65535 length only drives generated schema and is not checked in Java; the same holds for
	 * the lot, serial and barcode columns.
	 */
	@Column(name = "part_number", length = 65535)
	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	@Column(name = "lot_number", length = 65535)
	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	/**
	 * Stored with both date and time; length 19 fits a yyyy-MM-dd HH:mm:ss value.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "expiry_date", length = 19)
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "dx_serial_id", length = 65535)
	public String getDxSerialId() {
		return dxSerialId;
	}

	public void setDxSerialId(String dxSerialId) {
		this.dxSerialId = dxSerialId;
	}

	@Column(name = "barcode", length = 65535)
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

}
