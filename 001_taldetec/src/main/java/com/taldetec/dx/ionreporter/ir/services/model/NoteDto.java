package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A note on an entity: the text, who wrote it and when (yyyy-MM-dd HH:mm).
 * entityId names the entity a new note is added to.
 */
public class NoteDto {

	private Integer entityId;
	private String message;
	private String name;
	private String createdDate;

	public Integer getEntityId() {
		return entityId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
}
