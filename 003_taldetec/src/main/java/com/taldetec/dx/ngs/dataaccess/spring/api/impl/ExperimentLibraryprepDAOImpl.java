/*
 * Reads and deletes RdxExperimentLibraryprep records through the current Hibernate session, using
 * Criteria queries, inline HQL and named queries. Most lookups filter on the ids of linked
 * experiment, assay, specimen, library prep, result or analysis records. Several list methods have
 * a count partner, and for completed runs and results info the count repeats the list's filter
 * word for word so totals match the pages. Every caller-supplied sort order in HQL passes through
 * orderClause before it is spliced into query text. Apart from the logger no state is held; each
 * call works on whatever session getCurrentSession returns.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.support.DataAccessUtils;

/**
 * DAO over RdxExperimentLibraryprep; the session comes from GenericDAOImpl's getCurrentSession.
 */
public class ExperimentLibraryprepDAOImpl extends GenericDAOImpl implements ExperimentLibraryprepDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(ExperimentLibraryprepDAOImpl.class
            .getName());

    /**
     * Accepts a property path of dot-separated identifiers and a direction that is asc or desc in
     * any letter case, or blank. Anything else, including null for either argument, throws
     * IllegalArgumentException. Example: ("es.id", "DESC") returns "es.id DESC", while ("es id",
     * "asc") fails the first pattern. Surrounding whitespace passes both patterns and is kept in
     * the result.
     */
    private static String orderClause(String orderProperty, String orderDirection) {
        if (orderProperty == null
                || !orderProperty.matches("\\s*[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*\\s*")
                || orderDirection == null || !orderDirection.matches("\\s*((?i)asc|desc)?\\s*")) {
            throw new IllegalArgumentException("Invalid sort order");
        }
        // The result is concatenated straight into HQL, so the two pattern checks above are what
        // limit it to a plain path and direction.
        return orderProperty + " " + orderDirection;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentLibraryprepByExpId(final Integer expId)
            throws GRDatabaseException {
        // Any HibernateException is logged and rethrown as the checked GRDatabaseException.
        try {
            final Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
            criteria.add(Restrictions.eq("rdxExperiment.id", expId));
            return criteria.list();
        } catch (final HibernateException e) {
            LOGGER.error("error while getting ExperimentSample", e);
            throw new GRDatabaseException(e);
        }
    }

    @Override
    public void deleteRdxExperimentLibraryprepById(Integer id) throws GRDatabaseException {
        try {
            // A bulk HQL delete runs directly against the table: it skips entity-level cascades
            // and does not touch instances already loaded in the session.
            String hql = "delete from RdxExperimentLibraryprep as r where r.id = " + id;

            Query query = getCurrentSession().createQuery(hql);
            query.executeUpdate();
        } catch (HibernateException e) {
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentLibraryprepByLibraryprepId(Long libraryprepId)
            throws GRDatabaseException {
        try {
            Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
            criteria.add(Restrictions.eq("rdxLibraryprep.id", libraryprepId));
            return criteria.list();
        } catch (HibernateException e) {
            LOGGER.error("error while getting ExperimentSample", e);
            throw new GRDatabaseException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentSamplesByExperimentAndAssayId(final int experimentId,
            final int assayId) {
        // There is no try block here, so a HibernateException reaches the caller unwrapped.
        final Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        criteria.add(Restrictions.eq("rdxExperiment.id", experimentId));
        criteria.add(Restrictions.eq("rdxAssay.id", assayId));
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getCompletedRunsAndResults(String specimenId, int firstResult,
            int pageSize, String orderProperty, String orderDirection) {
        // Keeps rows whose assay is not a reanalysis assay and whose specimen id contains the
        // search text, and that have a non-empty one-touch status, pgm status or results name.
        // Grouping by specimen and assay gives one row per pair.
        String sql = "select es from "
                + RdxExperimentLibraryprep.class.getSimpleName()
                + " es"
                + " where es.rdxAssay.isReanalysisAssay=false and es.rdxSpecimen.specimenId like :specimenId"
                + " and (es.rdxExperiment.oneTouchStatus !='' or es.rdxExperiment.pgmStatus != ''"
                + " or es.rdxResults.resultsName != '') group by es.rdxSpecimen.id, es.rdxAssay.id"
                + "  order by " + orderClause(orderProperty, orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        // The % wrapping makes this a substring match, so "123" matches "A123B". Any % or _ inside
        // specimenId also acts as a wildcard.
        query.setParameter("specimenId", "%" + specimenId + "%");
        // firstResult is a zero-based row offset and pageSize caps the rows returned.
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public Integer getCompletedRunsAndResultsCount(String specimenId) {

        // Uses the same filter and grouping as getCompletedRunsAndResults, minus the order clause,
        // so the count lines up with that method's pages.
        String sql = "select count(*) from "
                + RdxExperimentLibraryprep.class.getSimpleName()
                + " es where es.rdxAssay.isReanalysisAssay=false and es.rdxSpecimen.specimenId like :specimenId "
                + " and (es.rdxExperiment.oneTouchStatus !='' or es.rdxExperiment.pgmStatus != ''"
                + " or es.rdxResults.resultsName != '')  group by es.rdxSpecimen.id, es.rdxAssay.id";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("specimenId", "%" + specimenId + "%");
        // one row per specimen/assay group, so the row count is the group count
        return query.list().size();
    }

    @Override
    public Long getResultCount(Integer specimenId, Integer assayId) {
        // Counts the specimen's rows that have a non-empty results name and whose assay is either
        // assayId itself or an assay whose own rdxAssay link points to assayId. Example: assayId 5
        // matches assay 5 and any assay linked to 5.
        String sql = "select count(*) from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " rdxe where rdxe.rdxSpecimen.id =:specimenId "
                + "and rdxe.rdxAssay.id in (select rdxa.id from RdxAssay"
                + " rdxa where rdxa.id = :assayId  or rdxa.rdxAssay.id =:assayId)"
                + " and rdxe.rdxResults.resultsName != ''";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("specimenId", specimenId);
        query.setParameter("assayId", assayId);
        // count(*) in HQL yields a Long, and without grouping there is exactly one row.
        return (Long) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getResultsInfo(Integer assayId, Integer specimenId) {
        // Same assay matching as getResultsInfoCount plus the status/results filter; this overload
        // is neither paged nor ordered.
        String sql = "select rdxe from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " rdxe where rdxe.rdxSpecimen.id =:specimenId "
                + "and (rdxe.rdxExperiment.oneTouchStatus !='' or rdxe.rdxExperiment.pgmStatus != ''" + " "
                + "or rdxe.rdxResults.resultsName != '') "
                + "and rdxe.rdxAssay.id in (select rdxa.id from RdxAssay"
                + " rdxa where rdxa.id =:assayId " + "  " + " or rdxa.rdxAssay.id =:assayId )";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("specimenId", specimenId);
        query.setParameter("assayId", assayId);
        return query.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getResultsByAnalysisId(String analysisId) {
        Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        // The analysis id is compared as a String.
        criteria.add(Restrictions.eq("analysis.id", analysisId));
        return criteria.list();
    }

    @Override
    public Long getExperimentLibraryprepCountByAssayId(Integer assayId) {
        Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        criteria.add(Restrictions.eq("rdxAssay.id", assayId));
        // The rowCount projection turns the query into a single Long count.
        return (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getVerificationRuns(String orderDirection, String orderProperty) {

        String sql = "select es from " + RdxExperimentLibraryprep.class.getSimpleName() + " es"
                + " where es.rdxAssay.ir40Workflow.workflowApplicationType.applicationType =:applicationType "
                + " order by " + orderClause(orderProperty, orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        // Limits rows to assays whose workflow application type equals the VERIFICATION constant's
        // value.
        query.setParameter("applicationType", DxConstants.APPLICATION_TYPE.VERIFICATION.getValue());
        return query.list();
    }

    @Override
    public RdxExperimentLibraryprep getExperimentLibraryPrepByResultId(Integer resultId) {
        Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        criteria.add(Restrictions.eq("rdxResults.id", resultId));
        // Spring's DataAccessUtils.uniqueResult returns null for an empty list and throws
        // IncorrectResultSizeDataAccessException when more than one distinct instance comes back.
        return (RdxExperimentLibraryprep) DataAccessUtils.uniqueResult(criteria.list());
    }

    /**
     * Paged and ordered form of getResultsInfo; as in getVerificationRuns, direction is declared
     * before property.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getResultsInfo(Integer assayId, Integer specimenId, int firstResult,
            int pageSize, String orderDirection, String orderProperty) {
        String sql = "select rdxe from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " rdxe where rdxe.rdxSpecimen.id =:specimenId "
                + "and (rdxe.rdxExperiment.oneTouchStatus !='' or rdxe.rdxExperiment.pgmStatus != ''" + " "
                + "or rdxe.rdxResults.resultsName != '') "
                + "and rdxe.rdxAssay.id in (select rdxa.id from RdxAssay"
                + " rdxa where rdxa.id =:assayId " + "  " + " or rdxa.rdxAssay.id =:assayId ) " + "order by "
                + orderClause(orderProperty, orderDirection);
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("specimenId", specimenId);
        query.setParameter("assayId", assayId);
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

    @Override
    public Long getResultsInfoCount(Integer assayId, Integer specimenId) {
        // Mirrors the where clause of the paged getResultsInfo, with no grouping, so uniqueResult
        // gives the total row count for paging.
        String sql = "select count(*) from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " " + "rdxe where rdxe.rdxSpecimen.id =:specimenId "
                + "and (rdxe.rdxExperiment.oneTouchStatus !='' or rdxe.rdxExperiment.pgmStatus != ''" + " "
                + "or rdxe.rdxResults.resultsName != '') "
                + "and rdxe.rdxAssay.id in (select rdxa.id from RdxAssay"
                + " rdxa where rdxa.id =:assayId " + "  " + " or rdxa.rdxAssay.id =:assayId ) ";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("specimenId", specimenId);
        query.setParameter("assayId", assayId);
        return (Long) query.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentLibraryprepBySpecimenId(Integer specimenId)
            throws GRDatabaseException {
        try {
            String sql = "select rdxe from " + RdxExperimentLibraryprep.class.getSimpleName()
                    + " rdxe where rdxe.rdxSpecimen.id =:specimenId";
            Query query = getCurrentSession().createQuery(sql);
            query.setParameter("specimenId", specimenId);
            return query.list();
        } catch (HibernateException e) {
            LOGGER.error("error while getting ExperimentSample", e);
            throw new GRDatabaseException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentsByResultIds(Set<Integer> resultIds, int firstResult,
            int pageSize, String orderProperty, String orderDirection) throws GRDatabaseException {
        try {
            Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
            // The alias is an inner join, so records without a linked result never match.
            criteria.createAlias("rdxResults", "rr");
            Criterion resultIdCriterion = Restrictions.in("rr.id", resultIds);
            criteria.add(resultIdCriterion);
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(pageSize);
            return criteria.list();
        } catch (HibernateException e) {
            LOGGER.error("Error while getting experiment library prep by result Ids {}", e);
            throw new GRDatabaseException(e);
        }
    }

    @Override
    public long getTotalCountForExperimentLibraryPrepsForPanel(String panelId, String specimenId,
            Map<String, Double> qcmap) throws GRDatabaseException {
        try {
            // i is the next zero-based positional index and moves on after each bind. Example:
            // with a specimen id and two QC entries, indices 0 to 8 are bound (nine parameters);
            // without a specimen id, 0 to 7.
            int i = 0;
            Query query = null;
            // A null or empty specimenId picks the panel-only named query, which takes no specimen
            // parameter.
            if (null != specimenId && specimenId.length() > 0) {
                query = getCurrentSession().getNamedQuery("countRdxExpBySpecimenAndPanel");
            } else {
                query = getCurrentSession().getNamedQuery("countRdxExpByPanel");
            }
            query.setParameter(i++, panelId);
            query.setParameter(i++, Constants.AnalysisStatus.COMPLETED.getValue());
            query.setParameter(i++, "DNA");
            query.setParameter(i++, "DNA+RNA");
            // The specimen pattern must come right after the four fixed values and before the QC
            // pairs, matching the order the positions are bound in.
            if (null != specimenId && specimenId.length() > 0) {
                query.setParameter(i++, "%" + specimenId + "%");
            }
            // each QC entry binds a name parameter followed by its threshold
            Iterator<Map.Entry<String, Double>> iterator = qcmap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = iterator.next();
                query.setParameter(i++, mapEntry.getKey());
                query.setParameter(i++, mapEntry.getValue());
            }
            // The cast assumes the named count query returns a single Long.
            return (Long) query.uniqueResult();
        } catch (final HibernateException e) {
            LOGGER.error("Error while getting experiments library prep {}", e);
            throw new GRDatabaseException(e);
        }

    }

    @Override
    public List<RdxExperimentLibraryprep> searchExperimentLibraryPrepsForPanel(String panelId,
            String specimenId, int firstResult, int pageSize, String orderProperty, String orderDirection,
            Map<String, Double> qcmap) throws GRDatabaseException {
        // Binds parameters in exactly the same order as
        // getTotalCountForExperimentLibraryPrepsForPanel, so the page query and the count query
        // see the same values at the same positions.
        try {
            int i = 0;
            Query query = null;
            if (null != specimenId && specimenId.length() > 0) {
                query = getCurrentSession().getNamedQuery("findRdxExpBySpecimenAndPanel");
            } else {
                query = getCurrentSession().getNamedQuery("findRdxExpByPanel");
            }
            query.setParameter(i++, panelId);
            query.setParameter(i++, Constants.AnalysisStatus.COMPLETED.getValue());
            query.setParameter(i++, "DNA");
            query.setParameter(i++, "DNA+RNA");
            if (null != specimenId && specimenId.length() > 0) {
                query.setParameter(i++, "%" + specimenId + "%");
            }
            Iterator<Map.Entry<String, Double>> iterator = qcmap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = iterator.next();
                query.setParameter(i++, mapEntry.getKey());
                query.setParameter(i++, mapEntry.getValue());
            }
            // Paging is set after all parameters are bound and applies to the rows of the named
            // query.
            query.setFirstResult(firstResult);
            query.setMaxResults(pageSize);
            return query.list();
        } catch (final HibernateException e) {
            LOGGER.error("Error while getting experiments library prep {}", e);
            throw new GRDatabaseException(e);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentLibraryPrepsForResults(Set<Integer> resultIds) {
        String sql = "select es from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " es where es.rdxResults.id in ( :resultIds )";
        Query query = getCurrentSession().createQuery(sql);
        // setParameterList expands the set into the in ( ... ) list, one bound value per element.
        query.setParameterList("resultIds", resultIds);
        return query.list();
    }

    @Override
    public Long getExperimentCount(String panelId) {
        // Joins assay, then its region reference file, then results, and counts rows whose
        // reference file id equals panelId and whose analysis status is COMPLETED.
        Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        criteria.createAlias("rdxAssay", "ra");
        criteria.createAlias("ra.ir40ReferencefileByRegionfile", "rfile");
        Criterion panelCriterion = Restrictions.eq("rfile.referenceFileId", panelId);
        criteria.createAlias("rdxResults", "rr");
        Criterion resultAnalysisCriterion = Restrictions.eq("rr.analysisStatus",
                Constants.AnalysisStatus.COMPLETED.getValue());
        Criterion c1 = Restrictions.and(panelCriterion, resultAnalysisCriterion);
        criteria.add(c1);
        return (Long) criteria.setProjection(Projections.rowCount()).uniqueResult();
    }

    @Override
    public List<RdxExperimentLibraryprep> getExperimentLibraryPrepsBySpecimenId(
            Set<Integer> specimenIds) {
        // Returns every record whose specimen id is in the given set, expanded by
        // setParameterList.
        String sql = "select es from " + RdxExperimentLibraryprep.class.getSimpleName()
                + " es where es.rdxSpecimen.id in ( :specimenIds )";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameterList("specimenIds", specimenIds);
        return query.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxExperimentLibraryprep> getExperimentListForArchive(int months)
    {
        try
        {
            // Both aliases are inner joins, so records without an analysis or a result are
            // excluded.
            Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
            criteria.createAlias("analysis", "analysis");

            criteria.createAlias("rdxResults", "result");
            // The cutoff is the current time minus the given number of months. Calendar rolls the
            // year back when needed and clamps a day past the end of the target month to that
            // month's last day.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            cal.add(Calendar.MONTH, -(months));
            Date lastday = cal.getTime();

            LOGGER.info("Archiving  Run before " + lastday + "date");
            // Matches runs whose analysis completed or failed on or before the cutoff and whose
            // result is not yet archived. A null completedOn or failedOn never satisfies its le
            // test.
            Criterion completed = Restrictions.le("analysis.completedOn", lastday);
            Criterion failed = Restrictions.le("analysis.failedOn", lastday);
            Criterion analysisCriterion = Restrictions.or(completed, failed);
            Criterion archived = Restrictions.eq("result.isArchived", false);
            Criterion criterion = Restrictions.and(analysisCriterion, archived);
            criteria.add(criterion);
            return criteria.list();
        }
        catch (HibernateException e)
        {
            LOGGER.error("error while getting incomplete runs", e);
            // Wraps the failure in RDXException with the generic error code; the method declares
            // no checked exceptions, so RDXException must be unchecked.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

    }
    
    @Override
    public RdxExperimentLibraryprep getRdxExperimentLibraryprepById(Integer id) {
        Criteria criteria = getCurrentSession().createCriteria(RdxExperimentLibraryprep.class);
        criteria.add(Restrictions.eq("id", id));
        // Criteria.uniqueResult returns null when no row matches and throws when more than one
        // does.
        return (RdxExperimentLibraryprep)criteria.uniqueResult();
    }

    @Override
    public RdxExperimentLibraryprep getExperimentLibraryPrepByLibrarypreIdExpIdAssayId(int expId, int assayId,
            long libraryPrepId) {
        // Matches a single record by experiment, assay and library prep ids together.
        String queryString ="select rel from "+RdxExperimentLibraryprep.class.getSimpleName() +" rel where rel.rdxExperiment.id =:expId and rel.rdxAssay.id =:assayId and rdxLibraryprep.id =:libraryPrepId";
        
        Query query = getCurrentSession().createQuery(queryString);
        query.setParameter("expId", expId);
        query.setParameter("assayId", assayId);
        query.setParameter("libraryPrepId", libraryPrepId);
        
        // Returns null when nothing matches; more than one match makes uniqueResult throw
        // NonUniqueResultException.
        return (RdxExperimentLibraryprep)query.uniqueResult();
    }
}
