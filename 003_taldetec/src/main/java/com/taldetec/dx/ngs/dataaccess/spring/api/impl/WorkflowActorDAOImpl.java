/*
 * Fetches the actor configurations of one workflow by matching their grWorkflow association's id
 * against the given string. It returns an empty list when none match.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowActorDAO;
import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class WorkflowActorDAOImpl extends GenericDAOImpl implements
		WorkflowActorDAO {

	@Override
	public List<RdxActorConfig> getActorsByWorkflowId(String workflowId) {
		Criteria criteria = getCurrentSession().createCriteria(
				RdxActorConfig.class);
		criteria.add(Restrictions.eq("grWorkflow.id", workflowId));
		return criteria.list();
	}
}
