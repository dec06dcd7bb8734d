package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Ids of the library preparations to delete.
 */
public class LibraryPrepDeleteDto {

	private List<Long> ids;

	public List<Long> getIds() {
		return ids;
	}

	public void setIds(List<Long> ids) {
		this.ids = ids;
	}
}
