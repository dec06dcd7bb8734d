package com.taldetec.dx.ngs.dataaccess.audit;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.envers.RevisionEntity;
import org.hibernate.envers.RevisionNumber;
import org.hibernate.envers.RevisionTimestamp;

/**
 * Envers revision entity: one row per audited change, filled by GREntityAuditListener with the
 * actor, the reason for the change, the kind of change (entityType) and the audited object
 * (entityName, entityId). HQL reads the properties id, timestamp, actor, reason, entityType,
 * entityName and entityId.
 */
@Entity
@Table(name = "GRREVENTITY")
@RevisionEntity(GREntityAuditListener.class)
public class GRRevEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue
	@RevisionNumber
	@Column(name = "id")
	private int id;

	@RevisionTimestamp
	@Column(name = "timestamp")
	private long timestamp;

	@Column(name = "actor")
	private String actor;

	@Column(name = "reason", length = 1024)
	private String reason;

	@Column(name = "entityType")
	private String entityType;

	@Column(name = "entityName")
	private String entityName;

	@Column(name = "entityId")
	private String entityId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Date getRevisionDate() {
		return new Date(timestamp);
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntiyName() {
		return entityName;
	}

	public void setEntiyName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntiyId() {
		return entityId;
	}

	public void setEntiyId(String entityId) {
		this.entityId = entityId;
	}
}
