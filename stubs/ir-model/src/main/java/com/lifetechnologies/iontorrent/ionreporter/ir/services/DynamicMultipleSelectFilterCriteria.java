// Stand-in (stubs/ir-model) for the outside IR services model library: only the members this project calls.
package com.lifetechnologies.iontorrent.ionreporter.ir.services;

import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.filter.DynamicMultipleSelectFilter;

/** Search for the values of one multiple-select filter that match a text. */
public class DynamicMultipleSelectFilterCriteria {

    private DynamicMultipleSelectFilter filter;
    private String searchText;

    public DynamicMultipleSelectFilter getFilter() {
        return filter;
    }

    public void setFilter(DynamicMultipleSelectFilter filter) {
        this.filter = filter;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
