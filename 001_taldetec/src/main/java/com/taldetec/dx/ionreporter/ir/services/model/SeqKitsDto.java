package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

/**
 * Holds a list of SeqKitDto entries. The list is stored and returned as given, so callers share
 * the same instance.
 */
public class SeqKitsDto {
	private List<SeqKitDto> objects;

	/**
	 * @return the objects
	 */
	public List<SeqKitDto> getObjects() {
		return objects;
	}

	/**
	 * @param objects
	 *            the objects to set
	 */
	public void setObjects(List<SeqKitDto> objects) {
		this.objects = objects;
	}

	@Override
	public String toString() {
		// Relies on the list's own toString, and prints "objects=null" when no list has been set.
		return "SeqKitsDto [objects=" + objects + "]";
	}

}
