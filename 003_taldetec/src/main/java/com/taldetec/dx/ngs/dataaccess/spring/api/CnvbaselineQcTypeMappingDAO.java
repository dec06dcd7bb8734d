package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * DAO for the QC type mappings of CNV baselines; its only operation deletes all mappings for one
 * baseline.
 */
public interface CnvbaselineQcTypeMappingDAO extends GenericDAO{
	
	/**
	 * Delete QC mapping.
	 *
	 * @param cnvBaselineId the cnv baseline id
	 * @throws GRDatabaseException the GR database exception
	 */
	void deleteQCMappingByCnvBaselineId(Integer cnvBaselineId) throws GRDatabaseException;
}
