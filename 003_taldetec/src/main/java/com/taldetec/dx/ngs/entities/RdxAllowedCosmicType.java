/*
 * Maps the RDX_ALLOWED_COSMIC_TYPE lookup table, where each row is keyed by its own string value
 * and carries an optional display name. RdxAssayCustomQc rows refer to an entry through their
 * rdxAllowedCosmicType field.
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
@Table(name = "RDX_ALLOWED_COSMIC_TYPE")
public class RdxAllowedCosmicType implements Serializable {

	private String value;
	private String displayValue;
	private Set<RdxAssayCustomQc> rdxAssayCustomQcs = new HashSet<RdxAssayCustomQc>(
			0);

	/**
	 * The key is the natural string itself, not a generated number, so the caller must assign it
	 * before persisting.
	 */
	@Id
	@Column(name = "value", unique = true, nullable = false)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * The field is stored in display_name, not in a column named after the property.
	 */
	@Column(name = "display_name", length = 50)
	public String getDisplayValue() {
		return this.displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxAllowedCosmicType")
	public Set<RdxAssayCustomQc> getRdxAssayCustomQcs() {
		return this.rdxAssayCustomQcs;
	}

	public void setRdxAssayCustomQcs(Set<RdxAssayCustomQc> rdxAssayCustomQcs) {
		this.rdxAssayCustomQcs = rdxAssayCustomQcs;
	}

}
