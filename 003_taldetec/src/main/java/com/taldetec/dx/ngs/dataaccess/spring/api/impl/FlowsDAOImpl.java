/*
 * Resolves one RdxFlows row whose sequencing kit id, sequencing chip kit id and template size all
 * match the arguments.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.FlowsDAO;
import com.taldetec.dx.ngs.entities.RdxFlows;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class FlowsDAOImpl extends GenericDAOImpl implements
		FlowsDAO {

	/**
	 * Returns null when no row matches. uniqueResult throws NonUniqueResultException if more than
	 * one row matches all three values.
	 */
	@Override
	public RdxFlows getFlows(Integer sequencingKitId, Integer sequencingChipKitId,
	        Integer templateSize) {
		Criteria criteria=getCurrentSession().createCriteria(RdxFlows.class);
		criteria.add(Restrictions.eq("rdxKitinfoSequencingKitId.id", sequencingKitId));
		criteria.add(Restrictions.eq("rdxKitinfoSequencingChipkitId.id", sequencingChipKitId));
	    criteria.add(Restrictions.eq("templateSize", templateSize));
		return ( RdxFlows) criteria.uniqueResult();
	}

}
