/*
 * Wraps a list of ReferenceFileDto entries so they travel as one object; the list is stored and
 * returned as given.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class MetagenomicsReferenceDto {
	List<ReferenceFileDto> referenceLibList;

	public List<ReferenceFileDto> getReferenceLibList() {
		return referenceLibList;
	}

	public void setReferenceLibList(List<ReferenceFileDto> referenceLibList) {
		this.referenceLibList = referenceLibList;
	}
	
	
}
