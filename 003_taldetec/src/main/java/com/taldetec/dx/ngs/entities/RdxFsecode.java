/*
 * Persists a single code string under a generated id. The code column is unique and non-null, so
 * saving a duplicate or a null code fails at the database rather than in this class.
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
 * A field service engineer badge code that instruments accept.
 */
@Entity
@Table(name = "RDX_FSECODE")
public class RdxFsecode implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String fseCode;

	public RdxFsecode() {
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
	 * The length of 256 is a schema limit only; the setter accepts any string.
	 */
	@Column(name = "fse_code", unique = true, nullable = false, length = 256)
	public String getFseCode() {
		return this.fseCode;
	}

	public void setFseCode(String fseCode) {
		this.fseCode = fseCode;
	}
}
