/*
 * Wraps a list of AuditesigObjectDto entries.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class InstrumentAuditesigObjectDto {

	private List<AuditesigObjectDto> objects;

	public List<AuditesigObjectDto> getObjects() {
		return objects;
	}

	public void setObjects(List<AuditesigObjectDto> objects) {
		this.objects = objects;
	}

	@Override
	public String toString() {
		// Delegates to the list's own toString, so an unset list prints as null.
		return "InstrumentAuditesigObjectDto [objects=" + objects + "]";
	}

}
