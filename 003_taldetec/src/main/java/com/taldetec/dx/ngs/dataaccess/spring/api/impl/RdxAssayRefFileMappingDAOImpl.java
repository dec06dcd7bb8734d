/*
 * Removes every RdxAssayRefLibMapping row of one assay with a single bulk HQL delete, logging the
 * statement and any Hibernate failure.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayRefFileMappingDAO;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdxAssayRefFileMappingDAOImpl extends GenesDAOImpl implements RdxAssayRefFileMappingDAO {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(RdxAssayRefFileMappingDAOImpl.class.getName());
	
	@Override
	public void deleteReferencedFilesByAssayId(Integer assayId) 
	{
		try {
				
			String hql = "delete from RdxAssayRefLibMapping as m where m.rdxAssay.id = "+assayId;
			LOGGER.info("hql in deleteReferencedFilesByAssayId(..) is " + hql);
			Query query = getCurrentSession().createQuery(hql);
			// A bulk delete skips the session cache and cascades, so mappings already loaded in
			// this session remain in memory.
			query.executeUpdate();
		} catch (HibernateException e) {
			LOGGER.error("Error while deleting RdxAssayRefLibMapping ", e);
			throw e;
		}		
	}
}
