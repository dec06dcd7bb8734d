/*
 * Reads the process tab definitions of a workflow and tells whether a workflow has any tabs
 * configured. Tabs come back in displayOrder for one workflow and process type.
 * configuredAsDataDrivenModel instead counts rows for the workflow across all process types.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class RdxChevronProcessTabDAOImpl extends RdxGenericDAOImpl implements
		RdxChevronProcessTabDAO {

	public List<RdxChevronProcessTab> getProcessTabsByWorkflowId(
			String workflowId, String processType) throws GRDatabaseException {

		Criteria cri = getCurrentSession().createCriteria(
				RdxChevronProcessTab.class);
		cri.add(Restrictions.eq("workflowId", workflowId));
		cri.add(Restrictions.eq("processType", processType));
		cri.addOrder(Order.asc("displayOrder"));
		return cri.list();
	}

	public boolean configuredAsDataDrivenModel(String workflowId)
			throws GRDatabaseException {
		String hql = "select count(*) from RdxChevronProcessTab where workflowId = :workflowId";
		
		Query query = getCurrentSession().createQuery(hql);
		query.setParameter("workflowId", workflowId);
		// HQL count(*) yields a Long, so the cast holds; zero rows gives 0, which returns false.
		long count = (Long) query.uniqueResult();		
		if(count >0){
			return true;
		}
		return false;
	}

	

}
