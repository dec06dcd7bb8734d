/*
 * Looks up the custom QC records that belong to one assay. A Hibernate Criteria query on the
 * current session matches the rdxAssay association's id and returns every matching row, possibly
 * none.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AssayCustomQcDAO;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class AssayCustomQcDAOImpl extends RdxGenericDAOImpl implements AssayCustomQcDAO{

	@Override
	public List<RdxAssayCustomQc> getByAssayId(Integer assayId) {
		Criteria closeableCriteria = this.getCurrentSession().createCriteria(
				RdxAssayCustomQc.class);
		closeableCriteria.add(Restrictions.eq("rdxAssay.id",assayId));
		return closeableCriteria.list();
	}
}
