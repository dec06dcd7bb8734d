/*
 * A mutable bean with plain get/set pairs and no checks, so every field stays null until it is
 * set. The type parameter T types the entity, so callers read it back without a cast.
 */
package com.taldetec.dx.ngs.dataaccess.audit;

import java.util.Date;

/**
 * One audited state of an entity with the data of its revision.
 */
public class AuditData<T> {

	/**
	 * The entity's state as recorded at this revision, alongside its number, date, user login id,
	 * reason, type and entity name.
	 */
	private T entity;
	private Date revisionDate;
	private Integer revisionNumber;
	private String userLoginId;
	private String reason;
	private String revisionType;
	private String entityName;

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public Date getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(Date revisionDate) {
		this.revisionDate = revisionDate;
	}

	public Integer getRevisionNumber() {
		return revisionNumber;
	}

	public void setRevisionNumber(Integer revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getRevisionType() {
		return revisionType;
	}

	public void setRevisionType(String revisionType) {
		this.revisionType = revisionType;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
}
