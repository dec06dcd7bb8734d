package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * The Interface CnvBaselineDAO.
This interface is to interact with DB
 * related to CNV baselines
 */


public interface CnvBaselineDAO extends GenericDAO{
    
    /**
     * Gets the cnv baseline list.
     *
     * @param name the name
     * @return the cnv baseline list
     */
	List<RdxCnvBaseline> getCnvBaselineList(String name, int start, int limit,
			String sortField, String sortOrder);
	
	/**
	 * Gets the row count.
	 *
	 * @param name the name
	 * @return the row count
	 */
	long getCnvBaselineListCount(String name);

	/**
	 * Gets the cnv baseline by name.
	 *
	 * @param name the name
	 * @return the cnv baseline by name
	 */
	RdxCnvBaseline getCnvBaselineByName(String name);
	/**
	 * Gets the cnv baseline by Analysis Id
	 *
	 * @return the cnv baseline by analysis Id.
	 */
	RdxCnvBaseline getCnvBaselineByAnalysisId(String analysisId);

	/**
         * return count of baselines matching the given name
         * @param name
         * @return number of baselines with given name
         */
        long getCnvBaselineCountByName(String name);
}
