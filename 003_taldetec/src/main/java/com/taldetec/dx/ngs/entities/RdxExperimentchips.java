/*
 * Records one chip tied to an experiment: its top and bottom barcodes, serial and manufacturing
 * numbers, manufacture date and creation time. The experiment link is lazy, optional at the column
 * level and hidden from JSON, so serialized chips carry only their own fields. Nothing here
 * derives the serial or manufacturing data from the barcodes, and callers set every field
 * themselves.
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

/**
 * A chip used by a planned run, as read from its barcodes.
 */
@Entity
@Table(name = "RDX_EXPERIMENTCHIPS")
public class RdxExperimentchips implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * The exp_id column allows null, so a chip can be saved before it is attached to an
	 * experiment.
	 */
	private RdxExperiment rdxExperiment;
	private String topChipBarcode;
	private String bottomChipBarcode;
	private String serialNo;
	private String manufacturingNo;
	private Date manufactureDate;
	private Date createdOn;

	public RdxExperimentchips() {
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

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "exp_id")
	public RdxExperiment getRdxExperiment() {
		return this.rdxExperiment;
	}

	public void setRdxExperiment(RdxExperiment rdxExperiment) {
		this.rdxExperiment = rdxExperiment;
	}

	@Column(name = "top_chip_barcode", length = 256)
	public String getTopChipBarcode() {
		return this.topChipBarcode;
	}

	public void setTopChipBarcode(String topChipBarcode) {
		this.topChipBarcode = topChipBarcode;
	}

	@Column(name = "bottom_chip_barcode", length = 256)
	public String getBottomChipBarcode() {
		return this.bottomChipBarcode;
	}

	public void setBottomChipBarcode(String bottomChipBarcode) {
		this.bottomChipBarcode = bottomChipBarcode;
	}

	/**
	 * Serial and manufacturing numbers are capped at 64 characters in the schema, shorter than the
	 * 256 allowed for each barcode; this class enforces neither length.
	 */
	@Column(name = "serial_no", length = 64)
	public String getSerialNo() {
		return this.serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	@Column(name = "manufacturing_no", length = 64)
	public String getManufacturingNo() {
		return this.manufacturingNo;
	}

	public void setManufacturingNo(String manufacturingNo) {
		this.manufacturingNo = manufacturingNo;
	}

	/**
	 * Both dates use TIMESTAMP and keep the time of day. createdOn is not filled automatically, so
	 * it stays null unless the caller sets it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "manufacture_date")
	public Date getManufactureDate() {
		return this.manufactureDate;
	}

	public void setManufactureDate(Date manufactureDate) {
		this.manufactureDate = manufactureDate;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "created_on")
	public Date getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
}
