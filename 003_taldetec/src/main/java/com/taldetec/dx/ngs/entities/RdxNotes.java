/*
 * Maps a RDX_NOTES row: free text of up to 4096 characters, the user name and time it was written,
 * and a pointer to the entity it annotates. The pointer is a pair of plain columns, entity_id and
 * entity_name, not a JPA relation. That lets one table hold notes for any entity type, but finding
 * a note needs both values.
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

/**
 * A note that a user wrote on an entity (specimen, library, assay, and so on).
 */
@Entity
@Table(name = "RDX_NOTES")
public class RdxNotes implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer id;
	/**
	 * No foreign key is mapped, so deleting the annotated entity leaves its notes in place unless
	 * callers remove them.
	 */
	private Integer entityId;
	private String entityName;
	private String value;
	private String userName;
	private Date date;

	public RdxNotes() {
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

	@Column(name = "entity_id", nullable = false)
	public Integer getEntityId() {
		return this.entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	/**
	 * The class name of the entity the note belongs to.
	 */
	@Column(name = "entity_name", nullable = false, length = 256)
	public String getEntityName() {
		return this.entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	@Column(name = "value", length = 4096)
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Column(name = "user_name", length = 256)
	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The property is named date but maps to the note_date column, so HQL uses date while SQL uses
	 * note_date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "note_date")
	public Date getDate() {
		return this.date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
