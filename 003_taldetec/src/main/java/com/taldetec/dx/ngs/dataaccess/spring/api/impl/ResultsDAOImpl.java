/*
 * Queries run results for maintenance jobs: lookup by key or by name prefix, failed installation
 * or custom runs whose raw data is still kept, results older than a cutoff for raw-data cleanup or
 * archiving, and restored data due for deletion. Each time-based query computes its cutoff from
 * the current clock with Calendar and compares a timestamp column against it with less-or-equal.
 * Hibernate failures in the incomplete-run and time-based queries are logged and rethrown as
 * RDXException with the generic error code.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.entities.RdxResults;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResultsDAOImpl extends RdxGenericDAOImpl implements ResultsDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(ResultsDAOImpl.class.getName());

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO#loadResult(java .lang.Integer)
     */

    @Override
    public RdxResults loadResult(final Integer id) {
        // Session.get returns null when no result has this id instead of throwing.
        return (RdxResults) getCurrentSession().get(RdxResults.class, id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxResults> getResultListContainingReportName(final String reportName) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxResults.class);
        // MatchMode.START appends %, so this is a prefix match on resultsName. For example "RUN_1"
        // also matches "RUN_12", and % or _ inside reportName still act as wildcards.
        criteria.add(Restrictions.like("resultsName", reportName, MatchMode.START));
        return criteria.list();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxResults> getInCompleteRuns() {

        try {
            final Criteria criteria = getCurrentSession().createCriteria(RdxResults.class);
            // Only experiments whose assay template type display value is one of these three are
            // considered.
            final String[] templateTypes =
                    { DxConstants.TEMPLATE_TYPES.CUSTOM.getValue(),
                            DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue(),
                            DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue() };

            // The aliases inner-join experiment, assay and template types, so results lacking any
            // of these links are dropped.
            criteria.createAlias("rdxExperiment", "re");
            criteria.createAlias("re.rdxAssay", "ra");
            criteria.createAlias("ra.rdxTemplateTypes", "rd");
            criteria.add(Restrictions.in("rd.displayValue", templateTypes));

            // A run counts as failed when its analysis status equals one of these exact strings or
            // contains "Error" anywhere.
            final String[] status = new String[] { "Aborted", "Failed", "TERMINATED", "PluginError",
                    "No Live Beads", "Failed to contact job server.", "Moved", "CoreDump", "MissingFile",
                    "Separator Abort" };

            final Criterion analysisInCriteria = Restrictions.in("analysisStatus", status);
            final Criterion analysisLikeCriteria = Restrictions.like("analysisStatus", "%Error%");
            final Criterion analysisCriteria = Restrictions.or(analysisInCriteria, analysisLikeCriteria);
            final Criterion pgmEqCriteria = Restrictions.eq("re.pgmStatus", "Aborted");
            final Criterion rawDataCriteria = Restrictions.eq("re.rawDataDeleted", false);
            final Criterion pgmCriteria = Restrictions.and(pgmEqCriteria, rawDataCriteria);
            // The final condition is (status in the list OR status like %Error%) AND experiment
            // pgmStatus equal to Aborted AND raw data not deleted; all three parts must hold.
            final Criterion completeCriteria = Restrictions.and(analysisCriteria, pgmCriteria);
            criteria.add(completeCriteria);
            return criteria.list();
        } catch (final HibernateException e) {
            LOGGER.error("error while getting incomplete runs", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxResults> getRawDataResultList(final int hrs) {

        try {
            final Criteria criteria = getCurrentSession().createCriteria(RdxResults.class);

            // The cutoff is now minus hrs hours. With hrs = 48, a result qualifies only if it was
            // stamped at least two days before the call; zero or a negative hrs puts the cutoff at
            // now or later.
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.HOUR, -(hrs));
            final Date lastday = cal.getTime();
            final Criterion timeStamp = Restrictions.le("timeStamp", lastday);
            criteria.createAlias("rdxExperiment", "re");
            // Restricts to results whose linked experiment still has its raw data; the alias
            // inner-joins the experiment.
            final Criterion rawDataDeleted = Restrictions.eq("re.rawDataDeleted", false);

            final Criterion criterion = Restrictions.and(timeStamp, rawDataDeleted);

            criteria.add(criterion);

            return criteria.list();
        } catch (final HibernateException e) {
            LOGGER.error("error while getting incomplete runs", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxResults> getResultListForArchive(final int months) {

        try {
            final Criteria criteria = getCurrentSession().createCriteria(RdxResults.class);

            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            // Calendar month arithmetic clamps the day, so subtracting one month from March 31
            // gives the last day of February. With months = 6, the cutoff is the same day and time
            // six months back.
            cal.add(Calendar.MONTH, -(months));
            final Date lastday = cal.getTime();
            LOGGER.info("Archiving  Run before " + lastday + "date");

            final Criterion timeStamp = Restrictions.le("timeStamp", lastday);

            // Despite the local variable name, this condition selects results not yet archived.
            final Criterion rawDataDeleted = Restrictions.eq("isArchived", false);

            final Criterion criterion = Restrictions.and(timeStamp, rawDataDeleted);

            criteria.add(criterion);

            return criteria.list();
        } catch (final HibernateException e) {
            LOGGER.error("error while getting incomplete runs", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxResults> getResultListToDeleteRestoredData() {

        try {
            final Criteria criteria = getCurrentSession().createCriteria(RdxResults.class);
            // This restriction and the one added below are combined with AND: the data was
            // restored, and the restore time is at least twelve months before now.
            criteria.add(Restrictions.eq("isDataRestored", true));
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.MONTH, -(12));
            final Date lastday = cal.getTime();

            final Criterion timeStamp = Restrictions.le("dataRestoredtimeStamp", lastday);

            criteria.add(timeStamp);
            return criteria.list();
        } catch (final HibernateException e) {
            LOGGER.error("error while getting incomplete runs", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

}
