package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

/**
 * A reference file chosen for an assay or baseline: its reference file id and name. The id "-1"
 * stands for none.
 */
public class ContentuploadDto implements Serializable {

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
