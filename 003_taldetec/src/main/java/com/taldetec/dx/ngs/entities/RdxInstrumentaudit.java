/*
 * Maps one row of RDX_INSTRUMENTAUDIT to a JPA entity. The mapping annotations sit on the getters,
 * so columns are read and written through the getters and setters. Hibernate Envers also records
 * each insert, update and delete of a row as a revision in a separate audit table. The entity has
 * only scalar columns and no JPA relations, so saving it loads nothing else.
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
 * An audited event reported by an instrument; auditEsigObject is the id of its RdxAuditesigobjects.
 */
@Entity
@Table(name = "RDX_INSTRUMENTAUDIT")
@Audited
public class RdxInstrumentaudit implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	private String name;
	private String planShortId;
	private String objectId;
	/**
	 * A plain integer column, not a JPA relation, so this mapping adds no join and no foreign-key
	 * check; a null leaves the column empty.
	 */
	private Integer auditEsigObject;
	private String details;
	private String action;
	private String source;
	private Date timestamp;

	public RdxInstrumentaudit() {
	}

	/**
	 * IDENTITY leaves the id null until the insert runs; the database-generated key is then set
	 * through setId.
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

	@Column(name = "name", length = 200)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "plan_short_id", length = 64)
	public String getPlanShortId() {
		return this.planShortId;
	}

	public void setPlanShortId(String planShortId) {
		this.planShortId = planShortId;
	}

	@Column(name = "object_id", length = 256)
	public String getObjectId() {
		return this.objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	@Column(name = "audit_esig_object")
	public Integer getAuditEsigObject() {
		return this.auditEsigObject;
	}

	public void setAuditEsigObject(Integer auditEsigObject) {
		this.auditEsigObject = auditEsigObject;
	}

	/**
	 * The 65535 length only shapes generated DDL, and this class does not trim longer text.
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
	 * TIMESTAMP keeps the date and the time of day; no default is set here, so the value is
	 * whatever the caller supplies.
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
