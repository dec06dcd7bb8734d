/*
 * Maps one row of the RDX_CHEVRON_TAB table to a persistent entity that holds a tab name and its
 * default display text under a database-generated id. The annotations sit on the getters, so the
 * JPA provider reads and writes every value through these accessors rather than through the
 * fields.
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
 * A tab of the chevron (step bar) with its default label.
 */
@Entity
@Table(name = "RDX_CHEVRON_TAB")
public class RdxChevronTab implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String defaultDisplay;

	public RdxChevronTab() {
	}

	/**
	 * IDENTITY generation leaves the id null on a new object until the row is inserted and the
	 * database assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "name", length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "default_display", length = 256)
	public String getDefaultDisplay() {
		return this.defaultDisplay;
	}

	public void setDefaultDisplay(String defaultDisplay) {
		this.defaultDisplay = defaultDisplay;
	}
}
