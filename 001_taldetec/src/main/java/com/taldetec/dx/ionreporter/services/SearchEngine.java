/*
 * Generic search contract bound to a Searchable type: callers pass the search criteria as a map,
 * along with the target class and paging.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.ir.marker.Searchable;
import com.taldetec.dx.ionreporter.services.util.SearchResults;

import java.text.ParseException;
import java.util.Map;

import org.springframework.data.domain.Pageable;

/**
 * Generic service layer API for search engine.
 */
public interface SearchEngine<T extends Searchable> {

	/**
	 * Declares java.text ParseException, which callers must catch or rethrow.
	 */
	public SearchResults performSearch(Map<String, Object> searchable, Class<T> clazz, Pageable pageable) throws ParseException;
}
