/*
 * Runs read-only Hibernate lookups on the current session for rigs, analyses and the library-prep
 * links of results. Each method builds an HQL query or a Criteria, binds its one parameter and
 * returns a single value or a list. The three analysis lookups log any HibernateException and
 * rethrow it as GRDatabaseException. The rig and library-prep methods let exceptions pass straight
 * to the caller.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.JustQueryDao;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.ver.entities.Analysis;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of DAO Related to Just Query
 * 
 * 
 */
public class JustQueryDaoImpl extends GenericDAOImpl implements JustQueryDao {

	/**
	 * The LOGGER object for logging
	 */
	private final static Log LOGGER = LogFactory
			.getLog(JustQueryDaoImpl.class);

	/**
	 * This is the rig name the availability check counts, and the serial query leaves it out, so
	 * asking for the serial of "default" returns null.
	 */
	private static final String DEFAULT_NAME_OF_RIG = "default";

	/**
	 * HQL count(*) yields a Long, which isDefaultRigAvailable unboxes.
	 */
	private static final String SQL_CHECK_DEFAULT_RIG = "SELECT count(*) FROM  RdxRig r WHERE r.name =:name";

	private static final String SQL_GET_SERIAL_FOR_RIG = "SELECT serial FROM  RdxRig r WHERE r.name !='default' and r.name=:name  ";

	/**
	 * This is a theta join on analysis id, so the query returns one entry per matching link row,
	 * and an analysis linked to the experiment more than once appears more than once.
	 */
	private static final String HQL_GET_ANALYSIS_BY_EXP_ID = "select A from Analysis A, RdxExperimentLibraryprep expLib "
			+ "where A.id=expLib.analysis.id " + " and expLib.rdxExperiment.id = :expId";

	private static final String HQL_GET_ANALYSIS_BY_RESULT_ID = "select A from Analysis A, RdxExperimentLibraryprep expLib "
			+ "where A.id=expLib.analysis.id " + " and expLib.rdxResults.id = :resultId";

	/**
	 * Returns the id of the library prep reached through the result's link rows, not the id of the
	 * link row itself.
	 */
	private static final String HQL_GET_LIBPRED_ID_BY_RESULT_ID = "select LibPrep.rdxLibraryprep.id " + "from RdxResults R, RdxExperimentLibraryprep LibPrep "
			+ "where R.id=LibPrep.rdxResults.id " + "and R.id = :resultId";

	@Override
	public boolean isDefaultRigAvailable(String rigType) {
		// Counts rigs named "default"; any count above zero, for example 2, gives true.
		Query query = getCurrentSession().createQuery(SQL_CHECK_DEFAULT_RIG);
		query.setParameter("name", DEFAULT_NAME_OF_RIG);
		long count = (Long) query.uniqueResult();
		boolean isRigAvaialable;
		if (count > 0) {
			isRigAvaialable = true;
		} else {
			isRigAvaialable = false;
		}
		return isRigAvaialable;
	}

	@Override
	public String getSerialNumberByRigName(String rigType, String rigName) {
		// Gives null both when no rig has this name and when the name is "default".
		Query query = getCurrentSession().createQuery(SQL_GET_SERIAL_FOR_RIG);
		query.setParameter("name", rigName);
		// Capping the rows at one keeps uniqueResult from throwing when several rigs share the
		// name.
		query.setMaxResults(1);
		return (String) query.uniqueResult();
	}

	@Override
	public Analysis getAnalysisById(String analysisId)
			throws GRDatabaseException {
		Analysis analysis = null;
		try {
			Criteria criteria = getCurrentSession().createCriteria(
					Analysis.class);
			// uniqueResult returns null when no analysis matches and throws a HibernateException
			// when several match, which the catch wraps.
			criteria.add(Restrictions.eq("id", analysisId));
			analysis = (Analysis) criteria.uniqueResult();
		} catch (HibernateException e) {
			LOGGER.error("Error", e);
			throw new GRDatabaseException(e);
		}
		return analysis;
	}

	@Override
	public List<Analysis> getAnalysisByExpId(String expId)
			throws GRDatabaseException {
		List<Analysis> result = null;
		try {
			Query query = getCurrentSession().createQuery(HQL_GET_ANALYSIS_BY_EXP_ID);
			// The id is parsed before binding, so a non-numeric value such as "abc" throws
			// NumberFormatException, which is not a HibernateException and escapes unlogged and
			// unwrapped.
			query.setInteger("expId", new Integer(expId));
			result = query.list();
		} catch (HibernateException e) {
			LOGGER.error("Error", e);
			throw new GRDatabaseException(e);
		}
		return result;
	}

	@Override
	public List<Analysis> getAnalysisByResultId(String resultId)
			throws GRDatabaseException {
		List<Analysis> result = null;
		try {
			Query query = getCurrentSession().createQuery(HQL_GET_ANALYSIS_BY_RESULT_ID);
			// Same parsing rule as the experiment lookup: a non-numeric id throws
			// NumberFormatException outside the catch.
			query.setInteger("resultId", new Integer(resultId));
			result = query.list();
		} catch (HibernateException e) {
			LOGGER.error("Error", e);
			throw new GRDatabaseException(e);
		}
		return result;
	}

	@Override
	public String getRdxExperimentLibraryprepIdByResultId(String resultId) {
		Query query = getCurrentSession().createQuery(HQL_GET_LIBPRED_ID_BY_RESULT_ID);
		query.setInteger("resultId", new Integer(resultId));
		query.setMaxResults(1);
		// Returns null when no row matches the result id.
		Object libPrepId = query.uniqueResult();
		// Turns the numeric id into text, for example 42 becomes "42".
		return libPrepId == null ? null : libPrepId.toString();
	}

}
