/*
 * Reads and deletes experiment chip rows. It returns the chips that share a top chip barcode,
 * sorted by id, and removes a single row by id with a bulk HQL delete.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ExperimentChipsDAOImpl extends GenericDAOImpl 
	 implements ExperimentChipsDAO{

	/* (non-Javadoc)
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO#getByTopbarcode(java.lang.String)
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperimentchips> getByTopbarcode(String topBarcode) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxExperimentchips.class);
		criteria.add(Restrictions.eq("topChipBarcode", topBarcode));
		// Ascending id gives the same order on every call for chips under one top barcode, and a
		// barcode with no chips gives an empty list.
		criteria.addOrder(Order.asc("id"));
		return criteria.list();
	}

	/* (non-Javadoc)
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO#deleteRdxExperimentchipsById(java.lang.Integer)
	 */
	@Override
	public void deleteRdxExperimentchipsById(Integer id) throws GRDatabaseException {
		try {
			// A bulk delete bypasses the session, so cascades do not run and a chip already loaded
			// stays in memory. An id with no row deletes nothing and raises no error.
			final String hql = "delete from RdxExperimentchips as r where r.id = "+ id;
			final Query query =this.getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
			throw e;
		}
		
	}
}
