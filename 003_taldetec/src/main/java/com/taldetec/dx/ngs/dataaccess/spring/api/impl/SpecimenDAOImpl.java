/*
 * Serves paged, filtered lists of non-deleted specimens and single-specimen lookups, using HQL or
 * Criteria on the current Hibernate session. The paged queries come in groups that share one
 * filter: all specimens, allocation-pending (not yet referenced by a library prep), report-pending
 * and extraction-pending. Each group has a count method that repeats the filter of its sorted
 * list, so callers can show page totals. Sorted overloads build the order by clause as text,
 * passing the property through checkOrderProperty and the direction through toOrderDirection;
 * every other value is bound as a named parameter.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class SpecimenDAOImpl extends RdxGenericDAOImpl implements SpecimenDAO {

    /**
     * Rejects an order property that is not a plain (dotted) property name,
     * since it is concatenated into the query.
     */
    private static String checkOrderProperty(String orderProperty) {
        // The pattern needs a leading letter or underscore followed only by letters, digits,
        // underscores or dots. So "specimenId" passes, while "specimenId desc" fails on its space;
        // a null value is returned unchanged.
        if (orderProperty != null && !orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            throw new IllegalArgumentException("Invalid order property: " + orderProperty);
        }
        return orderProperty;
    }

    /**
     * Maps the requested direction to "desc" or "asc" so that only these
     * keywords reach the query.
     */
    private static String toOrderDirection(String orderDirection) {
        // The comparison ignores case, so "DESC" gives "desc", while null, "asc" or any other text
        // gives "asc".
        return "desc".equalsIgnoreCase(orderDirection) ? "desc" : "asc";
    }

    /**
     * Pages through non-deleted specimens whose specimenId contains the given text anywhere, with
     * no order by clause.
     */
    @Override
    public List<RdxSpecimen> getSpecimenList(String specimenId, int firstResult,
            int pageSize) {
        String sql = "select es from RdxSpecimen es where es.isDeleted = :isDeleted and es.specimenId like :specimenId";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        // The surrounding percent signs make a substring match: "AB1" matches "XAB12", and an
        // empty string matches every specimen.
        query.setParameter("specimenId", "%" + specimenId + "%");
        // firstResult is a zero-based row offset and pageSize the row limit, so 20 and 10 return
        // the 21st to 30th matching rows.
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    /**
     * Uses the same filter as the overload without sorting, then sorts by the checked property and
     * direction. A property that fails the check throws IllegalArgumentException before any query
     * is created.
     */
    @Override
    public List<RdxSpecimen> getSpecimenList(String specimenId, int firstResult,
            int pageSize, String orderProperty, String orderDirection) {
        String sql = "select es from RdxSpecimen es where "
                        + "es.isDeleted = :isDeleted " + "and es.specimenId like :specimenId"
                        + " order by " + checkOrderProperty(orderProperty) + " "
                        + toOrderDirection(orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getSpecimenListCount(String specimenId) {
        // Counts with the same filter as getSpecimenList, so the total matches its pages; count(*)
        // yields a Long that is unboxed on return.
        String sql = "select count(*) from RdxSpecimen es where es.isDeleted = :isDeleted and es.specimenId like :specimenId";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        return (long) query.uniqueResult();
    }

    @Override
    public List<RdxSpecimen> getSpecimenToBeAllocated(String specimenId,
            int firstResult, int pageSize) {
        // The subquery leaves out every specimen already referenced by an RdxLibraryprep row,
        // keeping only those not yet allocated.
        String sql = "select es from RdxSpecimen es where "
                        + "es.isDeleted = :isDeleted "
                         + "and es.specimenId like :specimenId "
                         + "and es.id not in (select rlp.rdxSpecimen.id from RdxLibraryprep rlp)";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public List<RdxSpecimen> getSpecimenToBeAllocated(String specimenId,
            int firstResult, int pageSize, String orderProperty,
            String orderDirection) {
        String sql = "select es from RdxSpecimen es where "
                        + "es.isDeleted = :isDeleted "
                        + "and es.specimenId like :specimenId "
                        + "and es.id not in (select rlp.rdxSpecimen.id from RdxLibraryprep rlp)"
                        + " order by es."
                        + checkOrderProperty(orderProperty)
                        + " "
                        + toOrderDirection(orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getSpecimenToBeAllocatedCount(String specimenId) {
        // Repeats the allocation filter of getSpecimenToBeAllocated, so this total matches its
        // pages.
        String sql = "select count(*) from RdxSpecimen es where "
                        + "es.isDeleted = :isDeleted "
                        + "and es.specimenId like :specimenId "
                        + "and es.id not in (select rlp.rdxSpecimen.id from RdxLibraryprep rlp)";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        return (long) query.uniqueResult();
    }

    @Override
    public List<RdxSpecimen> getSpecimenToBeReported(String specimenId,
            int firstResult, int pageSize) {
        // Joining the rdxExperimentLibrarypreps collection yields one row per matching library
        // prep. A specimen with several preps whose results have a generated report can therefore
        // appear more than once in a page.
        String sql = "select es from RdxSpecimen es, es.rdxExperimentLibrarypreps relp where "
                        + "es.isDeleted = :isDeleted "
                        + "and es.specimenId like :specimenId "
                        + "and relp.rdxResults is not null and relp.rdxResults.isReportGenerated = :isReportGenerated   ";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setParameter("isReportGenerated", true);
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public List<RdxSpecimen> getSpecimenToBeReported(String specimenId,
            int firstResult, int pageSize, String orderProperty,
            String orderDirection) {
        
        // Joins specimen, library prep, experiment and result through their id conditions. A row
        // is kept only when the linked result's reportStatus is not 'Created' and the linked
        // experiment has a oneTouchStatus. Each qualifying combination is one row, so a specimen
        // linked to several can repeat.
        String sql = "select spec from RdxSpecimen spec, RdxExperimentLibraryprep expLib, RdxExperiment exp ,RdxResults res where "
                + "spec.id=expLib.rdxSpecimen.id and "
                + "expLib.rdxResults.id = res.id and res.reportStatus!='Created' and "
                + "expLib.rdxExperiment.id=exp.id and "
                + "exp.oneTouchStatus is not null and  "
                + "spec.isDeleted =:isDeleted "
                + "and spec.specimenId like :specimenId "
                + " order by "
                + "spec."
                + checkOrderProperty(orderProperty) + " " + toOrderDirection(orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getSpecimenToBeReportedCount(String specimenId) {
        // Counts the joined rows of the sorted getSpecimenToBeReported query rather than distinct
        // specimens, so the total matches the rows that query pages through.
        String sql = "select count(*) from RdxSpecimen spec, RdxExperimentLibraryprep expLib, RdxExperiment exp ,RdxResults res where "
                + "spec.id=expLib.rdxSpecimen.id and "
                + "expLib.rdxResults.id = res.id and res.reportStatus!='Created' and "
                + "expLib.rdxExperiment.id=exp.id and "
                + "exp.oneTouchStatus is not null and  "
                + "spec.isDeleted =:isDeleted "
                + "and spec.specimenId like :specimenId"; 
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        return (long) query.uniqueResult();
    }

    @Override
    public RdxSpecimen getSpecimenBySpecimenId(String specimenId) {
        Criteria criteria = getCurrentSession().createCriteria(
                RdxSpecimen.class);
        // Exact match on specimenId among non-deleted specimens; uniqueResult gives null when none
        // matches and throws when several do.
        criteria.add(Restrictions.eq("specimenId", specimenId));
        criteria.add(Restrictions.eq("isDeleted", false));
        return (RdxSpecimen) criteria.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO#getBySpecimenId(
     * java.lang.String)
     */
    @Override
    public RdxSpecimen getBySpecimenId(String specimenId) {
        Criteria criteria = getCurrentSession().createCriteria(
                RdxSpecimen.class);
        // like uses specimenId as a pattern without adding wildcards. Plain text therefore matches
        // exactly, while any percent sign or underscore the caller passes acts as a wildcard. More
        // than one match makes uniqueResult throw.
        criteria.add(Restrictions.like("specimenId", specimenId));
        criteria.add(Restrictions.eq("isDeleted", false));
        return (RdxSpecimen) criteria.uniqueResult();
    }

	@Override
	public List<RdxSpecimen> getSpecimenList(List<Integer> specimenIds) {
		List<RdxSpecimen> rdxSpecimenList = null;
		// Copying the ids into a set drops duplicates before they reach the IN list.
		Set<Integer> ids = new HashSet<Integer>(specimenIds);
		// An empty id collection skips the query, and the null check below then returns a new
		// empty list.
		if (ids != null && !ids.isEmpty()) {
			Criteria criteria = this.getCurrentSession().createCriteria(
					RdxSpecimen.class);
			criteria.add(Restrictions.in("id", ids));
			// Keeps each specimen once even if the query returns it in several rows; the order
			// below then sorts by specimenId ascending.
			criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
			Order hibernateOrder = null;
			hibernateOrder = Order.asc("specimenId");
			criteria.addOrder(hibernateOrder);
			rdxSpecimenList = criteria.list();
		}
		if (rdxSpecimenList == null) {
			rdxSpecimenList = new ArrayList<RdxSpecimen>();
		}
		return rdxSpecimenList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxSpecimen> getSpecimenListBySpecimenId(List<String> specimenIds) {
		List<RdxSpecimen> rdxSpecimenList = null;
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxSpecimen.class);
		// Unlike the id-based list, this applies no isDeleted filter, no de-duplication and no
		// ordering.
		criteria.add(Restrictions.in("specimenId", specimenIds));
		rdxSpecimenList = criteria.list();
		if (rdxSpecimenList == null) {
			rdxSpecimenList = new ArrayList<RdxSpecimen>();
		}
		return rdxSpecimenList;
	}

    @Override
    public List<RdxSpecimen> getSpecimenToBeExtracted(String specimenId,
            int firstResult, int pageSize, String orderProperty,
            String orderDirection) {
        // Extraction-pending means extractionKit is null or an empty string; both count as no kit.
        String sql = "select es from RdxSpecimen es where "
                + "es.isDeleted = :isDeleted " + "and es.specimenId like :specimenId "
                + "and (es.extractionKit is NULL or es.extractionKit = '') " + "order by es."
                + checkOrderProperty(orderProperty) + " " + toOrderDirection(orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public long getSpecimenToBeExtractedCount(String specimenId) {
        // Repeats the extraction filter, so this total matches the pages of
        // getSpecimenToBeExtracted.
        String sql = "select count(*) from RdxSpecimen es where " + "es.isDeleted = :isDeleted "
                + "and es.specimenId like :specimenId " + "and (es.extractionKit is NULL or es.extractionKit = '') ";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("isDeleted", false);
        query.setParameter("specimenId", "%" + specimenId + "%");
        return (long) query.uniqueResult();
    }

}
