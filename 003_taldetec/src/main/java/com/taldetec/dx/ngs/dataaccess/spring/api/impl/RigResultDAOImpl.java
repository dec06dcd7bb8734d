/*
 * Manages rig-to-result link rows: deleting one by id with an HQL bulk delete, listing the links
 * of a result, and listing a rig's links to installation verification runs, newest first. All
 * queries run on the current Hibernate session inherited from GenericDAOImpl.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigResultDAO;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class RigResultDAOImpl extends GenericDAOImpl implements RigResultDAO {

	@Override
	public void deleteRigResultById(final Integer id) throws GRDatabaseException {
		try {
			// A bulk HQL delete runs directly against the database, so RdxRigresults instances
			// already loaded in the session are not updated and no cascades apply.
			final String hql = "delete from RdxRigresults as r where r.id = " + id;
			final Query query = getCurrentSession().createQuery(hql);
			query.executeUpdate();
			return;
		} catch (final HibernateException e) {
			throw e;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxRigresults> getRigByResultId(final Integer id) {
		final Criteria criteria = getCurrentSession().createCriteria(RdxRigresults.class);
		criteria.add(Restrictions.eq("rdxResults.id", id));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RdxRigresults> getRigVerificationRunLatest(final String rigName) {
	   // Only results whose assay template type value is the PGM or WS installation type count as
	   // verification runs.
	   final String[] templateTypes = { DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue(),
	        DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue() };
		final Criteria criteria = getCurrentSession().createCriteria(RdxRigresults.class);
		// The alias chain inner-joins result, experiment, assay and template types, so the
		// template type value can be filtered.
		criteria.createAlias("rdxResults", "rdxResultAlias");
		criteria.createAlias("rdxResultAlias.rdxExperiment", "rdxExperimentAlias");
		criteria.createAlias("rdxExperimentAlias.rdxAssay", "rdxAssayAlias");
		criteria.createAlias("rdxAssayAlias.rdxTemplateTypes", "rdxTemplateTypesAlias");
		final Criterion rigResult = Restrictions.eq("rdxRig.name", rigName);
		final Criterion restTemplateTypes = Restrictions.in("rdxTemplateTypesAlias.value", templateTypes);
		criteria.add(restTemplateTypes);
		criteria.add(rigResult);
		// Sorted by createdOn descending, so the first element is the most recent link for the
		// rig.
		final Order order = Order.desc("createdOn");
		criteria.addOrder(order);
		return criteria.list();
	}

}
