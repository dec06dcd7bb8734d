package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.marker.Searchable;

import java.util.List;

public class SearchResults<T extends Searchable> {
    List<T> searchables;
    /**
     * count is kept apart from searchables, so it can hold a total larger than the list, e.g. 250
     * matches with a page of 25.
     */
    long count;

    /**
     * @return the searchables
     */
    public List<T> getSearchables() {
        return searchables;
    }

    /**
     * @param searchables the searchables to set
     */
    public void setSearchables(final List<T> searchables) {
        this.searchables = searchables;
    }

    /**
     * @return the count
     */
    public long getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount(final long count) {
        this.count = count;
    }

}
