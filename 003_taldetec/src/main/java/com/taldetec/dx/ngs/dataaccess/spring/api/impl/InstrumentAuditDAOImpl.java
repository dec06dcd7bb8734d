/*
 * Reads and saves RdxInstrumentaudit records through the current session from GenericDAOImpl,
 * turning Hibernate failures during reads into GRDatabaseException for callers.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.InstrumentAuditDAO;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstrumentAuditDAOImpl extends GenericDAOImpl implements
		InstrumentAuditDAO {

	/** The logger. */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(InstrumentAuditDAOImpl.class.getName());
	
	@Override
	public List<RdxInstrumentaudit> getAlarms(String name, String planShortId)
			throws GRDatabaseException {
		List<RdxInstrumentaudit> rdxInstrumentaudit = null;
		try {
			Criteria criteria = getCurrentSession().createCriteria(
					RdxInstrumentaudit.class);
			// Both planShortId and name must match; an empty list means there are no audit rows
			// for that pair.
			criteria.add(Restrictions.eq("planShortId", planShortId));
			criteria.add(Restrictions.eq("name", name));			
			rdxInstrumentaudit = criteria.list();
		} catch (HibernateException e) {
			LOGGER.error("error while getting ExperimentSample", e);
			// The HibernateException is logged and then wrapped, so callers see only
			// GRDatabaseException.
			throw new GRDatabaseException(e);
		}
		return rdxInstrumentaudit;
	}
	
	@Override
	public void saveOrUpdate(RdxInstrumentaudit instrumentaudit) throws GRDatabaseException {
		// Passes the record to the inherited saveOrUpdate with no extra handling.
		super.saveOrUpdate(instrumentaudit);
	}

}
