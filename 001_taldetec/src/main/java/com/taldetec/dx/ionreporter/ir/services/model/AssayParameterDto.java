package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.Set;

/**
 * Serializable pair of an assay id and its module set; either may be null.
 */
public class AssayParameterDto implements Serializable{

	/**
	 * Same serialVersionUID as AssaySaveDto; the value only needs to stay fixed for this class.
	 */
	private static final long serialVersionUID = 4210171878390249350L;
	private Integer assayId;
	/**
	 * Returns and stores the caller's set as is, with no copy.
	 */
	private Set<ModulesDto> modules;
	/**
	 * @return the assayId
	 */
	public Integer getAssayId() {
		return assayId;
	}
	/**
	 * @param assayId the assayId to set
	 */
	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}
	/**
	 * @return the modules
	 */
	public Set<ModulesDto> getModules() {
		return modules;
	}
	/**
	 * @param modules the modules to set
	 */
	public void setModules(Set<ModulesDto> modules) {
		this.modules = modules;
	}
}
