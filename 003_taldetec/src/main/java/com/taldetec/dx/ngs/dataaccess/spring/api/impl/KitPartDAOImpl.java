/*
 * Finds kit parts (RdxKitpart) by part number through Hibernate Criteria, returning either every
 * matching row or the single match.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.KitPartDAO;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link KitPartDAO}
 * 
 * 
 */
public class KitPartDAOImpl extends GenericDAOImpl implements KitPartDAO {
    /*
     * (non-Javadoc)
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.KitPartDAO#getByPartnumber(java.lang.String)
     */
    @Override
    public List<RdxKitpart> getByPartnumber(String p_gitnumber) {
        Criteria criteria = getCurrentSession()
                .createCriteria(RdxKitpart.class);
        // Exact match on partnumber; the list is empty when no part matches.
        criteria.add(Restrictions.eq("partnumber", p_gitnumber));        
        return criteria.list();
    }
    
    @Override
    public RdxKitpart getUniqKitPartByPartnumber(String p_gitnumber) {
        Criteria criteria = getCurrentSession()
            .createCriteria(RdxKitpart.class);
        criteria.add(Restrictions.eq("partnumber", p_gitnumber));        
        // Gives null when no part matches. More than one matching part makes uniqueResult throw
        // instead of choosing one, so getByPartnumber is the call to use where duplicates can
        // exist.
        return (RdxKitpart)criteria.uniqueResult();
    }
}
