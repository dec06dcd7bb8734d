/*
 * Maps one row of RDX_USER: a per-user electronic-signature flag tied to a User through the
 * user_id foreign key. Envers keeps a revision history of the row. All mapping annotations sit on
 * the getters, so Hibernate reads and writes state through the getter/setter pairs.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.User;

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

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Product-specific settings of a user, such as whether the user may sign electronically.
 */
@Entity
@Table(name = "RDX_USER")
@Audited
public class RdxUser implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private User user;
	/**
	 * A Boolean wrapper on a column with no nullable=false, so a stored row may hold null, and
	 * callers must tell null apart from false.
	 */
	private Boolean isESignature;

	public RdxUser() {
	}

	/**
	 * Leaves id null; the IDENTITY strategy fills it when the row is inserted.
	 */
	public RdxUser(User user, Boolean isESignature) {
		this.user = user;
		this.isESignature = isESignature;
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
	 * Envers records the user_id link without needing audit history for User itself. JsonIgnore
	 * keeps the lazy proxy out of JSON output.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id")
	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Column(name = "is_esignature")
	public Boolean getIsESignature() {
		return this.isESignature;
	}

	public void setIsESignature(Boolean isESignature) {
		this.isESignature = isESignature;
	}
}
