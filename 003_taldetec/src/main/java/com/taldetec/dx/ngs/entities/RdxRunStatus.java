/*
 * JPA lookup entity for table RDX_RUN_STATUS, keyed by a caller-assigned string VALUE with an
 * optional display label. It exposes, as the inverse side, the RdxResultsqc rows whose status
 * column refers to this key.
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
@Table(name = "RDX_RUN_STATUS")
public class RdxRunStatus implements Serializable {


	private String value;
	private String displayValue;
	/**
	 * Inverse side mapped by RdxResultsqc.rdxRunStatus. It is loaded lazily, and the status link
	 * is changed through the QC row, not through this set.
	 */
	private Set<RdxResultsqc> rdxResultsqcs = new HashSet<RdxResultsqc>(0);

	public RdxRunStatus() {
	}


	/**
	 * Sets only the key, which is enough to give a QC row a reference to an existing status.
	 */
	public RdxRunStatus(String value) {
		this.value = value;
	}

	public RdxRunStatus(String value, String displayValue, Set<RdxResultsqc> rdxResultsqcs) {
		this.value = value;
		this.displayValue = displayValue;
		this.rdxResultsqcs = rdxResultsqcs;
	}

	/**
	 * No generator: the string must be set before saving. Because RdxResultsqc's status join
	 * column has no referencedColumnName, it points at this key.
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

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rdxRunStatus")
	public Set<RdxResultsqc> getRdxResultsqcs() {
		return this.rdxResultsqcs;
	}

	public void setRdxResultsqcs(Set<RdxResultsqc> rdxResultsqcs) {
		this.rdxResultsqcs = rdxResultsqcs;
	}

}
