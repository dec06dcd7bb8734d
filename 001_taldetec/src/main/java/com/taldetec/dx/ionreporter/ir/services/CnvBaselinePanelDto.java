/*
 * Serializable bean that holds the id and text fields of a CNV baseline, together with the panel
 * file and the reference baseline chosen for it. Every field is read and written only through
 * plain getters and setters, with no checks and no derived values.
 */
package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;

import java.io.Serializable;

/**
 * Name, panel file and reference baseline of a CNV baseline.
 */
public class CnvBaselinePanelDto implements Serializable {

	/**
	 * Fixed serialVersionUID. If it changes, instances serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 181316687067708813L;

	/**
	 * This is a boxed Integer, so unlike existingReference it can be null when no id has been set.
	 */
	private Integer cnvBaselineId;
	private String name;
	private String displayname;
	private String notes;
	private ContentuploadDto panelFile;
	private IdValueDto referenceCnvBaseline;
	/**
	 * This is a primitive boolean, so it cannot hold null and reads as false until the setter is
	 * called.
	 */
	private boolean existingReference;

	public Integer getCnvBaselineId() {
		return cnvBaselineId;
	}

	public void setCnvBaselineId(Integer cnvBaselineId) {
		this.cnvBaselineId = cnvBaselineId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public ContentuploadDto getPanelFile() {
		return panelFile;
	}

	public void setPanelFile(ContentuploadDto panelFile) {
		this.panelFile = panelFile;
	}

	public IdValueDto getReferenceCnvBaseline() {
		return referenceCnvBaseline;
	}

	public void setReferenceCnvBaseline(IdValueDto referenceCnvBaseline) {
		this.referenceCnvBaseline = referenceCnvBaseline;
	}

	public boolean isExistingReference() {
		return existingReference;
	}

	public void setExistingReference(boolean existingReference) {
		this.existingReference = existingReference;
	}
}
