package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

/**
 * DAO for experiments (planned runs) and their kits. A run is for the Chef when the template kit
 * of its assay is a Chef kit; a run is executed once it has a tube label, an execution date and
 * results; the Chef and OneTouch report their state in oneTouchStatus.
 */
public class ExperimentDAOImpl extends GenericDAOImpl implements ExperimentDAO {

	private static final String CHEF = "chef";

	/** Joins the instrument type of the template kit of the assay, for the Chef checks. */
	private static final String WITH_INSTRUMENT = "select e from RdxExperiment e left join e.rdxAssay a"
			+ " left join a.rdxKitinfoByTemplatekitId k left join k.rdxAllowedInstrumentTypes t ";

	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getExperimentByName(String name) {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.eq("planName", name));
		criteria.addOrder(Order.asc("id"));
		return criteria.list();
	}

	@Override
	public RdxExperiment getExperimentByPlanShortId(String planShortId) {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.eq("planShortId", planShortId));
		return first(criteria);
	}

	@Override
	public RdxExperiment loadExperiment(Integer id) {
		return (RdxExperiment) getCurrentSession().get(RdxExperiment.class, id);
	}

	@Override
	public RdxExperiment getExperimentById(Integer expId) {
		return loadExperiment(expId);
	}

	@Override
	public RdxExperiment getExperimentByIdAndPlanRunCode(Integer experimentId, String planRunCode) {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.eq("id", experimentId));
		criteria.add(Restrictions.eq("planShortId", planRunCode));
		return first(criteria);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getExperimentListFromIds(List<Integer> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<RdxExperiment>();
		}
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.in("id", ids));
		return criteria.list();
	}

	/**
	 * The experiments holding the tube label.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> isTubeLabel(String tubeLabel) {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.eq("tubeLabel", tubeLabel));
		criteria.addOrder(Order.asc("id"));
		return criteria.list();
	}

	/**
	 * The Chef runs holding the tube label.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> isChefTubeLabel(String tubeLabel) {
		Query query = getCurrentSession().createQuery(
				WITH_INSTRUMENT + "where e.tubeLabel = :tubeLabel and lower(t.value) = :chef order by e.id");
		query.setParameter("tubeLabel", tubeLabel);
		query.setParameter("chef", CHEF);
		return query.list();
	}

	/**
	 * The runs other than Chef runs holding the tube label.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> isValidTubeLabel(String tubeLabel) {
		Query query = getCurrentSession().createQuery(WITH_INSTRUMENT
				+ "where e.tubeLabel = :tubeLabel and (t.value is null or lower(t.value) <> :chef) order by e.id");
		query.setParameter("tubeLabel", tubeLabel);
		query.setParameter("chef", CHEF);
		return query.list();
	}

	/**
	 * The Chef runs the Chef has not reported on yet (no OneTouch/Chef state), oldest first unless
	 * the order is DESC, at most maxRuns of them (all when maxRuns is not positive). Every Chef
	 * takes from the same queue, so the instrument name does not narrow it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getPendingPlannedRunsForCHEF(String rigName, int maxRuns, String orderByDate) {
		String direction = DxConstants.SortingOrder.DESC.getValue().equalsIgnoreCase(orderByDate) ? "desc" : "asc";
		Query query = getCurrentSession().createQuery(WITH_INSTRUMENT
				+ "where lower(t.value) = :chef and (e.oneTouchStatus is null or e.oneTouchStatus = '')"
				+ " order by e.createdDate " + direction + ", e.id " + direction);
		query.setParameter("chef", CHEF);
		if (maxRuns > 0) {
			query.setMaxResults(maxRuns);
		}
		return query.list();
	}

	@Override
	public RdxExperimentkit getExperimentKitById(Integer id) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxExperimentkit.class);
			criteria.add(Restrictions.eq("rdxExperiment.id", id));
			criteria.addOrder(Order.asc("id"));
			criteria.setMaxResults(1);
			return (RdxExperimentkit) criteria.uniqueResult();
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperimentkit> getExperimentKitBykitAndId(Integer id, String kitType) throws GRDatabaseException {
		try {
			Query query = getCurrentSession().createQuery("from RdxExperimentkit k where k.rdxExperiment.id = :id"
					+ " and k.rdxAllowedKitTypes.value = :kitType order by k.id");
			query.setParameter("id", id);
			query.setParameter("kitType", kitType);
			return query.list();
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	public void deleteplanruns(List<RdxExperiment> experiments) throws GRDatabaseException {
		deleteAll(experiments);
	}

	/**
	 * The plans whose name contains the search text, paged (first row, page size) and sorted.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getPlanRunList(String search, int first, int count, String sortColumn,
			String sortOrder) {
		Criteria criteria = planRuns(search, false);
		page(criteria, first, count, sortColumn, sortOrder);
		return criteria.list();
	}

	@Override
	public long getPlanRunListCount(String search) {
		return count(planRuns(search, false));
	}

	/**
	 * Like getPlanRunList, limited to the plans not executed yet.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getPlanRunsTobePlannedList(String search, int first, int count, String sortColumn,
			String sortOrder) {
		Criteria criteria = planRuns(search, true);
		page(criteria, first, count, sortColumn, sortOrder);
		return criteria.list();
	}

	@Override
	public long getPlanRunsTobePlannedListCount(String search) {
		return count(planRuns(search, true));
	}

	private Criteria planRuns(String search, boolean notExecutedOnly) {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.createAlias("rdxAssay", "rdxAssay", JoinType.LEFT_OUTER_JOIN);
		if (search != null && !search.trim().isEmpty()) {
			criteria.add(Restrictions.ilike("planName", search.trim(), MatchMode.ANYWHERE));
		}
		if (notExecutedOnly) {
			criteria.add(Restrictions.or(Restrictions.or(Restrictions.isNull("tubeLabel"),
					Restrictions.isNull("executionDate")), Restrictions.isEmpty("rdxResultses")));
		}
		return criteria;
	}

	private static void page(Criteria criteria, int first, int count, String sortColumn, String sortOrder) {
		String column = sortColumn == null || sortColumn.trim().isEmpty() ? "id" : sortColumn.trim();
		criteria.addOrder(DxConstants.SortingOrder.DESC.getValue().equalsIgnoreCase(sortOrder) ? Order.desc(column)
				: Order.asc(column));
		if (!"id".equals(column)) {
			criteria.addOrder(Order.asc("id"));
		}
		criteria.setFirstResult(first);
		if (count > 0) {
			criteria.setMaxResults(count);
		}
	}

	private static long count(Criteria criteria) {
		criteria.setProjection(Projections.rowCount());
		Number count = (Number) criteria.uniqueResult();
		return count == null ? 0L : count.longValue();
	}

	/**
	 * The most recently created experiment (an empty list when there is none).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getLatestExperiment() {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.addOrder(Order.desc("createdDate"));
		criteria.addOrder(Order.desc("id"));
		criteria.setMaxResults(1);
		return criteria.list();
	}

	/**
	 * The plan names of the runs created during the last day, newest first.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getRecentlyAddedRuns() {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.ge("createdDate", oneDayAgo()));
		criteria.setProjection(Projections.property("planName"));
		criteria.addOrder(Order.desc("createdDate"));
		return criteria.list();
	}

	/**
	 * The number of runs created during the last day.
	 */
	@Override
	public Long getRunsAddedCount() {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.ge("createdDate", oneDayAgo()));
		return count(criteria);
	}

	private static Date oneDayAgo() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	/**
	 * The runs whose templating (OneTouch or Chef) has completed and whose sequencing has not
	 * started (no PGM state).
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getOneTouchCompletedAndRestNot() {
		Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
		criteria.add(Restrictions.eq("oneTouchStatus", DxConstants.OtStatus.COMPLETED.getValue()).ignoreCase());
		criteria.add(Restrictions.or(Restrictions.isNull("pgmStatus"), Restrictions.eq("pgmStatus", "")));
		criteria.addOrder(Order.asc("id"));
		return criteria.list();
	}

	/**
	 * The runs that have been executed (they have results), most recently updated first; the
	 * monitor narrows them by instrument state.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperiment> getAllRunningExperimentList() throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(RdxExperiment.class);
			criteria.add(Restrictions.isNotEmpty("rdxResultses"));
			criteria.addOrder(Order.desc("updatedDate"));
			criteria.addOrder(Order.desc("id"));
			return criteria.list();
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	private static RdxExperiment first(Criteria criteria) {
		criteria.addOrder(Order.asc("id"));
		criteria.setMaxResults(1);
		return (RdxExperiment) criteria.uniqueResult();
	}
}
