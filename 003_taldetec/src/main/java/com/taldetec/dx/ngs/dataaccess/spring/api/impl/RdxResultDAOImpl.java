package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxResultDAO;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HQL access to RdxResults by id and analysis status.
 */
public class RdxResultDAOImpl extends GenericDAOImpl implements RdxResultDAO {

	/**
	 * logger object used for logging.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(RdxResultDAOImpl.class.getName());

	/**
	 * Retrieves RDX Results using the Unique Identifier.
	 * @param resultId the unique ID of the Result. 
	 * @return Persisted RDX Result from the database.
	 */
	@Override
	public RdxResults getResultById(Integer resultId) throws GRDatabaseException, GREntityNotFoundException {
		RdxResults result = null;
		try {
			result = getById(RdxResults.class, resultId);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			// Wrapped so callers see a GRDatabaseException instead of the Hibernate type.
			throw new GRDatabaseException(e);
		}
		if (result == null) {
			// A missing row becomes an exception, so callers never receive null.
			throw new GREntityNotFoundException("RESULT", resultId);
		}
		return result;
	}
	
	/**
	 * Deletes RdxResults using delete on query of Hibernate api.
	 * @param id Unique Identifier of rdxResults
	 */
	@Override
	public void deleteRdxResultById(Integer id) throws GRDatabaseException {
		String hql;
		Query query;
		try {
			// A null id turns into "r.id = null", which matches no row and deletes nothing.
			hql = "delete from RdxResults as r where r.id = " + id;
			query = getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
			LOGGER.error("Error while deleting RdxResults ", e);
			// Logged, then rethrown as the unchecked HibernateException and not wrapped, unlike
			// getResultById.
			throw e;
		}
	}
		
	/**
	 * Method is used to get the list of all the results which are in progress.
	 * 
	 * @return list of results which are in progress.
	 */
	@Override
	public List<RdxResults> getResultsWithAnalysisInProgress(){
		String sql = "select result from RdxResults result where result.analysisStatus =:analysisStatus";
		Query query = this.getCurrentSession().createQuery(sql);
		query.setParameter("analysisStatus", DxConstants.AnalysisStatus.RUNNING.getValue());
		return query.list();
	}

}
