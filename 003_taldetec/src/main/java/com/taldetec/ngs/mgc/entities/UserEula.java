/*
 * Maps one EULA acceptance to MG_USER_EULA, linking it to its User through the required user_id
 * column and recording the build id and the time of acceptance. It owns the link behind
 * User.acceptedEulas, so the relation is written from here, and User.isEulaAccepted reads the
 * eulaVersion values.
 */
package com.taldetec.ngs.mgc.entities;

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
 * One acceptance of the EULA by a user, for one build id.
 */
@Entity
@Table(name = "MG_USER_EULA")
public class UserEula implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private User userId;
	private String eulaVersion;
	private Date acceptedDate;

	public UserEula() {
	}

	/**
	 * The database assigns this number on insert through an identity column, so it stays null
	 * until the row is flushed.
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

	/**
	 * The accepting user (the property keeps its historical name).
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "user_id", nullable = false)
	public User getUserId() {
		return this.userId;
	}

	public void setUserId(User userId) {
		this.userId = userId;
	}

	/**
	 * The build id the acceptance is for.
	 */
	@Column(name = "eulaVersion", nullable = false, length = 128)
	public String getEulaVersion() {
		return this.eulaVersion;
	}

	public void setEulaVersion(String eulaVersion) {
		this.eulaVersion = eulaVersion;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "acceptedDate")
	public Date getAcceptedDate() {
		return this.acceptedDate;
	}

	public void setAcceptedDate(Date acceptedDate) {
		this.acceptedDate = acceptedDate;
	}
}
