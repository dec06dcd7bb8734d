/*
 * Runs Hibernate lookups for report templates. Single templates are fetched by id or by name
 * through helpers inherited from GenericDAOImpl, master templates through a Criteria filter, and
 * one sorted page of templates that have a requiredSubReport through Criteria paging. The HQL
 * count at the end applies the same not-null filter, so it gives the total behind those pages.
 * Every query runs on the session returned by getCurrentSession().
 */
package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.RdxReportTemplateDAO;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 *
 * Concrete implementation of {@link RdxReportTemplateDAO}.
 *
 */
public class RdxReportTemplateDAOImpl extends GenericDAOImpl implements RdxReportTemplateDAO {
	


	@SuppressWarnings("unchecked")
	@Override
	public RdxReportTemplate getRdxReportTemplateById(final int rdxReportTempateId)
			throws GRDatabaseException, GREntityNotFoundException {

		Validate.notNull(rdxReportTempateId, "RdxReportTemplate Id is null");

		return getById(RdxReportTemplate.class, rdxReportTempateId);
	}
	
	@Override
    public RdxReportTemplate getRdxReportTemplateByName(final String rdxReportTemplateName)
            throws GRDatabaseException, GREntityNotFoundException {

        Validate.notNull(rdxReportTemplateName, "RdxReportTemplate name is null");

        // Passes "name" as the entity property that the helper matches against the given value.
        return getEntityByName(RdxReportTemplate.class, rdxReportTemplateName, "name");
    }
	
	@SuppressWarnings("unchecked")
    public List<RdxReportTemplate> getRdxReportTemplates() {
        Criteria criteria = getCurrentSession().createCriteria(RdxReportTemplate.class);
        // Only templates whose isMasterTemplate property is true are returned; when none match,
        // the list is empty.
        criteria.add(Restrictions.eq("isMasterTemplate", true));
        return (List<RdxReportTemplate>) criteria.list();
    }

	/**
	 * Unlike the int overload, this returns every row whose id equals the value, as a list that is
	 * empty when there is no match.
	 */
	@SuppressWarnings("unchecked")
	public List<RdxReportTemplate> getRdxReportTemplateById(final Integer id)
			throws GRDatabaseException, GREntityNotFoundException {
		Criteria criteria = getCurrentSession().createCriteria(RdxReportTemplate.class);
		criteria.add(Restrictions.eq("id", id));
		List<RdxReportTemplate> rdxReportTemplateList = criteria.list();
		return rdxReportTemplateList;
	}
        
         @SuppressWarnings("unchecked")
    	@Override
	public List<RdxReportTemplate> getAllRdxReportTemplates(Pageable pageable) {
		Criteria criteria = null;
		criteria = getCurrentSession().createCriteria(RdxReportTemplate.class);
		
	     
	        // Pages are zero-based, so page 2 with size 10 skips 20 rows and returns at most 10.
	        int firstResult = pageable.getPageNumber() * pageable.getPageSize();
            criteria.setFirstResult(firstResult);
            criteria.setMaxResults(pageable.getPageSize());
            // This is the same filter as the count query, so the pages and the reported total
            // cover the same rows.
            criteria.add(Restrictions.isNotNull("requiredSubReport"));
            
            if (pageable.getSort() != null)
            {
                Iterator<Sort.Order> sortOrderTerms = pageable.getSort()
                                         .iterator();
                // Orders are added in the order Sort yields them, so the first term is the primary
                // sort key and later terms only break ties.
                while(sortOrderTerms.hasNext())
                {
                    Sort.Order sortOrderTerm = sortOrderTerms.next();

                    String sortOrderTermDirection = sortOrderTerm.getDirection()
                        .name();    
                    org.hibernate.criterion.Order hibernateOrderTerm = null;

                    // Compares the enum name as a string; a direction named neither ASC nor DESC
                    // adds no ordering.
                    if ("ASC".equals(sortOrderTermDirection))
                    {            
                        hibernateOrderTerm = org.hibernate.criterion.Order.asc(sortOrderTerm.getProperty());
                        criteria.addOrder(hibernateOrderTerm);
                    }
                    else if ("DESC".equals(sortOrderTermDirection))
                    {
                        hibernateOrderTerm = org.hibernate.criterion.Order.desc(sortOrderTerm.getProperty());
                        criteria.addOrder(hibernateOrderTerm);
                    }
                }
            }
	        List<RdxReportTemplate> rdxReportTemplateList = criteria.list();
		return rdxReportTemplateList;
	}
	
	public Long getCountAllRdxReportTemplates() {
		// The HQL count comes back as a Long from uniqueResult, which callers can pair with the
		// page size to work out the number of pages.
		String queryString = "select count(*) from RdxReportTemplate where requiredsubreport is not null";
		Query query = getCurrentSession().createQuery(queryString);		 
		return (Long) query.uniqueResult();
	}
	
}
