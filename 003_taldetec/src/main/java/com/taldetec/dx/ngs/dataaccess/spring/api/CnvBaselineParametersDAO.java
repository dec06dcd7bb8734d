package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * This Interface CnvBaselineParametersDAO.
 * RdxCnvBaselineparameters for the given search string
 */


public interface CnvBaselineParametersDAO extends GenericDAO{
	
	/**
	 * Returns baseline parameters for the given search string
	 * @param name
	 * @return baseline parameter
	 */
	RdxCnvBaselineParameters getCnvBaselineParametersByName(String name);
	
}
