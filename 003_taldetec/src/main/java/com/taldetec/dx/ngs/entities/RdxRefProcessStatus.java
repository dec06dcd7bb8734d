/*
 * Maps a RDX_REF_PROCESS_STATUS row: a status string with a short message and a longer default
 * detail message. All three are nullable and returned exactly as stored.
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
 * A status of reference file processing and the messages shown for it.
 */
@Entity
@Table(name = "RDX_REF_PROCESS_STATUS")
public class RdxRefProcessStatus implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String status;
	private String message;
	/**
	 * The property defaultdetailmessage maps to the column default_detail_message, so HQL and SQL
	 * spell it differently.
	 */
	private String defaultdetailmessage;

	public RdxRefProcessStatus() {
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

	@Column(name = "status", length = 256)
	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * message holds up to 1024 characters and the detail message up to 2048 in generated DDL;
	 * nothing here trims longer text.
	 */
	@Column(name = "message", length = 1024)
	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Column(name = "default_detail_message", length = 2048)
	public String getDefaultdetailmessage() {
		return this.defaultdetailmessage;
	}

	public void setDefaultdetailmessage(String defaultdetailmessage) {
		this.defaultdetailmessage = defaultdetailmessage;
	}
}
