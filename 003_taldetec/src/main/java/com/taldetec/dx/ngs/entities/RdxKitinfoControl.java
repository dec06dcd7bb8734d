/*
 * Maps a RDX_KITINFO_CONTROL row that joins one RdxKitinfo to one RdxInternalcontrol through the
 * non-null kit_id and control_id foreign keys. It acts as a link table with its own generated id.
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
 * Links a kit to an internal control that it contains.
 */
@Entity
@Table(name = "RDX_KITINFO_CONTROL")
public class RdxKitinfoControl implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxKitinfo rdxKitinfo;
	private RdxInternalcontrol rdxInternalcontrol;

	public RdxKitinfoControl() {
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
	 * The kit loads lazily, on first access inside an open session, and JsonIgnore keeps it out of
	 * JSON output and input.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "kit_id", nullable = false)
	public RdxKitinfo getRdxKitinfo() {
		return this.rdxKitinfo;
	}

	public void setRdxKitinfo(RdxKitinfo rdxKitinfo) {
		this.rdxKitinfo = rdxKitinfo;
	}

	/**
	 * This side has no JsonIgnore, so when Jackson serializes a link it also tries to serialize
	 * the lazily loaded control.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "control_id", nullable = false)
	public RdxInternalcontrol getRdxInternalcontrol() {
		return this.rdxInternalcontrol;
	}

	public void setRdxInternalcontrol(RdxInternalcontrol rdxInternalcontrol) {
		this.rdxInternalcontrol = rdxInternalcontrol;
	}
}
