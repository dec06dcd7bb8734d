/*
 * Maps a pairing of a sequencing kit and a sequencing chip kit to a template size and a flow
 * count. The class carries no @Audited. Both kit links are lazy and omitted from JSON, so
 * serialization exposes only id, templateSize and flows.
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

import org.hibernate.envers.NotAudited;

/**
 * The persistent class for the RDX_FLOWS database table.
 * 
 */
@Entity
@Table(name = "RDX_FLOWS")
public class RdxFlows implements Serializable {

	private Integer id;
	private RdxKitinfo rdxKitinfoSequencingKitId;
	private RdxKitinfo rdxKitinfoSequencingChipkitId;
	private Integer templateSize;
	private Integer flows;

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
	 * Lazy link through sequencing_kit_id; the second link below uses sequencing_chip_kit_id
	 * against the same RdxKitinfo table.
	 */
	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sequencing_kit_id")
	public RdxKitinfo getRdxKitinfoSequencingKitId() {
		return rdxKitinfoSequencingKitId;
	}

	public void setRdxKitinfoSequencingKitId(RdxKitinfo rdxKitinfoSequencingKitId) {
		this.rdxKitinfoSequencingKitId = rdxKitinfoSequencingKitId;
	}

	@NotAudited
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "sequencing_chip_kit_id")
	public RdxKitinfo getRdxKitinfoSequencingChipkitId() {
		return rdxKitinfoSequencingChipkitId;
	}

	public void setRdxKitinfoSequencingChipkitId(RdxKitinfo rdxKitinfoSequencingChipkitId) {
		this.rdxKitinfoSequencingChipkitId = rdxKitinfoSequencingChipkitId;
	}
	
	/**
	 * The Java property is flows but the column is sequencing_flows, so HQL queries must use the
	 * property name flows.
	 */
	@Column(name = "sequencing_flows")
	public Integer getFlows() {
		return flows;
	}

	public void setFlows(Integer flows) {
		this.flows = flows;
	}

	/**
	 * Nullable Integer, so an unset size reads as null rather than zero.
	 */
	@Column(name = "template_size")
	public Integer getTemplateSize() {
		return templateSize;
	}

	public void setTemplateSize(Integer templateSize) {
		this.templateSize = templateSize;
	}
}
