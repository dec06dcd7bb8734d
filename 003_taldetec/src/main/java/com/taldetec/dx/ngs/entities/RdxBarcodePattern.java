/*
 * Maps RDX_BARCODE_PATTERN rows, each a pattern string with a group name and an expected length.
 * The class maps no association of its own.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A barcode pattern that kits accept (joined to kits through RDX_KIT_BARCODE_PATTERN).
 */
@Entity
@Table(name = "RDX_BARCODE_PATTERN")
public class RdxBarcodePattern implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String barcodeGroup;
	private Integer barcodeLength;
	private String barcodePattern;

	public RdxBarcodePattern() {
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

	@Column(name = "barcode_group", length = 256)
	public String getBarcodeGroup() {
		return this.barcodeGroup;
	}

	public void setBarcodeGroup(String barcodeGroup) {
		this.barcodeGroup = barcodeGroup;
	}

	/**
	 * barcodeLength is a nullable Integer stored apart from the pattern; the entity neither
	 * derives one from the other nor checks that they agree.
	 */
	@Column(name = "barcode_length")
	public Integer getBarcodeLength() {
		return this.barcodeLength;
	}

	public void setBarcodeLength(Integer barcodeLength) {
		this.barcodeLength = barcodeLength;
	}

	/**
	 * The pattern is kept as plain text of up to 512 characters; nothing in this class compiles or
	 * validates it.
	 */
	@Column(name = "barcode_pattern", length = 512)
	public String getBarcodePattern() {
		return this.barcodePattern;
	}

	public void setBarcodePattern(String barcodePattern) {
		this.barcodePattern = barcodePattern;
	}
}
