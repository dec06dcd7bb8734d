package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;
import java.util.Map;

/**
 * Answer to an instrument's config request: the settings as one map in the objects list.
 */
public class ConfigDto {

	private List<Map<String, Object>> objects;

	public List<Map<String, Object>> getObjects() {
		return objects;
	}

	public void setObjects(List<Map<String, Object>> objects) {
		this.objects = objects;
	}

	@Override
	public String toString() {
		return "ConfigDto [objects=" + objects + "]";
	}
}
