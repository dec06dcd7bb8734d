/*
 * Maps a RDX_SIGN_OFF row that records one electronic sign-off of a RdxResults: who signed, the
 * stated meaning, a comment, the client address and the sign-off time. The result link is required
 * and lazy and is left out of JSON, so a serialized sign-off carries no result id.
 */
package com.taldetec.dx.ngs.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
 * An electronic sign-off of a result.
 */
@Entity
@Table(name = "RDX_SIGN_OFF")
public class RdxSignOff implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * result_id is non-null, so a sign-off must be given its result before it is saved.
	 */
	private RdxResults rdxResults;
	private String userName;
	private String password;
	private String meaning;
	private String comment;
	private String clientIpAddress;
	private Date signOffOn;

	public RdxSignOff() {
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
	@JoinColumn(name = "result_id", nullable = false)
	public RdxResults getRdxResults() {
		return this.rdxResults;
	}

	public void setRdxResults(RdxResults rdxResults) {
		this.rdxResults = rdxResults;
	}

	@Column(name = "user_name", length = 256)
	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name = "password", length = 512)
	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * meaning holds up to 1024 characters and comment up to 4096 in generated DDL.
	 */
	@Column(name = "meaning", length = 1024)
	public String getMeaning() {
		return this.meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	@Column(name = "comment", length = 4096)
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Stored as a string of up to 64 characters; this class neither reads it from a request nor
	 * checks its format.
	 */
	@Column(name = "client_ip_address", length = 64)
	public String getClientIpAddress() {
		return this.clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	/**
	 * TIMESTAMP keeps the time of day; no default is set here, so callers supply it.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "sign_off_on")
	public Date getSignOffOn() {
		return this.signOffOn;
	}

	public void setSignOffOn(Date signOffOn) {
		this.signOffOn = signOffOn;
	}
}
