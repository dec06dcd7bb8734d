/*
 * Mutable bean carrying one internal control for display: an Integer id and five String fields,
 * each null until set and stored as given.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * An internal control fragment as listed in the settings.
 */
public class InternalControlDto {

	private Integer id;
	private String control;
	private String name;
	/**
	 * The sequence is stored as a plain String; this class does not check its letters or its
	 * length.
	 */
	private String sequence;
	private String comments;
	/**
	 * Status is free text here; no set of allowed values is enforced by this class.
	 */
	private String status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
