/*
 * Maps RDX_USER_PASSWORD_HISTORY, one row for each earlier password of a user, with the time it
 * was changed. Each row belongs to exactly one User through a non-null user_id. Unlike RdxUser,
 * this entity carries no Envers auditing.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.taldetec.ngs.mgc.entities.User;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One earlier password of a user, kept so that a recent password is not reused.
 */
@Entity
@Table(name = "RDX_USER_PASSWORD_HISTORY")
public class RdxUserPasswordHistory implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private User user;
	/**
	 * Stored exactly as the setter receives it; nothing here transforms or hashes the value.
	 */
	private String password;
	private Date lastPasswordChangedDate;

	public RdxUserPasswordHistory() {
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

	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	public User getUser() {
		return this.user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Up to 512 characters and non-null, so an entry without a password fails on insert.
	 */
	@Column(name = "password", nullable = false, length = 512)
	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * TIMESTAMP keeps the time of day as well as the date, so several changes on one day can still
	 * be ordered. The column is non-null, so set it before persisting.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_password_changed_date", nullable = false)
	public Date getLastPasswordChangedDate() {
		return this.lastPasswordChangedDate;
	}

	public void setLastPasswordChangedDate(Date lastPasswordChangedDate) {
		this.lastPasswordChangedDate = lastPasswordChangedDate;
	}
}
