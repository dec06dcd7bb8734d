/*
 * Maps one global parameter value, tied to a required version and to optional template,
 * sequencing, library, chip and extraction kits. Each of the five kit links is a nullable lazy
 * foreign key, so a row may name any subset of kits. Apart from the key, the version link and the
 * value are the only non-null columns. No Envers auditing is declared.
 */
package com.taldetec.dx.ngs.entities;

import com.taldetec.ngs.mgc.entities.Version;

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
 * The persistent class for the RDX_GLOBALPARAMETERS database table.
 * 
 */
@Entity
@Table(name = "RDX_GLOBALPARAMETERS")
public class RdxGlobalparameters implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;

	private Version mgVersion;

	private String value;

	private RdxKitinfo rdxKitinfoByTemplatekitId;

	private RdxKitinfo rdxKitinfoBySequencingkitId;


	private RdxKitinfo rdxKitinfoByLibrarykitId;

	private RdxKitinfo rdxKitinfoByChipkitId;


	private RdxKitinfo rdxKitinfoByExtractionKitId;

	public RdxGlobalparameters() {
	}

	/**
	 * Sets the version and the value, the two columns that must be present on insert; the kit
	 * links start out null.
	 */
	public RdxGlobalparameters(String name, Version mgVersion, String value) {
		this.mgVersion = mgVersion;
		this.value = value;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Required foreign key on version_id; persisting with no version violates the non-null column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "version_id", nullable = false)
	public Version getMgVersion() {
		return mgVersion;
	}

	public void setMgVersion(Version mgVersion) {
		this.mgVersion = mgVersion;
	}

	/**
	 * At most 512 characters, as declared for schema generation; nothing in this class trims or
	 * checks the length.
	 */
	@Column(name = "value", nullable = false, length = 512)
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The kit link columns use camel case (templateKitId, sequenceKitId and so on), unlike the
	 * snake case used elsewhere, so schema changes must keep these exact names.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "templateKitId", nullable = true)
	public RdxKitinfo getRdxKitinfoByTemplatekitId() {
		return rdxKitinfoByTemplatekitId;
	}

	public void setRdxKitinfoByTemplatekitId(RdxKitinfo rdxKitinfoByTemplatekitId) {
		this.rdxKitinfoByTemplatekitId = rdxKitinfoByTemplatekitId;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sequenceKitId", nullable = true)
	public RdxKitinfo getRdxKitinfoBySequencingkitId() {
		return rdxKitinfoBySequencingkitId;
	}

	public void setRdxKitinfoBySequencingkitId(RdxKitinfo rdxKitinfoBySequencingkitId) {
		this.rdxKitinfoBySequencingkitId = rdxKitinfoBySequencingkitId;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "libraryKitId", nullable = true)
	public RdxKitinfo getRdxKitinfoByLibrarykitId() {
		return rdxKitinfoByLibrarykitId;
	}

	public void setRdxKitinfoByLibrarykitId(RdxKitinfo rdxKitinfoByLibrarykitId) {
		this.rdxKitinfoByLibrarykitId = rdxKitinfoByLibrarykitId;
	}

	/**
	 * The chip kit maps to the chiptype column rather than a name ending in KitId, yet it still
	 * holds an RdxKitinfo key.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "chiptype", nullable = true)
	public RdxKitinfo getRdxKitinfoByChipkitId() {
		return rdxKitinfoByChipkitId;
	}

	public void setRdxKitinfoByChipkitId(RdxKitinfo rdxKitinfoByChipkitId) {
		this.rdxKitinfoByChipkitId = rdxKitinfoByChipkitId;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "extractionKitId", nullable = true)
	public RdxKitinfo getRdxKitinfoByExtractionKitId() {
		return rdxKitinfoByExtractionKitId;
	}

	public void setRdxKitinfoByExtractionKitId(RdxKitinfo rdxKitinfoByExtractionKitId) {
		this.rdxKitinfoByExtractionKitId = rdxKitinfoByExtractionKitId;
	}

}
