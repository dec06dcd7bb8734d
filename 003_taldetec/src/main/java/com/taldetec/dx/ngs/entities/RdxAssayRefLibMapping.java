/*
 * Maps RDX_ASSAY_REF_LIB_MAPPING rows that tie one assay to a reference library file. The file is
 * named by a string id of up to 256 characters, not by a foreign key. The assay link is required,
 * lazy and hidden from JSON.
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
 * Links an assay to a reference library file.
 */
@Entity
@Table(name = "RDX_ASSAY_REF_LIB_MAPPING")
public class RdxAssayRefLibMapping implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxAssay rdxAssay;
	/**
	 * A plain string, so the database does not check that the named file exists.
	 */
	private String fileRefLibId;

	public RdxAssayRefLibMapping() {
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
	 * Because the assay is ignored in JSON, serialized mappings carry only their id and file id.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "assay_id", nullable = false)
	public RdxAssay getRdxAssay() {
		return this.rdxAssay;
	}

	public void setRdxAssay(RdxAssay rdxAssay) {
		this.rdxAssay = rdxAssay;
	}

	/**
	 * The referenceFileId of the reference library file.
	 */
	@Column(name = "file_ref_lib_id", length = 256)
	public String getFileRefLibId() {
		return this.fileRefLibId;
	}

	public void setFileRefLibId(String fileRefLibId) {
		this.fileRefLibId = fileRefLibId;
	}
}
