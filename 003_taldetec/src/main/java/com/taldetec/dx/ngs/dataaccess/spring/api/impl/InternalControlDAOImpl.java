/*
 * Reads RdxInternalcontrol records by template type, name or sequence name. It also lists controls
 * one page at a time, with sort keys mapped from caller-facing names to entity paths. Queries run
 * on the current session from GenericDAOImpl. The paged list has no filter, so every control can
 * appear in it.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

public class InternalControlDAOImpl extends GenericDAOImpl implements InternalControlDAO {

	@Override
	public List<RdxInternalcontrol> getInternalControlByTemplateType(
			String tempateType) {
		Criteria criteria = getCurrentSession().createCriteria(RdxInternalcontrol.class);
		// The alias inner-joins each control's assay collection, so a control comes back once for
		// each of its assays whose template type value matches, and controls with no assays never
		// match.
		criteria.createAlias("rdxAssaies", "assay");	
		criteria.add(Restrictions.eq("assay.rdxTemplateTypes.value", tempateType));
		return criteria.list();
	}

	

	@Override
	public List<RdxInternalcontrol> getInternalControlByUniqueName(
			String uniqueName) {
		Criteria criteria = getCurrentSession().createCriteria(RdxInternalcontrol.class);	
		// The result is a list, so every row sharing the name comes back.
		criteria.add(Restrictions.eq("name", uniqueName));
		return criteria.list();
	}



	@Override
	public List<RdxInternalcontrol> getInternalControlList(Pageable pageable) {
		
		Criteria criteria = getCurrentSession().createCriteria(RdxInternalcontrol.class);		
		
		String sortProperty = null;
		// Page number times size gives the row offset: page 3 with size 20 starts at row 60.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		criteria.setFirstResult(firstResult);
		criteria.setMaxResults(pageable.getPageSize());
		
		if (pageable.getSort() != null) {
			Sort.Order sortOrder = null;		
			Iterator<Sort.Order> sortIterator = pageable.getSort().iterator();
			while (sortIterator.hasNext()) {
				sortOrder = sortIterator.next();
				String sortDirection = sortOrder.getDirection().name();
				// Sort keys are translated before use, in any letter case: control sorts by name
				// and status by rdxAllowedState.value. Any other key is used as the property path
				// unchanged.
				if("control".equalsIgnoreCase(sortOrder.getProperty()))
					sortProperty = "name";
				else if("status".equalsIgnoreCase(sortOrder.getProperty()))
					sortProperty = "rdxAllowedState.value";
				else	
					sortProperty = sortOrder.getProperty();
				Order order = null;
				// Spring's Sort.Direction has only ASC and DESC, so one of the two branches adds
				// the term, and terms are added in iteration order.
				if ("ASC".equals(sortDirection)) {
					order = Order.asc(sortProperty);
					criteria.addOrder(order);
				} else if ("DESC".equals(sortDirection)) {
					order = Order.desc(sortProperty);
					criteria.addOrder(order);
				}
			}
		}
		
		return criteria.list();
	}



	@Override
	public List<RdxInternalcontrol> getInternalControlBySeqName(String seqName) {
		
		// The sequence name is bound as a parameter; an unknown seqName yields an empty list.
		String queryString = "select ic from RdxInternalcontrol ic where ic.seqName=:seqName";
		Query query =  getCurrentSession().createQuery(queryString);
		query.setParameter("seqName", seqName);
		return query.list();
	}	
	
}
