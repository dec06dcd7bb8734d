/*
 * Links an Integer assay id to a filter chain id, which is held as a String.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

public class FilterChainAssayDto {
	
	private Integer assayId;
	private String filterChainId;
	
	public Integer getAssayId() {
		return assayId;
	}
	public void setAssayId(Integer assayId) {
		this.assayId = assayId;
	}
	public String getFilterChainId() {
		return filterChainId;
	}
	public void setFilterChainId(String filterChainId) {
		this.filterChainId = filterChainId;
	}
	
	

}
