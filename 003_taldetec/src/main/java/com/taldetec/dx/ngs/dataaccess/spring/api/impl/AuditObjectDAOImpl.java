/*
 * Queries RdxAuditesigobjects rows, and every query here is restricted to rows whose isAuditable
 * flag is true. The lookup by name returns one row or null, and the full list returns all
 * auditable rows. The non-silent list also removes a fixed set of instrument and run object names.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.AuditObjectDAO;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**-------------------------------------------------------------------
 * Purpose       :    Provide Object DAO implementation
 * -------------------------------------------------------------------*/
public  class AuditObjectDAOImpl extends RdxGenericDAOImpl implements AuditObjectDAO {

    /**
     * Get Audit Objects by object name
     * 
     * @param objectName
     * @return RdxAuditesigobjects Audit objects for objectname
     */
    public RdxAuditesigobjects getAuditObjectByObjectName(String objectName) {
        Criteria criteria = getCurrentSession().createCriteria(RdxAuditesigobjects.class);
        criteria.add(Restrictions.eq("objectName",objectName));
        criteria.add(Restrictions.eq("isAuditable", true));
        // uniqueResult returns null when no auditable row has this name, and throws Hibernate's
        // NonUniqueResultException when more than one does.
        return (RdxAuditesigobjects)criteria.uniqueResult();

    }
    
    /**
     * Get All Audit Objects
     * 
     * @return List<RdxAuditesigobjects> Audit objects
     */
    public List<RdxAuditesigobjects> getAllAuditObjects(){
    	
    	Criteria criteria = getCurrentSession().createCriteria(RdxAuditesigobjects.class);
        criteria.add(Restrictions.eq("isAuditable", true));
        return criteria.list();
    }
    
    public List<RdxAuditesigobjects> getNonSilentAuditableObjectList(){
    	Criteria criteria = getCurrentSession().createCriteria(RdxAuditesigobjects.class);
        criteria.add(Restrictions.eq("isAuditable", true));
        // Each ne restriction removes one object name that must match exactly. The six exclusions
        // are combined with AND, along with the auditable flag.
        criteria.add(Restrictions.ne("objectName", "PGM Instrument"));
        criteria.add(Restrictions.ne("objectName", "OneTouch Instrument"));
        criteria.add(Restrictions.ne("objectName", "PGM Runs"));
        criteria.add(Restrictions.ne("objectName", "Ion Chef Instrument"));
        criteria.add(Restrictions.ne("objectName", "Ion Chef Runs"));
        criteria.add(Restrictions.ne("objectName", "OneTouch Runs"));
        return criteria.list();
    }
}
