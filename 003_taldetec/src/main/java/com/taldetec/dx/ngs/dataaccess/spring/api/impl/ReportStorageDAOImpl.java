/*
 * Fetches report storage records whose isDefault flag equals the argument, using one Criteria
 * query on the current Hibernate session; passing false returns the non-default entries.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ReportStorageDAO;
import com.taldetec.dx.ngs.entities.RdxReportstorage;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class ReportStorageDAOImpl extends GenericDAOImpl implements ReportStorageDAO {

	@Override
	public List<RdxReportstorage> getByDefault(boolean isDefault) {
		Criteria criteria = getCurrentSession().createCriteria(RdxReportstorage.class);
		// The string held in alias is the entity property name, compared for equality with the
		// boolean.
		String alias = "isDefault";
		criteria.add(Restrictions.eq(alias, isDefault));
		return criteria.list();
	}
	
	

}
