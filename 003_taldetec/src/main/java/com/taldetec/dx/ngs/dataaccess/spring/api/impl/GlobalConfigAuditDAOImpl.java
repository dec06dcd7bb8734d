/*
 * Looks up one global configuration audit row by its objectId column through the current Hibernate
 * session from RdxGenericDAOImpl.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigAuditDAO;
import com.taldetec.dx.ngs.entities.RdxGlobalconfigaudit;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class GlobalConfigAuditDAOImpl extends RdxGenericDAOImpl implements
GlobalConfigAuditDAO{

	@Override
	public RdxGlobalconfigaudit getGlobalconfigByName(String objectId) {

		Criteria criteria = getCurrentSession().createCriteria(RdxGlobalconfigaudit.class);		
		// uniqueResult returns null when no row has this objectId and throws if several do.
		criteria.add(Restrictions.eq("objectId", objectId));		
		return (RdxGlobalconfigaudit) criteria.uniqueResult();
	}
	
	
}
