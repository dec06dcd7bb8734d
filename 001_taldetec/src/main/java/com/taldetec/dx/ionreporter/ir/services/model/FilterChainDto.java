package com.taldetec.dx.ionreporter.ir.services.model;

import java.io.Serializable;
import java.util.List;

/**
 * The filter chain of an exported assay: its name and the names of its filters.
 */
public class FilterChainDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filterChainName;
	private List<String> filters;

	public String getFilterChainName() {
		return filterChainName;
	}

	public void setFilterChainName(String filterChainName) {
		this.filterChainName = filterChainName;
	}

	public List<String> getFilters() {
		return filters;
	}

	public void setFilters(List<String> filters) {
		this.filters = filters;
	}
}
