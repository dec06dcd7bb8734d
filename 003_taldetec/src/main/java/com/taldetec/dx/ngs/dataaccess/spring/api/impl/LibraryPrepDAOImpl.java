/*
 * Reads library preps (RdxLibraryprep), skipping soft-deleted ones except in
 * getLibraryPrepByLibraryPrep. Most queries select preps by a library-name substring through a
 * subquery on RdxLibrary. Some narrow that further to a batch, to an assay, or to preps not yet
 * linked to any experiment. Each paged list has a count method with the same where clause and no
 * ordering or paging, so a caller can pair a page with its total. Sort options are reduced to asc
 * or desc and a plain property path, then prefixed with rlp. and appended to the query text.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;

import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link LibraryPrepDAO}
 * 
 * 
 */
public class LibraryPrepDAOImpl extends RdxGenericDAOImpl implements
        LibraryPrepDAO {

    /*
     * (non-Javadoc)
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO#getLibraryPrepByLibraryPrepId
     * (long)
     */
    @Override
    public RdxLibraryprep getLibraryPrepByLibraryPrepId(long libraryPrepId) {
        Criteria criteria = getCurrentSession().createCriteria(
                RdxLibraryprep.class);
        criteria.add(Restrictions.eq("id", libraryPrepId));
        // Soft-deleted preps read as absent: the call returns null for them, just as for an
        // unknown id.
        criteria.add(Restrictions.eq("isDeleted", false));
        return (RdxLibraryprep) criteria.uniqueResult();
    }

    @Override
    public RdxLibraryprep getLibraryPrepByLibraryPrep(long libraryPrepId) {
        Criteria criteria = getCurrentSession().createCriteria(
                RdxLibraryprep.class);
        // With no isDeleted condition, this returns deleted preps too.
        criteria.add(Restrictions.eq("id", libraryPrepId));
        return (RdxLibraryprep) criteria.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.LibraryPrepDAO#
     * getLibraryPrepList(java.lang.String, int, int, java.lang.String, java.lang.String)
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<RdxLibraryprep> getLibraryPrepList(String name, int firstResult, int pageSize, String orderProperty, String orderDirection) {

        if (null == orderDirection) {
            orderDirection = "asc";
        }
        if (null == orderProperty) {
            orderProperty = "id";
        }
        // only a plain sort direction and property path may go into the query text
        if (!"asc".equalsIgnoreCase(orderDirection) && !"desc".equalsIgnoreCase(orderDirection)) {
            orderDirection = "asc";
        }
        // The check lets "rdxLibraryBatch.id" through, which the rlp. prefix turns into
        // rlp.rdxLibraryBatch.id; "id desc" fails and falls back to sorting by id.
        if (!orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            orderProperty = "id";
        }
        // A prep qualifies when at least one of its libraries has a name containing the search
        // text. A prep with several such libraries still appears once, because the match sits in a
        // subquery rather than a join.
        String sql = "select rlp from RdxLibraryprep rlp "
                + " where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) order by rlp."
                + orderProperty + " " + orderDirection;
        Query query = getCurrentSession().createQuery(sql);
        // Surrounding the name with % gives a contains match, so "abc" finds a library named
        // "xabcy".
        query.setParameter("libraryName", "%" + name + "%");
        query.setParameter("isDeleted", false);
        query.setFirstResult(firstResult);
        // Zero-based offset and page size, so 0 and 25 return the first 25 preps in the chosen
        // order.
        query.setMaxResults(pageSize);
        return query.list();
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public List<RdxLibraryprep> getLibraryPrepList(Set<Long> setFoundLibPrep) {
        String sql = "select rlp from RdxLibraryprep rlp "
                + " where rlp.isDeleted = :isDeleted "
                + "and rlp.id in ( :libraryPrepList )";
        Query query = getCurrentSession().createQuery(sql);
        // The set holds prep ids; ids of deleted preps are dropped by the isDeleted condition, so
        // the list can be shorter than the set.
        query.setParameterList("libraryPrepList", setFoundLibPrep);
        query.setParameter("isDeleted", false);
        return query.list();
    }

    @Override
    public long getLibraryPrepListCount(String name) {
        // Uses the same filters as the paged getLibraryPrepList, so this count equals the total
        // across its pages.
        String sql = "select count(*) from RdxLibraryprep rlp "
                + " where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName)";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("libraryName", "%" + name + "%");
        query.setParameter("isDeleted", false);
        return (Long) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxLibraryprep> getLibraryPrepTobePlannedList(String name,
            int firstResult, int pageSize,
            String orderProperty, String orderDirection) {
        if (null == orderDirection) {
            orderDirection = "asc";
        }
        if (null == orderProperty) {
            orderProperty = "id";
        }
        // only a plain sort direction and property path may go into the query text
        if (!"asc".equalsIgnoreCase(orderDirection) && !"desc".equalsIgnoreCase(orderDirection)) {
            orderDirection = "asc";
        }
        if (!orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            orderProperty = "id";
        }

        // A prep counts as still to be planned when no RdxExperimentLibraryprep row points at it.
        // The IS NOT NULL in the subquery matters: in SQL, NOT IN against a list holding a null is
        // never true, so one link row without a library prep would empty the result.
        String sql = "select rlp from RdxLibraryprep rlp "
                + " where rlp.isDeleted = :isDeleted "
                + "and rlp.id not in(select  exp.rdxLibraryprep.id  from RdxExperimentLibraryprep exp where exp.rdxLibraryprep.id IS NOT NULL) "
                + "and id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) order by rlp."
                + orderProperty + " " + orderDirection;

        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("libraryName", "%" + name + "%");
        query.setParameter("isDeleted", false);
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getLibraryPrepListTobePlannedListCount(String name) {
        // Mirrors the where clause of getLibraryPrepTobePlannedList, so this total and the pages
        // agree.
        String sql = "select count(*) from RdxLibraryprep rlp "
                + " where rlp.isDeleted = :isDeleted "
                + "and rlp.id not in(select  exp.rdxLibraryprep.id  from RdxExperimentLibraryprep exp where exp.rdxLibraryprep.id IS NOT NULL) "
                + "and id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName)";

        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("libraryName", "%" + name + "%");
        query.setParameter("isDeleted", false);
        return (Long) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxLibraryprep> getLibraryPrepByBatchId(Integer batchId,
            String libraryName, int firstResult, int pageSize,
            String orderProperty, String orderDirection) {
        if (null == orderDirection) {
            orderDirection = "asc";
        }
        if (null == orderProperty) {
            orderProperty = "id";
        }
        // only a plain sort direction and property path may go into the query text
        if (!"asc".equalsIgnoreCase(orderDirection) && !"desc".equalsIgnoreCase(orderDirection)) {
            orderDirection = "asc";
        }
        if (!orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            orderProperty = "id";
        }
        // The batch condition follows rlp.rdxLibraryBatch, so preps with no batch never match.
        String sql = "select rlp from RdxLibraryprep rlp "
                + "where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) "
                + "and rlp.rdxLibraryBatch.id = :batchId order by rlp."
                + orderProperty + " " + orderDirection;
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("batchId", batchId);
        query.setParameter("libraryName", "%" + libraryName + "%");
        query.setParameter("isDeleted", false);
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getLibraryPrepByBatchIdCount(Integer batchId,
            String libraryName) {
        // Same conditions as getLibraryPrepByBatchId without ordering or paging, so the count
        // matches the rows across its pages.
        String sql = "select count(*) from RdxLibraryprep rlp "
                + "where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) "
                + "and rlp.rdxLibraryBatch.id = :batchId";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("batchId", batchId);
        query.setParameter("libraryName", "%" + libraryName + "%");
        query.setParameter("isDeleted", false);
        return (Long) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxLibraryprep> getLibraryPrepByAssayId(Integer assayId,
            String libraryName, int firstResult, int pageSize,
            String orderProperty, String orderDirection) {
        if (null == orderDirection) {
            orderDirection = "asc";
        }
        if (null == orderProperty) {
            orderProperty = "id";
        }
        // only a plain sort direction and property path may go into the query text
        if (!"asc".equalsIgnoreCase(orderDirection) && !"desc".equalsIgnoreCase(orderDirection)) {
            orderDirection = "asc";
        }
        if (!orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            orderProperty = "id";
        }
        // rlp.rdxLibraryBatch.rdxAssay.id reaches the assay through the prep's batch. The implicit
        // path joins are inner joins, so a prep without a batch, or whose batch has no assay, is
        // left out.
        String sql = "select rlp from RdxLibraryprep rlp "
                + "where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) "
                + "and rlp.rdxLibraryBatch.rdxAssay.id = :assayId order by rlp."
                + orderProperty + " " + orderDirection;
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("assayId", assayId);
        query.setParameter("libraryName", "%" + libraryName + "%");
        query.setParameter("isDeleted", false);
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getLibraryPrepByAssayIdCount(Integer assayId,
            String libraryName) {
        // Same conditions as getLibraryPrepByAssayId, counted without ordering or paging.
        String sql = "select count(*) from RdxLibraryprep rlp "
                + "where rlp.isDeleted = :isDeleted "
                + "and rlp.id in (select rl.rdxLibraryprep.id from RdxLibrary rl where rl.libraryName like :libraryName) "
                + "and rlp.rdxLibraryBatch.rdxAssay.id = :assayId";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("assayId", assayId);
        query.setParameter("libraryName", "%" + libraryName + "%");
        query.setParameter("isDeleted", false);
        return (Long) query.uniqueResult();
    }

}
