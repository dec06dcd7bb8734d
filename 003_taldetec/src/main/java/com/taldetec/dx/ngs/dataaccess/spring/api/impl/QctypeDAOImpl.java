/*
 * Fetches QC type records filtered on the value of their linked rdxAllowedQcTypes entry,
 * optionally also by qcName, or returns all of them unfiltered.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QctypeDAOImpl extends GenericDAOImpl implements QctypeDAO 
{

	private static final Logger LOGGER = LoggerFactory.getLogger(QctypeDAOImpl.class.getName());
	
	@Override
	public List<RdxQctype> getQctypeByType(String Qctype) throws GRDatabaseException {


		try 
		{
			Criteria cri = getCurrentSession().createCriteria(RdxQctype.class);
			cri.add(Restrictions.eq("rdxAllowedQcTypes.value", Qctype));
			// Only this method logs and wraps HibernateException into GRDatabaseException; the
			// other two methods let Hibernate exceptions propagate unchanged.
			return cri.list();
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		}
	}
	
	public List<RdxQctype> getAllQctypes() throws GRDatabaseException {
		Criteria cri = getCurrentSession().createCriteria(RdxQctype.class);
		return cri.list();
	}
	
	@Override
	public List<RdxQctype> getQctypeByNameAndType(String name, String qcType)
			throws GRDatabaseException {
		Criteria cri = getCurrentSession().createCriteria(RdxQctype.class);
		cri.add(Restrictions.eq("rdxAllowedQcTypes.value", qcType));
		// The two conditions are combined with AND, so a matching name under a different QC type
		// is not returned.
		cri.add(Restrictions.eq("qcName", name));
		
		return cri.list();
	}
}
