/*
 * Reads assay import records by OEM code with the latest expiry first, or a single record by its
 * OEM key.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayImportDAO;
import com.taldetec.dx.ngs.entities.RdxAssayImport;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class RdxAssayImportDAOImpl extends RdxGenericDAOImpl implements RdxAssayImportDAO {

	public List<RdxAssayImport> getByOEMCodeByOrder(String ownerCode)
			throws GRDatabaseException {
		Criteria cri = getCurrentSession().createCriteria(RdxAssayImport.class);
		cri.add(Restrictions.eq("oemCode", ownerCode));
		// Descending expireDate puts the import that expires last at index 0.
		cri.addOrder(Order.desc("expireDate"));
		return cri.list();
	}

	public RdxAssayImport getByOEMKey(String oemKey) throws GRDatabaseException {
		Criteria cri = getCurrentSession().createCriteria(RdxAssayImport.class);
		cri.add(Restrictions.eq("oemKey", oemKey));
		// Null when no record has this key; more than one match makes uniqueResult throw.
		return (RdxAssayImport) cri.uniqueResult();
	}
	
	

}
