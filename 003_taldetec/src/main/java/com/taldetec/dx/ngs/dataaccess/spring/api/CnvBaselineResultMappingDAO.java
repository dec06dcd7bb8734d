package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * The Interface CnvBaselineResultMappingDAO.
This interface is to interact with DB
 * related to CNV baseline result mappings
 */


public interface CnvBaselineResultMappingDAO extends GenericDAO{
	
	/**
	 * Delete Result mapping.
	 *
	 * @param cnvBaselineId the cnv baseline id
	 * @throws GRDatabaseException the GR database exception
	 */
	void deleteResultMappingByCnvBaselineId(Integer cnvBaselineId) throws GRDatabaseException;
}
