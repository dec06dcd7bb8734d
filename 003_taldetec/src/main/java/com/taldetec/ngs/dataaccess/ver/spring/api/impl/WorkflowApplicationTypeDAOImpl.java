/*
 * Looks up a workflow application type by its type name, optionally narrowed to one application
 * version, through a Criteria query on the current session.
 */
package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowApplicationTypeDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

/**
 * DAO for workflow application types.
 */
public class WorkflowApplicationTypeDAOImpl extends GenericDAOImpl implements WorkflowApplicationTypeDAO {

	@Override
	@SuppressWarnings("unchecked")
	public GRWorkflowApplicationType getWorkflowApplicationTypeByApplicationType(String applicationType,
			Version appVersion) throws GRDatabaseException, GREntityNotFoundException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(GRWorkflowApplicationType.class);
			criteria.add(Restrictions.eq("applicationType", applicationType));
			// Without a version the type is matched across all versions; a version is matched by
			// id through the appVersion association.
			if (appVersion != null) {
				criteria.add(Restrictions.eq("appVersion.id", appVersion.getId()));
			}
			List<GRWorkflowApplicationType> types = criteria.list();
			// No match gives null rather than an exception; with several matches the first row
			// listed is returned, in no set order since no order is added.
			return types.isEmpty() ? null : types.get(0);
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
}
