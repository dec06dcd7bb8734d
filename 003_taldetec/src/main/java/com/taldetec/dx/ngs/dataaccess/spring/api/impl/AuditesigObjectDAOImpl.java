/*
 * Lists every RdxAuditesigobjects row whose isAuditable flag is true, using the session inherited
 * from GenericDAOImpl.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AuditesigObjectDAO;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * -------------------------------------------------------------------
 * Purpose : DAO implementation for system created Object table
 * Description: Implementing AuditesigObjectDAO interface 
 * -------------------------------------------------------------------
 */
public class AuditesigObjectDAOImpl extends GenericDAOImpl implements
		AuditesigObjectDAO {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AuditesigObjectDAOImpl.class.getName());

	/**
	 * Runs read-only. Under Propagation.REQUIRED it joins the caller's transaction if one exists
	 * and starts one otherwise. The annotation only takes effect when the call goes through a
	 * Spring transactional proxy. Rows come back in no set order, and an empty table yields an
	 * empty list.
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<RdxAuditesigobjects> getAllAuditableObjects()
			throws HibernateException {
		List<RdxAuditesigobjects> entityList = null;

		LOGGER.debug("Start getAllAuditableObjects method execution in service");
		Criteria criteria = getCurrentSession().createCriteria(
				RdxAuditesigobjects.class);
		criteria.add(Restrictions.eq("isAuditable", true));
		entityList = criteria.list();

		LOGGER.debug("End of getAllAuditableObjects method execution in service");
		return entityList;
	}
}
