/*
 * Loads the sign-off records of one result by matching the id of their rdxResults association. It
 * logs any Hibernate failure, then rethrows it as the data-access exception that callers declare.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class SignOffDAOImpl.
 */
public class SignOffDAOImpl extends GenericDAOImpl implements SignOffDAO {

    /** The Constant LOGGER. */
    private static final Logger LOGGER = LoggerFactory.getLogger(SignOffDAOImpl.class
            .getName());

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO#getByResultId(java
     * .lang.Integer)
     */
    @Override
    public List<RdxSignOff> getByResultId(final Integer resultId)
            throws GRDatabaseException {
        try {
            Criteria criteria = getCurrentSession().createCriteria(
                    RdxSignOff.class);
            // The dotted path compares the associated result's identifier directly, so no alias or
            // join is declared. A result with no sign-offs gives an empty list.
            criteria.add(Restrictions.eq("rdxResults.id", resultId));
            return criteria.list();
        } catch (HibernateException e) {
            // The exception is passed last, so SLF4J logs it with its stack trace while resultId
            // fills the single placeholder.
            LOGGER.error("Error while getting rdx sign off by result id {}", resultId, e);
            throw new GRDatabaseException(e);
        }
    }
}
