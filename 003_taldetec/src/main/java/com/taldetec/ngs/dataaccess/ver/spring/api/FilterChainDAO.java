package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.FilterChain;

import java.util.List;
import java.util.Map;

/**
 * DAO for the analysis filter chains.
 */
public interface FilterChainDAO extends GenericDAO {

	FilterChain getAnalysisFilterById(String id) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * Saves the filter chain; a new one is placed in the default folder and organization of the
	 * user, who becomes its creator.
	 */
	void saveAnalysisFilter(FilterChain filterChain, String userId) throws GRDatabaseException;

	/**
	 * The filter chains visible to the user that match the parameters (GenericDAO.getList
	 * conventions), leaving out those whose id is among the excluded ids.
	 */
	List<FilterChain> getNonSecOpAnalysisFilterList(Map<String, Object> parameters, String userId, String[] excludedIds)
			throws GRDatabaseException, GREntityNotFoundException;
}
