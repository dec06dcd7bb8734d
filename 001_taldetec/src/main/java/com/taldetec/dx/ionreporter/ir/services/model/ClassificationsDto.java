/*
 * Serializable bean for a classification set, with audit and note fields. It holds the same
 * classifications in two forms: the joined string and the list. Each form has its own field and
 * setter, so setting one never updates the other. Code that changes one form must also set the
 * other to keep them in step.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A classification set. The classifications are kept as one comma-separated string
 * (classificationList); the data tab reads them split into a list (classifications).
 */
public class ClassificationsDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;
	private String name;
	private String description;
	private Date createdOn;
	private String createdBy;
	private Date updatedOn;
	private String updatedBy;
	private String status;
	/**
	 * For example, the string "Pathogenic,Benign" matches the list [Pathogenic, Benign]. No
	 * splitting or joining happens in this class.
	 */
	private String classificationList;
	private List<String> classifications;
	/**
	 * hasNotes is a separate flag. It is not worked out from whether notes is null or empty, so
	 * the two can disagree unless both are set together.
	 */
	private boolean hasNotes;
	private String notes;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getUpdatedOn() {
		return updatedOn;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getClassificationList() {
		return classificationList;
	}

	public void setClassificationList(String classificationList) {
		this.classificationList = classificationList;
	}

	public List<String> getClassifications() {
		return classifications;
	}

	public void setClassifications(List<String> classifications) {
		this.classifications = classifications;
	}

	public boolean isHasNotes() {
		return hasNotes;
	}

	public void setHasNotes(boolean hasNotes) {
		this.hasNotes = hasNotes;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * Prints only id, name, status and classificationList. The list form, the dates, the user
	 * names and the notes never appear in output that uses this method.
	 */
	@Override
	public String toString() {
		return "ClassificationsDto [id=" + id + ", name=" + name + ", status=" + status
				+ ", classificationList=" + classificationList + "]";
	}
}
