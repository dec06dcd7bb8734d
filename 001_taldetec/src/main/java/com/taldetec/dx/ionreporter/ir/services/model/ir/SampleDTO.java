/*
 * Holds sample metadata plus a list of SampleObjects entries, each wrapping one sample's details.
 */
package com.taldetec.dx.ionreporter.ir.services.model.ir;

import java.util.List;

/**
 * IR samples Bean with the meta information
 * 
 *
 */
public class SampleDTO {

	private SampleMetaDataDTO meta;
	
	private List<SampleObjects> objects;	

	public SampleMetaDataDTO getMeta() {
		return this.meta;
	}

	public void setMeta(SampleMetaDataDTO meta) {
		this.meta = meta;
	}

	public List<SampleObjects> getObjects() {
		return objects;
	}

	/**
	 * Stores the given list itself, not a copy; null is kept as is.
	 */
	public void setObjects(List<SampleObjects> objects) {
		this.objects = objects;
	}
}
