/*
 * Names an annotation set and maps string keys to string values for its sources; the map is stored
 * by reference.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Map;

public class AnnotationSetDto implements Serializable {

	private static final long serialVersionUID = 4210171878391249332L;

	private String annotationSetName;
	/**
	 * Java serialization of this class succeeds only if the runtime map is itself serializable, as
	 * a HashMap is.
	 */
	private Map<String, String> annotationSources;

	public Map<String, String> getAnnotationSources() {
		return annotationSources;
	}

	public void setAnnotationSources(Map<String, String> map) {
		this.annotationSources = map;
	}

	public String getAnnotationSetName() {
		return annotationSetName;
	}

	public void setAnnotationSetName(String annotationSetName) {
		this.annotationSetName = annotationSetName;
	}
}
