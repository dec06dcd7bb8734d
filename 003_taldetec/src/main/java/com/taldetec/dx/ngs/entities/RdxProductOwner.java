/*
 * A plain JPA entity for the RDX_PRODUCT_OWNER table with a generated id and five required
 * columns. Jackson or JPA fill it through its setters, and toString prints every field.
 */
package com.taldetec.dx.ngs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "RDX_PRODUCT_OWNER")

public class RdxProductOwner implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String productOwner;
	private String ownerCode;
	private String oemOwner;
	private String oemOwnerCode;
	/**
	 * Mapped to the column allowedImport and stored as a nullable Integer. A null value still
	 * fails the column's non-null declaration.
	 */
	private Integer importAllowed;

	public RdxProductOwner() {
	}

	/**
	 * The database generates the key on insert. The length attribute only sizes string columns, so
	 * it has no effect on this integer id.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", unique = true, nullable = false, length = 32)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * All fields are scalar and there are no relations, so printing never triggers a lazy load.
	 */
	@Override
	public String toString() {
		return "RdxProductOwner [id=" + id + ", productOwner=" + productOwner
				+ ", ownerCode=" + ownerCode + ", oemOwner=" + oemOwner
				+ ", oemOwnerCode=" + oemOwnerCode + ", importAllowed="
				+ importAllowed + "]";
	}

	/**
	 * Each string column here uses its Java name as the column name and is declared non-null.
	 */
	@Column(name = "productOwner", nullable = false)
	public String getProductOwner() {
		return productOwner;
	}

	public void setProductOwner(String productOwner) {
		this.productOwner = productOwner;
	}

	@Column(name = "ownerCode", nullable = false)
	public String getOwnerCode() {
		return ownerCode;
	}

	public void setOwnerCode(String ownerCode) {
		this.ownerCode = ownerCode;
	}

	@Column(name = "oemOwner", nullable = false)
	public String getOemOwner() {
		return oemOwner;
	}

	public void setOemOwner(String oemOwner) {
		this.oemOwner = oemOwner;
	}
	
	@Column(name="oemOwnerCode", nullable=false)
	public String getOemOwnerCode() {
		return oemOwnerCode;
	}

	public void setOemOwnerCode(String oemOwnerCode) {
		this.oemOwnerCode = oemOwnerCode;
	}

	@Column(name = "allowedImport", nullable = false)
	public Integer getImportAllowed() {
		return importAllowed;
	}

	public void setImportAllowed(Integer importAllowed) {
		this.importAllowed = importAllowed;
	}

}
