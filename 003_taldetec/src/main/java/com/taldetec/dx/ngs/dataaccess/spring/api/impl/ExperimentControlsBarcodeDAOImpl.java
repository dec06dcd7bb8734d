/*
 * Deletes one experiment controls barcode row by id with a bulk HQL delete, rethrowing any
 * HibernateException unchanged.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentControlsBarcodeDAO;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import org.hibernate.HibernateException;
import org.hibernate.Query;

public class ExperimentControlsBarcodeDAOImpl extends GenericDAOImpl
	 implements ExperimentControlsBarcodeDAO{

	@Override
	public void deleteRdxExperimentControlsBarcodeById(Integer id) throws GRDatabaseException {
		try {
			// Cascades do not run for this bulk delete, and an id with no matching row deletes
			// nothing without error.
			final String hql = "delete from RdxExperimentControlsBarcode as r where r.id = "+ id;
			final Query query =this.getCurrentSession().createQuery(hql);
			query.executeUpdate();
		} catch (HibernateException e) {
			throw e;
		}
		
	}
	
}
