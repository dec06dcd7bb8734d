/*
 * Reads RdxClassifications entities through Hibernate, either by delegating to the inherited
 * getById and getList helpers or by building HQL and Criteria queries on the current session.
 * Lookups cover id, the "state" property, name, a total count and a sorted page. Only the paged
 * query catches HibernateException, logging it and rethrowing it as GRDatabaseException; getCount,
 * getByStatus and getByName do not catch it.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxClassificationDAO;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RdxClassificationDAOImpl extends GenericDAOImpl implements
		RdxClassificationDAO {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(RdxClassificationDAOImpl.class.getName());

	public RdxClassifications getRdxClassificationById(int rdxClassificationId)
			throws GRDatabaseException, GREntityNotFoundException {
		Validate.notNull(Integer.valueOf(rdxClassificationId), "RdxClassifications Id is null", new Object[0]);
		
		return getById(RdxClassifications.class,
				rdxClassificationId);
	}

	@SuppressWarnings("unchecked")
	public List<RdxClassifications> getRdxClassifications()
			throws GRDatabaseException, GREntityNotFoundException {
		return getList(RdxClassifications.class,
				new HashMap<String, Object>(), new Criterion[0]);
	}

	public Long getCount() throws GRDatabaseException,
			GREntityNotFoundException {
		// HQL counts over the mapped entity name, not a table, and Hibernate returns count(*) as a
		// Long, hence the cast below.
		String sql = "select count(*) from RdxClassifications";
		Query query = getCurrentSession().createQuery(sql);
		return (Long) query.uniqueResult();
	}

	public List<RdxClassifications> getByStatus(String status)
			throws GRDatabaseException, GREntityNotFoundException {
		Criteria cri = getCurrentSession().createCriteria(
				RdxClassifications.class);
		// The status argument is matched against the entity's "state" property.
		cri.add(Restrictions.eq("state", status));
		return (List<RdxClassifications>) cri.list();
	}

	public RdxClassifications getByName(String name)
			throws GRDatabaseException, GREntityNotFoundException {
		Criteria cri = getCurrentSession().createCriteria(
				RdxClassifications.class);
		cri.add(Restrictions.eq("name", name));
		// uniqueResult returns null when no row has this name and throws if more than one does.
		return (RdxClassifications) cri.uniqueResult();
	}

	public List<RdxClassifications> getRdxClassifications(int firstResult,
			int pageSize, String orderProperty, String orderDirection)
			throws GRDatabaseException {
		try {

			// only plain property paths and asc/desc reach the HQL
			String orderClause = "";
			// A null property, or one failing the pattern such as "name desc", drops the order
			// clause entirely, so rows come back in whatever order the database gives.
			if (orderProperty != null && orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
				// Any other direction value becomes "", leaving e.g. "order by name " which HQL
				// sorts ascending.
				String direction = "desc".equalsIgnoreCase(orderDirection) ? "desc"
						: "asc".equalsIgnoreCase(orderDirection) ? "asc" : "";
				orderClause = " order by " + orderProperty + " " + direction;
			}
			String hql = "select classifications from RdxClassifications classifications"
					+ orderClause;
			Query query = getCurrentSession().createQuery(hql);
			// firstResult is a zero-based row offset; for example 20 with pageSize 10 returns rows
			// 21 to 30 of the ordered result.
			query.setFirstResult(firstResult);
			query.setMaxResults(pageSize);
			return query.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting classifications", e);
			throw new GRDatabaseException(e);
		}
	}

}
