/*
 * Runs Hibernate Criteria searches for any entity class. getCriteria opens a criteria on the
 * current session, and the caller adds restrictions to it. The same object is then run by
 * getByCriteria for the matching rows or by getCount for their total.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.SearchEngineDAO;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

/**
 * The Class represents the implementation of {@link SearchEngineDAO}.
 * 
 */
public class SearchEngineDAOImpl extends GenericDAOImpl implements
        SearchEngineDAO {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.SearchEngineDAO#getCriteria(java
     * .lang.Class)
     */
    @Override
    public Criteria getCriteria(final Class cls) {
        return getCurrentSession().createCriteria(cls);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.SearchEngineDAO#getByCriteria(
     * org.hibernate.Criteria)
     */
    @Override
    public List getByCriteria(final Criteria criteria) {
        return criteria.list();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.SearchEngineDAO#getCount(org.hibernate
     * .Criteria)
     */
    @Override
    public Long getCount(final Criteria criteria) {
        // The row-count projection is set on the caller's criteria itself, so afterwards that
        // criteria yields a count instead of entities. Run getByCriteria first, or build a fresh
        // criteria for each call.
        return (Long) criteria.setProjection(Projections.rowCount())
                .uniqueResult();
    }
}
