/*
 * Queries CNV baselines. It returns paged, sorted lists and counts filtered by a substring of the
 * display name, looks up one baseline by display name or by analysis id, and counts rows by unique
 * name. getCnvBaselineList and getCnvBaselineListCount build the same %name% filter, so the count
 * can serve as the total for that paging.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

public class CnvBaselineDAOImpl extends RdxGenericDAOImpl implements
		CnvBaselineDAO {
	@SuppressWarnings("unchecked")
	public List<RdxCnvBaseline> getCnvBaselineList(String cnvBaselineName,
			int firstResult, int pageSize, String orderProperty,
			String orderDirection) {
		// order by cannot be bound as a parameter, so only plain property paths and asc/desc are let through
		if (orderProperty == null || !orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
			throw new IllegalArgumentException("Invalid order property: " + orderProperty);
		}
		// Any other value, null included, leaves the direction empty, so the clause ends with the
		// property alone and the database's default ascending order applies.
		String direction = "";
		if ("asc".equalsIgnoreCase(orderDirection)) {
			direction = "asc";
		} else if ("desc".equalsIgnoreCase(orderDirection)) {
			direction = "desc";
		}
		String hql = "select a from RdxCnvBaseline a where a.displayName like :displayName order by a."
				+ orderProperty + " " + direction;

		Query query = this.getCurrentSession().createQuery(hql);
		// The name becomes a substring match, so "lung" turns into "%lung%" and a null name into
		// "%null%".
		query.setParameter("displayName", "%" + cnvBaselineName + "%");
		query.setFirstResult(firstResult);
		query.setMaxResults(pageSize);
		return query.list();
	}

	public RdxCnvBaseline getCnvBaselineByName(String cnvBaselineName) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxCnvBaseline.class);
		// No wildcards are added, so this is an exact match unless the argument holds % or _. More
		// than one match makes uniqueResult throw, and no match gives null.
		criteria.add(Restrictions.like("displayName", cnvBaselineName));

		return (RdxCnvBaseline) criteria.uniqueResult();
	}

	public long getCnvBaselineListCount(String cnvBaselineName) {
		String hql = "select count(*) from RdxCnvBaseline a where a.displayName like :displayName";
		Query query = this.getCurrentSession().createQuery(
				"select count(*) from RdxCnvBaseline a where a.displayName like :displayName");
		query.setParameter("displayName", "%" + cnvBaselineName + "%");
		return (Long) query.uniqueResult();
	}

	public RdxCnvBaseline getCnvBaselineByAnalysisId(String analysisId){
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxCnvBaseline.class);
		criteria.add(Restrictions.like("analysis.id", analysisId));
		return (RdxCnvBaseline) criteria.uniqueResult();
	}

	public long getCnvBaselineCountByName(String cnvBaselineUniqueName){
		String hql = "select count(*) from RdxCnvBaseline a where a.name like :cnvBaselineUniqueName";
		Query query = this.getCurrentSession().createQuery(
				"select count(*) from RdxCnvBaseline a where a.name like :cnvBaselineUniqueName");
		// The value is passed without wildcards, so this counts exact name matches and gives 0
		// when no baseline has the name.
		query.setParameter("cnvBaselineUniqueName", cnvBaselineUniqueName);
		return (Long) query.uniqueResult();
	}
}
