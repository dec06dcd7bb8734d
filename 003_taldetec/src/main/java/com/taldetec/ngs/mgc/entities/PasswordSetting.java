/*
 * Maps one password policy row to MG_PASSWORD_SETTING, tied to a single UserGroup through the
 * required usergroup_id column. Unlike the UUID-keyed entities, its id has no generator, so the
 * caller must set it before persisting.
 */
package com.taldetec.ngs.mgc.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The password policy of a user group (an organization).
 */
@Entity
@Table(name = "MG_PASSWORD_SETTING")
public class PasswordSetting implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private UserGroup userGroup;
	/**
	 * Days after which a password, and an authentication token, expires; null means never.
	 */
	private Integer passwordExpiryPeriod;

	public PasswordSetting() {
	}

	@Id
	@Column(name = "id", unique = true, nullable = false, length = 64)
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Lazy and required: a setting cannot be saved without a group, and the group loads only when
	 * first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "usergroup_id", nullable = false)
	public UserGroup getUserGroup() {
		return this.userGroup;
	}

	public void setUserGroup(UserGroup userGroup) {
		this.userGroup = userGroup;
	}

	@Column(name = "passwordExpiryPeriod")
	public Integer getPasswordExpiryPeriod() {
		return this.passwordExpiryPeriod;
	}

	public void setPasswordExpiryPeriod(Integer passwordExpiryPeriod) {
		this.passwordExpiryPeriod = passwordExpiryPeriod;
	}
}
