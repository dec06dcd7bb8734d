/*
 * Groups an AssayDto, an AnnotationSetDto and a FilterChainDto into one Java-serializable object
 * with a fixed serialVersionUID.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;

public class ExportAssayDto implements Serializable {

	private static final long serialVersionUID = 4210171878401249332L;

	/**
	 * Java serialization writes these three referenced objects as well, so each non-null one must
	 * itself be Serializable.
	 */
	private AssayDto assayDto;
	private AnnotationSetDto annotationSetDto;
	private FilterChainDto filterChainDto;
		
	public FilterChainDto getFilterChainDto() {
		return filterChainDto;
	}
	public void setFilterChainDto(FilterChainDto filterChainDto) {
		this.filterChainDto = filterChainDto;
	}
	public AssayDto getAssayDto() {
		return assayDto;
	}
	public void setAssayDto(AssayDto assayDto) {
		this.assayDto = assayDto;
	}
	public AnnotationSetDto getAnnotationSetDto() {
		return annotationSetDto;
	}
	public void setAnnotationSetDto(AnnotationSetDto annotationSetDto) {
		this.annotationSetDto = annotationSetDto;
	}
	
}
