/*
 * JPA entity for table RDX_RIG_TYPES, a lookup keyed by a string VALUE with a display label, an
 * available-version text and an enabled flag. It exposes two inverse one-to-many collections: the
 * rigs of this type, and RdxAuditesigobjects rows that are cascaded from it and excluded from
 * Envers auditing and JSON output.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.envers.NotAudited;

@Entity
@Table(name = "RDX_RIG_TYPES")
public class RdxRigTypes implements Serializable {


	private String value;
	private String displayValue;
	private String availableversion;
	private boolean enabled;
	private Set<RdxRig> rdxRigs = new HashSet<RdxRig>(0);
	/**
	 * Has no constructor parameter, so it always starts as an empty set and is filled only through
	 * the setter or by lazy loading.
	 */
	private Set<RdxAuditesigobjects> rdxAuditesigobjectsList = new HashSet<RdxAuditesigobjects>(0);

	/**
	 * NotAudited keeps this property out of Envers revisions, and JsonIgnore keeps Jackson from
	 * serializing it. CascadeType.ALL propagates persist, merge and remove, so deleting a rig type
	 * also deletes these rows.
	 */
	@NotAudited
	@JsonIgnore
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxRigTypes", cascade = CascadeType.ALL)
	public Set<RdxAuditesigobjects> getRdxAuditesigobjectsList() { return rdxAuditesigobjectsList;}

	public void setRdxAuditesigobjectsList(Set<RdxAuditesigobjects> rdxAuditesigobjectsList) {
		this.rdxAuditesigobjectsList = rdxAuditesigobjectsList;
	}

	public RdxRigTypes() {
	}


	/**
	 * Sets only the key. availableversion stays null even though its column is non-nullable, and
	 * enabled stays false, so this form needs further setters before a new row is saved.
	 */
	public RdxRigTypes(String value) {
		this.value = value;
	}

	/**
	 * Keeps the given rigs set by reference. That set is the inverse side owned by
	 * RdxRig.rdxRigTypes, so adding to it does not change any rig's rig_type column.
	 */
	public RdxRigTypes(String value, String displayValue, String availableversion, Set<RdxRig> rdxRigs, boolean enabled) {
		this.value = value;
		this.displayValue = displayValue;
		this.availableversion = availableversion;
		this.rdxRigs = rdxRigs;
		this.enabled = enabled;
	}

	/**
	 * A string key assigned by the caller, up to 30 characters. RdxRig's rig_type column stores
	 * this value.
	 */
	@Id

	@Column(name = "VALUE", unique = true, nullable = false, length = 30)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "DISPLAY_VALUE", length = 50)
	public String getDisplayValue() {
		return this.displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	@Column(name = "availableversion", nullable = false, length = 65535)
	public String getAvailableversion() {
		return this.availableversion;
	}

	public void setAvailableversion(String availableversion) {
		this.availableversion = availableversion;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxRigTypes")
	public Set<RdxRig> getRdxRigs() {
		return this.rdxRigs;
	}

	public void setRdxRigs(Set<RdxRig> rdxRigs) {
		this.rdxRigs = rdxRigs;
	}


	/**
	 * A primitive, so a type created without setting it is stored as disabled.
	 */
	@Column(name = "IS_ENABLED", nullable = false)
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
