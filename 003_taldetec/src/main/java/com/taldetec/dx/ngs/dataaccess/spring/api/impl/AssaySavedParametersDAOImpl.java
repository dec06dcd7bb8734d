/*
 * Fetches saved assay parameters for a single assay and actor with an HQL query on the current
 * session. A Hibernate failure is logged and rethrown wrapped in GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AssaySavedParametersDAO;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssaySavedParametersDAOImpl extends GenericDAOImpl implements
		AssaySavedParametersDAO {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AssaySavedParametersDAOImpl.class.getName());

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssaySavedParameters> getParametersList(Integer assayId,
			Integer actorId) throws GRDatabaseException {

		try {
			// Both ids are written into the query text. A row must match the owning assay id and
			// the actor reached through rdxAssayparameters, so the result holds one actor's saved
			// parameters for one assay.
			final String queryStr = "select es from RdxAssaySavedParameters es "
					+ "where es.rdxAssay.id="
					+ assayId
					+ " and es.rdxAssayparameters.rdxActor.id=" + actorId;
			final Query query = this.getCurrentSession().createQuery(queryStr);
			return query.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting parameter by id {}", e);
			throw new GRDatabaseException(e);
		}
	}

}
