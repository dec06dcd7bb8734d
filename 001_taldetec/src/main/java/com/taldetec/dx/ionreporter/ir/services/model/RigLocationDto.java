/*
 * Holds one location's id, name, comments and default flag as a plain bean.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

/**
 * A location where instruments stand.
 */
public class RigLocationDto {

	private Integer id;
	private String name;
	private String comments;
	/**
	 * Primitive, so it reads false until set. Nothing here stops more than one location from
	 * carrying true, so any single-default rule belongs to the caller.
	 */
	private boolean defaultlocation;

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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isDefaultlocation() {
		return defaultlocation;
	}

	public void setDefaultlocation(boolean defaultlocation) {
		this.defaultlocation = defaultlocation;
	}
}
