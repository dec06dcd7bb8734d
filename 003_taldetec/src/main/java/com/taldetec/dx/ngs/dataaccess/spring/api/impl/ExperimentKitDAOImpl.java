/*
 * Reads and deletes experiment-kit rows with HQL, using the session from the inherited generic DAO
 * base. The lookup returns every kit whose allowed-kit-type value and barcode both match, sorted
 * by id. The delete removes one row by id as a bulk HQL statement and turns Hibernate failures
 * into the project's database exception through the inherited convert method.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentKitDAO;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;

/**
 * DAO for the kits recorded for experiments.
 */
public class ExperimentKitDAOImpl extends GenericDAOImpl implements ExperimentKitDAO {

	@Override
	@SuppressWarnings("unchecked")
	public List<RdxExperimentkit> getByKitTypeAndBarcode(String kitType, String kitBarcode) {
		// Sorting by id gives callers a stable order when several kits share one type and barcode;
		// if none match, the list is empty.
		Query query = getCurrentSession().createQuery(
				"from RdxExperimentkit k where k.rdxAllowedKitTypes.value = :kitType and k.barcode = :barcode order by k.id");
		query.setParameter("kitType", kitType);
		query.setParameter("barcode", kitBarcode);
		return query.list();
	}

	@Override
	public void deleteRdxExperimentkitById(Integer id) throws GRDatabaseException {
		try {
			Query query = getCurrentSession().createQuery("delete from RdxExperimentkit k where k.id = :id");
			query.setParameter("id", id);
			// A bulk delete runs in the database directly without loading the entity, and an id
			// that matches nothing removes zero rows without error; the returned count is not
			// used.
			query.executeUpdate();
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
}
