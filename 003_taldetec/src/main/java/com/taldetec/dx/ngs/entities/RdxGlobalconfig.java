/*
 * Maps one name and value pair of a settings table; the name is the primary key and is not
 * generated.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One system setting, identified by its name.
 */
@Entity
@Table(name = "RDX_GLOBALCONFIG")
public class RdxGlobalconfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String value;

	public RdxGlobalconfig() {
	}

	/**
	 * The caller assigns this key, so a setting must have a name before it is saved, and no two
	 * settings can share a name.
	 */
	@Id
	@Column(name = "name", unique = true, nullable = false, length = 256)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "value", length = 65535)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
