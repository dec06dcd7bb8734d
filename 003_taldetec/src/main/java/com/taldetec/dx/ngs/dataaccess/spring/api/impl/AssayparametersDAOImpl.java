/*
 * Queries assay parameter definitions with Hibernate Criteria on the current session. Queries
 * filter by workflow, assay, actor, variant level and type, editability, or a list of ids. Each
 * method runs one query and returns the matching rows. Most wrap a HibernateException in
 * GRDatabaseException after logging it, while the string-id getParametersList instead logs and
 * returns null.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssayparametersDAOImpl extends GenericDAOImpl implements
		AssayparametersDAO {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AssayparametersDAOImpl.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayparameters> getParametersList(String id, String varientType,
			String varientLevel) {
		try {
			final Criteria crit = this.getCurrentSession().createCriteria(RdxAssayparameters.class);
			// The result is filtered by workflowId alone; the and() over a single criterion adds
			// nothing beyond that match.
			crit.add(Restrictions.and(new Criterion[]{Restrictions.eq("workflowId", id)}));
			return crit.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter", e);
			try {
				throw new GRDatabaseException(e);
			} catch (GRDatabaseException e1) {
				LOGGER.error("ERROR :",e1);
			}
			// Callers receive null, not an empty list, when the query fails, so they must check
			// for it.
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayparameters> getParametersListByIds(List<Integer> id) throws GRDatabaseException {
		try {
			final Criteria crit = this.getCurrentSession().createCriteria(
					RdxAssayparameters.class);
			// Matches parameters whose id is any element of the list; a duplicated id still yields
			// its row once.
			crit.add(Restrictions.in("id", id));
			return crit.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayparameters> getParametersList(Integer assayId,
			String workflowId, Integer actorId, boolean enableFlag)
			throws GRDatabaseException {
		try {
			final Criteria crit = this.getCurrentSession().createCriteria(RdxAssayparameters.class);
			// All four conditions must hold: the assay, workflow and actor ids match, and
			// isEditable equals enableFlag, so passing false selects the non-editable parameters.
			crit.add(Restrictions.eq("assayId",assayId ));
			crit.add(Restrictions.eq("workflowId",workflowId ));
			crit.add(Restrictions.eq("rdxActor.id",actorId ));
			crit.add(Restrictions.eq("isEditable",enableFlag ));
			return crit.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayparameters> getParametersListForEdit(
			Integer id, String varientType, String varientLevel)
			throws GRDatabaseException {
		try {
			
			final Criteria crit = this.getCurrentSession()
					.createCriteria(RdxAssayparameters.class);
			// The three equalities are combined with and, so a parameter needs the given workflow,
			// variant level and variant type.
			crit.add(Restrictions.and(new Criterion[]{
					Restrictions.eq("workflowId",id),  
					Restrictions.eq("vcLevel", varientLevel),
					Restrictions.eq("vcType",varientType)})
			);
			return crit.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter by id {}", e);
			throw new GRDatabaseException(e);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayparameters> getEditedParametersList(
			Integer assayId) throws GRDatabaseException {
		try {
			
			final Criteria crit = this.getCurrentSession().createCriteria(RdxAssayparameters.class);
			crit.add(Restrictions.eq("assayId",assayId));
			// Returns the assay's editable parameters; non-editable ones for the same assay are
			// left out.
			crit.add(Restrictions.eq("isEditable",true));
			return crit.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter by id {}", e);
			throw new GRDatabaseException(e);
		}
	}



}
