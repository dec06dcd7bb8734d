/*
 * Maps a RDX_KITINFO_VALUE row holding one string value of up to 512 characters. The value belongs
 * to one RdxKitinfo through the non-null kit_id key, so a kit with several values has one row per
 * value.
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
 * One value listed for a kit.
 */
@Entity
@Table(name = "RDX_KITINFO_VALUE")
public class RdxKitinfoValue implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private RdxKitinfo rdxKitinfo;
	private String value;

	public RdxKitinfoValue() {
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
	 * Lazy and hidden from JSON, so a serialized value carries only id and value; kit_id is
	 * declared non-null, so the kit must be set before saving.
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

	@Column(name = "value", length = 512)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
