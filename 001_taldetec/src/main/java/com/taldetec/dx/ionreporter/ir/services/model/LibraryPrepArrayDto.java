/*
 * Wraps an array of library prep ids so the array can be passed around as one object.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class LibraryPrepArrayDto {
	Integer[] libraryPrepIds;

	public Integer[] getLibraryPrepIds() {
		return libraryPrepIds;
	}

	public void setLibraryPrepIds(Integer[] libraryPrepIds) {
		this.libraryPrepIds = libraryPrepIds;
	}
	
	
	
}
