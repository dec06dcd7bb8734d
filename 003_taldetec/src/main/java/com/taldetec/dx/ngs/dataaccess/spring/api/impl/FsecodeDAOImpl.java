/*
 * Fetches one RdxFsecode entity by exact match on its fseCode property.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.FsecodeDAO;
import com.taldetec.dx.ngs.entities.RdxFsecode;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class FsecodeDAOImpl extends GenericDAOImpl implements FsecodeDAO {

    /**
     * Returns null when no code matches. More than one match makes uniqueResult throw.
     */
    @Override
    public RdxFsecode getFsecodeByFsecode(String fsecode) {
        Criteria criteria = getCurrentSession().createCriteria(RdxFsecode.class);
        criteria.add(Restrictions.eq("fseCode", fsecode));
        return  (RdxFsecode)criteria.uniqueResult();
    }
    
}
