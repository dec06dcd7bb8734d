/*
 * Maps the RDX_ALLOWED_INSTRUMENT_TYPES lookup table: a string key of up to 30 characters, an
 * optional display value, and the lazily loaded RdxKitinfo rows whose rdxAllowedInstrumentTypes
 * field points here.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_ALLOWED_INSTRUMENT_TYPES")
public class RdxAllowedInstrumentTypes implements Serializable {

	private String value;
	private String displayValue;
	private Set<RdxKitinfo> rdxKitinfos = new HashSet<RdxKitinfo>(0);

	public RdxAllowedInstrumentTypes() {
	}

	/**
	 * Stores the given set as passed, so null here replaces the empty default and getRdxKitinfos
	 * then returns null.
	 */
	public RdxAllowedInstrumentTypes(String value, String displayValue,
			Set<RdxKitinfo> rdxKitinfos) {
		this.value = value;
		this.displayValue = displayValue;
		this.rdxKitinfos = rdxKitinfos;
	}

	/**
	 * Sets only the key, which leaves displayValue null (its nullable column accepts that) and the
	 * kit set empty.
	 */
	public RdxAllowedInstrumentTypes(String value) {
		this.value = value;
	}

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

	/**
	 * A read-only mirror of the RdxKitinfo side, because the link is saved from that side and
	 * changes made only here are not written.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedInstrumentTypes")
	public Set<RdxKitinfo> getRdxKitinfos() {
		return this.rdxKitinfos;
	}

	public void setRdxKitinfos(Set<RdxKitinfo> rdxKitinfos) {
		this.rdxKitinfos = rdxKitinfos;
	}

}
