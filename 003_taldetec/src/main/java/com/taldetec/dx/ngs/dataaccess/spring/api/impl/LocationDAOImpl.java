/*
 * Reads locations (RdxLocation) with Hibernate Criteria, returning either those with a given
 * default flag or all of them in id order.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.LocationDAO;
import com.taldetec.dx.ngs.entities.RdxLocation;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link LocationDAO}
 * 
 * 
 */
public class LocationDAOImpl extends GenericDAOImpl implements LocationDAO {
    /*
     * (non-Javadoc)
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.LocationDAO#getByDefaultLocation
     * (boolean)
     */
    @Override
    public List<RdxLocation> getByDefaultLocation(boolean isDefault) {
        Criteria criteria = getCurrentSession()
                .createCriteria(RdxLocation.class);
        // Passing true returns the default locations and false the others; the list is empty if
        // none carry that flag value.
        criteria.add(Restrictions.eq("defaultlocation", isDefault));
        return criteria.list();
    }

	@Override
	public List<RdxLocation> getList() {
        Criteria criteria = getCurrentSession().createCriteria(RdxLocation.class);
        // Ordering by ascending id gives the same sequence on every call, where an unordered query
        // might not.
        Order order=org.hibernate.criterion.Order.asc("id");
        criteria.addOrder(order);        
        return criteria.list();
	}
}
