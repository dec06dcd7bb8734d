/*
 * Pairs two lists of MetricsDto, one for loading and one for filtering. Each list is stored and
 * returned as given, with no copying and no null handling.
 */
package com.taldetec.dx.ionreporter.ir.services.model;

import java.util.List;

public class LoadingMatricsDto {
	private List<MetricsDto> loadingMatrics;
	private List<MetricsDto> filteringMatrics;

    public List<MetricsDto> getLoadingMatrics() {
		return loadingMatrics;	
	}

	public void setLoadingMatrics(List<MetricsDto> loadingMatrics) {
		this.loadingMatrics = loadingMatrics;
	}

	public List<MetricsDto> getFilteringMatrics() {
		return filteringMatrics;
	}

	public void setFilteringMatrics(List<MetricsDto> filteringMatrics) {
		this.filteringMatrics = filteringMatrics;
	}
	
}
