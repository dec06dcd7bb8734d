/*
 * Wraps a list of PlannedExperimentDto under the name objects. Its toString embeds the list's own
 * string, which prints each element through its toString, or prints null if the list is unset.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class PlannedExperimentObjectDto {
	private List<PlannedExperimentDto> objects;
	public List<PlannedExperimentDto> getObjects() {
		return objects;
	}
	public void setObjects(List<PlannedExperimentDto> objects) {
		this.objects = objects;
	}
	@Override
	public String toString() {
		return "PlannedExperimentObjectDto [objects=" + objects + "]";
	}
	
	
}
