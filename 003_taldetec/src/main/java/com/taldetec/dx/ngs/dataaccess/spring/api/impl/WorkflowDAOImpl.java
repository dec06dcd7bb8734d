/*
 * Extends the base workflow data-access class with a lookup of the single workflow whose
 * application type matches a given value.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.WorkflowDAO;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import org.hibernate.Query;

/**
 * Class represents WorkflowDAOImpl extending the base
 * com.taldetec.ngs.dataaccess.ver.spring.api.impl.WorkflowDAOImpl.
 * 
 */
public class WorkflowDAOImpl extends
		com.taldetec.ngs.dataaccess.ver.spring.api.impl.WorkflowDAOImpl implements
		WorkflowDAO {
	
	@Override
	public GRWorkflow getWorkflowByApplicationType(String applicationType) {
		Query query = getCurrentSession()
				.createQuery(
						"from GRWorkflow gr where gr.workflowApplicationType.applicationType=:applicationType");
		query.setString("applicationType", applicationType);
		// The query reaches workflowApplicationType through an implicit join. uniqueResult gives
		// null when no workflow matches and throws when more than one does.
		return (GRWorkflow) query.uniqueResult();
	}
}
