/*
 * Deletes the QC type mapping rows of one CNV baseline with a bulk HQL delete, logging any
 * HibernateException and rethrowing it.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.CnvbaselineQcTypeMappingDAO;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CnvbaselineQcTypeMappingDAOImpl extends GenericDAOImpl
	implements CnvbaselineQcTypeMappingDAO {
	private static final Logger LOGGER = LoggerFactory.getLogger(CnvbaselineQcTypeMappingDAOImpl.class.getName());
	
	/* (non-Javadoc)
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.CnvbaselineQcTypeMappingDAO#deleteQCMappingByCnvBaselineId(java.lang.Integer)
	 */
	@Override
	public void deleteQCMappingByCnvBaselineId(Integer cnvBaselineId)throws GRDatabaseException {
		
		try {
			// The bulk delete bypasses the session, so no cascades run and mapping entities
			// already loaded stay in memory. A baseline with no mappings deletes nothing.
			final String hql = "delete from RdxCnvbaselineQcTypeMapping as e where e.rdxCnvBaseline.id= "+cnvBaselineId;
			final Query query = this.getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
		
			// Rethrown as it is, so callers see a HibernateException, not GRDatabaseException.
			LOGGER.error("Error while deleting RdxCnvbaselineQcTypeMapping ",e);
			throw e;
		}		
	}
}
