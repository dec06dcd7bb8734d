package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * The hotspot file of an assay: reference file id and name.
 */
public class HotspotDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
