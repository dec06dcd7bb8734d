/*
 * Serializable container for one preset: the assay id, annotation set, filter chain, report
 * template and classification set, plus a flag telling whether preset data is present.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.io.Serializable;

/**
 * This class is the main container for a given Preset
 *
 */

public class PresetDto implements Serializable {

	private static final long serialVersionUID = 4210171878390249349L;
	private Integer assayId;
	/**
	 * Transient, so Java serialization skips the annotation set and filter chain; after
	 * deserialization both are null and must be set again.
	 */
	private transient AnnotationSet annotationSet;
	private transient FilterChain filterChain;
	/**
	 * Non-transient, so these objects are written with the preset, and their types must be
	 * serializable whenever the fields are non-null.
	 */
	private ReportTemplateDto reportTemplate;
	private ClassificationsDto classificationSet;
	/**
	 * Defaults to false until set.
	 */
	private boolean presetDataAvailable;

	public Integer getAssayId() {
		return assayId;
	}

	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}

	public AnnotationSet getAnnotationSet() {
		return annotationSet;
	}

	public void setAnnotationSet(AnnotationSet annotationSet) {
		this.annotationSet = annotationSet;
	}

	public FilterChain getFilterChain() {
		return filterChain;
	}

	public void setFilterChain(FilterChain filterChain) {
		this.filterChain = filterChain;
	}

	public ReportTemplateDto getReportTemplate() {
		return reportTemplate;
	}

	public void setReportTemplate(ReportTemplateDto reportTemplate) {
		this.reportTemplate = reportTemplate;
	}

	public ClassificationsDto getClassificationSet() {
		return classificationSet;
	}

	public void setClassificationSet(ClassificationsDto classificationSet) {
		this.classificationSet = classificationSet;
	}

	public boolean isPresetDataAvailable() {
		return presetDataAvailable;
	}

	public void setPresetDataAvailable(boolean presetDataAvailable) {
		this.presetDataAvailable = presetDataAvailable;
	}

}
