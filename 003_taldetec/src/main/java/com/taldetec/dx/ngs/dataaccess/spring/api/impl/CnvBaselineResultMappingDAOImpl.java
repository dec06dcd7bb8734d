/*
 * Deletes the result mapping rows of one CNV baseline with a bulk HQL delete, logging any
 * HibernateException and rethrowing it.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineResultMappingDAO;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CnvBaselineResultMappingDAOImpl extends GenericDAOImpl implements
		CnvBaselineResultMappingDAO {

	private static final Logger LOGGER = LoggerFactory.getLogger(CnvBaselineResultMappingDAOImpl.class.getName());
	
	/* (non-Javadoc)
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineResultMappingDAO#deleteResultMappingByCnvBaselineId(java.lang.Integer)
	 */
	@Override
	public void deleteResultMappingByCnvBaselineId(Integer cnvBaselineId)throws GRDatabaseException {
		
		try {
			// A bulk delete runs straight against the database. It skips cascades and leaves
			// mapping entities already loaded in the session untouched, so callers should not keep
			// using them afterwards.
			final String hql = "delete from RdxCnvBaselineResultMapping as e where e.rdxCnvBaseline.id= "+cnvBaselineId;
			final Query query = this.getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
		
			// The exception is rethrown unwrapped, so callers receive a HibernateException rather
			// than GRDatabaseException.
			LOGGER.error("Error while deleting RdxCnvBaselineResultMapping ",e);
			throw e;
		}
		
	}

}
