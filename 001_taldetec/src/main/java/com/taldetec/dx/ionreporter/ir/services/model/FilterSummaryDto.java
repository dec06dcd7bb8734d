/*
 * Wraps one list of Filter objects. The list is stored and returned without copying and stays null
 * until it is set.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import java.util.List;

/**
 * The filters of one filter chain.
 */
public class FilterSummaryDto {

	private List<Filter> filters;

	public List<Filter> getFilters() {
		return filters;
	}

	public void setFilters(List<Filter> filters) {
		this.filters = filters;
	}
}
