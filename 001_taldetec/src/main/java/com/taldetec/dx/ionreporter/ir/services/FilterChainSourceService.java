package com.taldetec.dx.ionreporter.ir.services;

import com.taldetec.dx.ionreporter.services.SecureIRService;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.DynamicMultipleSelectFilterCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.FilterChainSearchCriteria;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;

import java.util.LinkedHashSet;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Filter chains are exposed through this service, which extends SecureIRService.
 */
public interface FilterChainSourceService extends SecureIRService {
	/**
	 * This method returns the list of all user defined filters
	 * 
	 * @return
	 */
	LinkedHashSet<Filter> findAll();

	/**
	 * This method saves the new Filter chain to DB
	 * 
	 * @param filterChain
	 */
	FilterChain save(FilterChain filterChain);

	/**
	 * This method searches filterchain based on the criteria provided through filterChainSearchCriteria
	 * and returns a page of results
	 * 
	 * @param filterChainSearchCriteria
	 * @param filterChainPageable 
	 * @return
	 */
	Page<FilterChain> findByCriteria(final FilterChainSearchCriteria filterChainSearchCriteria, final Pageable filterChainPageable);

	/**
	 * Returns the filter chain of the given assay.
	 * 
	 * @param assayId 
	 * @return
	 */
	FilterChain getFilterChainOfAssay(final Integer assayId);

	/**
	 * Takes the whole FilterChain, not an id, so callers must already hold the entity.
	 */
	void lock(final FilterChain filterChain);

	void obsoleteFilterChain(final FilterChain filterChain);

	/**
	 * Looks a chain up by a FilterChain argument and returns a FilterChain.
	 */
	FilterChain findOne(final FilterChain filterChain);

	/**
	 * Overload of findByCriteria: with dynamic select criteria it pages plain Strings instead of
	 * FilterChain entities.
	 */
	Page<String> findByCriteria(DynamicMultipleSelectFilterCriteria dynamicSelectFilterCriteria, Pageable pageable);
}
