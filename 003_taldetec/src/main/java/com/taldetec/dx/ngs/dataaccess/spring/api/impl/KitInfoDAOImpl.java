/*
 * Looks up kit definitions (RdxKitinfo) with Hibernate Criteria by kit type, id, type plus name,
 * GTIN number or instrument type. Every query also requires the kit's allowed state value to be
 * "Locked", so kits in any other state are never returned from here. Single-result methods use
 * uniqueResult, which gives null when nothing matches and a Hibernate exception when more than one
 * row does.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link KitInfoDAO}
 * 
 * 
 */
public class KitInfoDAOImpl extends GenericDAOImpl implements KitInfoDAO {

    /**
     * Get kit info list by type.
     * 
     * @param kitType
     *        example:library
     * @return list of kit info.
     */
    @Override
    public List<RdxKitinfo> getKitInfoByType(String kitType) {
        Criteria criteria = getCurrentSession().createCriteria(RdxKitinfo.class);
        // Matches on the value of the kit's allowed kit type, for example "library", rather than
        // on a type id; the list is empty when no locked kit has that type.
        criteria.add(Restrictions.eq("rdxAllowedKitTypes.value", kitType));
        // Restricts to locked kits; each query in this class carries the same condition.
        criteria.add(Restrictions.eq("rdxAllowedState.value", "Locked"));
        return criteria.list();
    }

    /**
     * Get Kit info by Id.
     * 
     * @param kitInfoId
     *        id
     * @return KitInfo
     */
    @Override
    public RdxKitinfo getKitInfoById(Integer kitInfoId) {
        Criteria criteria = getCurrentSession().createCriteria(RdxKitinfo.class);
        criteria.add(Restrictions.eq("id", kitInfoId));
        criteria.add(Restrictions.eq("rdxAllowedState.value", "Locked"));
        // Gives null both for an unknown id and for a known kit that is not Locked.
        return (RdxKitinfo) criteria.uniqueResult();
    }

    /**
     * Get Kit info by kit type and kit name.
     * 
     * @param kitType
     *        type
     * @param kitName
     *        name
     * @return KitInfo
     */
    @Override
    public RdxKitinfo getKitInfoByTypeAndName(String kitType, String kitName) {
        Criteria criteria = getCurrentSession().createCriteria(RdxKitinfo.class);
        criteria.add(Restrictions.eq("rdxAllowedKitTypes.value", kitType));
        // Both the type value and the name must match exactly for the kit to be returned.
        criteria.add(Restrictions.eq("name", kitName));
        criteria.add(Restrictions.eq("rdxAllowedState.value", "Locked"));
        return (RdxKitinfo) criteria.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO#getUniqueKitInfoBygtinNumber(java.lang.String)
     */
    @Override
    public RdxKitinfo getUniqueKitInfoBygtinNumber(String gtinNumber) {
        Criteria criteria = getCurrentSession().createCriteria(RdxKitinfo.class);
        // Two locked kits with the same GTIN make uniqueResult throw rather than pick one of them.
        criteria.add(Restrictions.eq("gtinNumber", gtinNumber));
        criteria.add(Restrictions.eq("rdxAllowedState.value", "Locked"));
        return (RdxKitinfo) criteria.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO#getActiveKitsByInstrumentType(java.lang.String)
     */
    @Override
    public List<RdxKitinfo> getActiveKitsByInstrumentType(String instruType) {
        Criteria criteria = getCurrentSession().createCriteria(RdxKitinfo.class);
        criteria.add(Restrictions.eq("rdxAllowedInstrumentTypes.value", instruType));
        criteria.add(Restrictions.eq("rdxAllowedState.value", "Locked"));
        // Besides being Locked, a kit must have isActive set to true to be listed for the
        // instrument type.
        criteria.add(Restrictions.eq("isActive", true));
        return criteria.list();
    }

}
