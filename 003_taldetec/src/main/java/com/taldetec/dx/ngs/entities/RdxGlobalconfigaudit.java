/*
 * Persists one audit entry: a generated id, an object id string, a details text, an action, a
 * source and a timestamp. The entity is marked for Envers, so each change to an entry also gets
 * its own revision. Every field is set by the caller, and nothing here fills the timestamp or
 * checks the action.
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

import org.hibernate.envers.Audited;

/**
 * An audited record of one group of system settings; details holds the settings as JSON.
 */
@Entity
@Table(name = "RDX_GLOBALCONFIGAUDIT")
@Audited
public class RdxGlobalconfigaudit implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String objectId;
	private String details;
	private String action;
	private String source;
	private Date timestamp;

	public RdxGlobalconfigaudit() {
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

	@Column(name = "object_id", length = 256)
	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Up to 65535 characters; the class stores the text exactly as given and does not parse it.
	 */
	@Column(name = "details", length = 65535)
	public String getDetails() {
		return this.details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Column(name = "action", length = 45)
	public String getAction() {
		return this.action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	@Column(name = "source", length = 256)
	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * The property and its column are both named timestamp, and TIMESTAMP keeps the time of day as
	 * well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "timestamp")
	public Date getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
}
