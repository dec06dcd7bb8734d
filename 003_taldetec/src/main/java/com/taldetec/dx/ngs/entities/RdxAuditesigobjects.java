/*
 * JPA entity for RDX_AUDITESIGOBJECTS rows, each naming an object with a description, a numeric
 * role, two required flags, an optional Boolean flag and an optional lazy link to an RdxRigTypes
 * row. Mapping is on the getters, so the provider works through the accessors.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

import org.hibernate.envers.NotAudited;

@Entity
@Table(name = "RDX_AUDITESIGOBJECTS")
public class RdxAuditesigobjects implements Serializable {

	// Fields

	private Integer id;
	private String objectName;
	private String objectDesc;
	private Integer role;
	private boolean needsReason;
	private boolean isAuditable;
	/**
	 * Boxed Boolean over a nullable column, unlike the two primitive flags above, so it can be
	 * null and must be checked before unboxing.
	 */
	private Boolean isEsignable;
	private RdxRigTypes rdxRigTypes;
	// Constructors

	/** default constructor */
	public RdxAuditesigobjects() {
	}
	
	/**
	 * Sets only the id; every other field stays null or false, giving an instance that carries
	 * just the key.
	 */
	public RdxAuditesigobjects(Integer audId) {
		this.id = audId;
	}

	/** minimal constructor */
	public RdxAuditesigobjects(String objectName, boolean needsReason,
			boolean isAuditable) {
		this.objectName = objectName;
		this.needsReason = needsReason;
		this.isAuditable = isAuditable;
	}

	/** full constructor */
	public RdxAuditesigobjects(String objectName, String objectDesc,
			Integer role, boolean needsReason, boolean isAuditable,
			Boolean isEsignable) {
		// No constructor sets id or rdxRigTypes; the rig type has to be set afterwards through its
		// setter.
		this.objectName = objectName;
		this.objectDesc = objectDesc;
		this.role = role;
		this.needsReason = needsReason;
		this.isAuditable = isAuditable;
		this.isEsignable = isEsignable;
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "object_name", nullable = false, length = 50)
	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	@Column(name = "Object_desc", length = 256)
	public String getObjectDesc() {
		return this.objectDesc;
	}

	public void setObjectDesc(String objectDesc) {
		this.objectDesc = objectDesc;
	}

	@Column(name = "role")
	public Integer getRole() {
		return this.role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	@Column(name = "needs_reason", nullable = false)
	public boolean isNeedsReason() {
		return this.needsReason;
	}

	public void setNeedsReason(boolean needsReason) {
		this.needsReason = needsReason;
	}

	@Column(name = "is_auditable", nullable = false)
	public boolean isIsAuditable() {
		return this.isAuditable;
	}

	public void setIsAuditable(boolean isAuditable) {
		this.isAuditable = isAuditable;
	}

	@Column(name = "is_esignable")
	public Boolean getIsEsignable() {
		return this.isEsignable;
	}

	public void setIsEsignable(Boolean isEsignable) {
		this.isEsignable = isEsignable;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "RIG_TYPE")
	@JsonBackReference
	@NotAudited
	public RdxRigTypes getRdxRigTypes() {
		return this.rdxRigTypes;
	}

	public void setRdxRigTypes(RdxRigTypes rdxRigTypes) {
		this.rdxRigTypes = rdxRigTypes;
	}

}
