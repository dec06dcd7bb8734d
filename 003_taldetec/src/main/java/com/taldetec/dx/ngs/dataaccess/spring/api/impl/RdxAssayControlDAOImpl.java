/*
 * Lists the control links of an assay, and deletes one assay-control link identified by assay id
 * and internal control id with a bulk HQL delete.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.entities.RdxAssayControl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdxAssayControlDAOImpl extends GenesDAOImpl implements RdxAssayControlDAO {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ExperimentDAOImpl.class.getName());
	
	public List<RdxAssayControl> getControlsList(int assayId) {
		Criteria cri = getCurrentSession().createCriteria(RdxAssayControl.class);
		cri.add(Restrictions.eq("rdxAssay.id", assayId));
		return cri.list();

	}
	public void deleteAssayControlByAssayId(Integer assayId, Integer controlId) 
	{
		try {
				
			// The ids are concatenated into the HQL text; a null argument becomes the text null,
			// so the comparison matches no rows.
			String hql = "delete from RdxAssayControl as e where e.rdxAssay.id = "+assayId +" and e.rdxInternalcontrol.id = " + controlId;
			
			Query query = getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
			LOGGER.error("Error while deleting RdxExperiment ", e);
			// The same exception is rethrown after logging, so callers still see the
			// HibernateException itself.
			throw e;
		}		
	}
}
