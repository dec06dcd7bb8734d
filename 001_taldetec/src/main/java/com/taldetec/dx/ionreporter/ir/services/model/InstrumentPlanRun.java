/*
 * Wraps a list of InstrumentObject records, so a JSON body with an objects array binds to it;
 * toString prints the whole list.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class InstrumentPlanRun {

	List<InstrumentObject> objects;

	public List<InstrumentObject> getObjects() {
		return objects;
	}

	public void setObjects(List<InstrumentObject> objects) {
		this.objects = objects;
	}

	@Override
	public String toString() {
		return "InstrumentPlanRun [objects=" + objects + "]";
	}

	

}
