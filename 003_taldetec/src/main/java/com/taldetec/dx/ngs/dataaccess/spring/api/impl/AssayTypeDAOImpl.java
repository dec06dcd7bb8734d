/*
 * Returns every assay type row, unfiltered and in no set order, through a Criteria query on the
 * current session; an empty table gives an empty list.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AssayTypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssayType;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;

public class AssayTypeDAOImpl extends GenericDAOImpl implements AssayTypeDAO {
	
	@SuppressWarnings("unchecked")
	@Override
	public List<RdxAssayType> getAssayTypes(){
		final Criteria crit = this.getCurrentSession().createCriteria(RdxAssayType.class);
		return crit.list();
	}

}
