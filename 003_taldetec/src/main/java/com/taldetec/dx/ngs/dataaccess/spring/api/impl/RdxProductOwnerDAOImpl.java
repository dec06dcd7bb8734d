/*
 * Finds product owner records by owner code, by a code that matches either the OEM owner code or
 * the owner code, or as the single owner present.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxProductOwnerDAO;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class RdxProductOwnerDAOImpl extends
		RdxGenericDAOImpl implements RdxProductOwnerDAO {

	public RdxProductOwner getByOwnerCode(String ownerCode)
			throws GRDatabaseException {
		Criteria cri = getCurrentSession().createCriteria(RdxProductOwner.class);
		cri.add(Restrictions.eq("ownerCode", ownerCode));
		return (RdxProductOwner) cri.uniqueResult();
	}

	public RdxProductOwner getByOwnerOROEMCode(String oemOwnerCode)
			throws GRDatabaseException {
		Criteria crit = getCurrentSession().createCriteria(RdxProductOwner.class);
		// One code is tried against both columns; if it matches one owner's ownerCode and another
		// owner's oemOwnerCode, uniqueResult throws.
		crit.add(Restrictions.or(Restrictions.eq("oemOwnerCode", oemOwnerCode), Restrictions.eq("ownerCode", oemOwnerCode)));  

		return (RdxProductOwner) crit.uniqueResult();
	}

	public RdxProductOwner getOne() throws GRDatabaseException {
		// With no filter, this returns the only row, returns null on an empty table, and throws
		// when more than one owner exists.
		return (RdxProductOwner) getCurrentSession().createCriteria(RdxProductOwner.class).uniqueResult();
	}
	
	
}
