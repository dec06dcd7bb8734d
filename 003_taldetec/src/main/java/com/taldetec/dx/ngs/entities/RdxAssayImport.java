/*
 * Maps RDX_ASSAY_IMPORT rows that hold a code, a key of up to 512 characters, an assay unique
 * name, and creation and expiry timestamps. The entity declares no relations. The assay is named
 * only by a string, not by a foreign key.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One assay import key issued for a product owner code, with its expiry date.
 */
@Entity
@Table(name = "RDX_ASSAY_IMPORT")
public class RdxAssayImport implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String oemCode;
	private String oemKey;
	private String assayUniqueName;
	private Date creationDate;
	private Date expireDate;

	public RdxAssayImport() {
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

	@Column(name = "oem_code", length = 256)
	public String getOemCode() {
		return this.oemCode;
	}

	public void setOemCode(String oemCode) {
		this.oemCode = oemCode;
	}

	/**
	 * The key column allows 512 characters, twice the width of the code column.
	 */
	@Column(name = "oem_key", length = 512)
	public String getOemKey() {
		return this.oemKey;
	}

	public void setOemKey(String oemKey) {
		this.oemKey = oemKey;
	}

	@Column(name = "assay_unique_name", length = 512)
	public String getAssayUniqueName() {
		return this.assayUniqueName;
	}

	public void setAssayUniqueName(String assayUniqueName) {
		this.assayUniqueName = assayUniqueName;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so both instants are stored in full.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "creation_date")
	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * expire_date may be null; the entity itself does not compare it with creationDate or with the
	 * current time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "expire_date")
	public Date getExpireDate() {
		return this.expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
}
