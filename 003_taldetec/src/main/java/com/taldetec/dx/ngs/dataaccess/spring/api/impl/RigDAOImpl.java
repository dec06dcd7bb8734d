/*
 * Looks up instrument (rig) records and their types through the current Hibernate session, mainly
 * by name, REST API key, serial and rig type value. Credential checks match name and API key
 * together, optionally also requiring a given type or an enabled type. getRigByNameApiKeyAndType
 * first resolves the type entity with getRigTypeByValue and compares the association with it. Two
 * listing methods leave out the rigs named default and defaultot, and the single-row lookups use
 * uniqueResult, returning null on no match.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RigDAOImpl extends GenericDAOImpl implements RigDAO {

    private static final Logger LOGGER = LoggerFactory.getLogger(RigDAOImpl.class.getName());

    @Override
    public RdxRig getByName(final String rigName) {
        // The name is passed as the identifier to Session.get, which returns null when no rig has
        // it.
        return (RdxRig) getCurrentSession().get(RdxRig.class, rigName);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxRig> getByRigAndApiKey(final String rig, final String apiKey) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);
        // Both restrictions are combined with AND, so rows come back only when the name and the
        // API key match together; the result is a list, not a single rig.
        criteria.add(Restrictions.eq("name", rig));
        criteria.add(Restrictions.eq("restApiKey", apiKey));
        return criteria.list();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO#getRigByNameApiKeyAndType(java.lang
     * .String, java.lang.String, java.lang.String)
     */
    @Override
    public RdxRig getRigByNameApiKeyAndType(final String rig, final String apiKey, final String rigType) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);
        // The type string is resolved to its entity before the rig criteria are added, because the
        // restriction compares the association with an entity instance.
        final RdxRigTypes rdxRigType = getRigTypeByValue(rigType);
        criteria.add(Restrictions.eq("name", rig));
        criteria.add(Restrictions.eq("restApiKey", apiKey));
        criteria.add(Restrictions.eq("rdxRigTypes", rdxRigType));
        return (RdxRig) criteria.uniqueResult();
    }

    @Override
    public List<RdxRig> getNonDefaultList() throws GRDatabaseException {

        try {
            final Map<String, Object> parameters = new HashMap<String, Object>();
            // The sorting keys travel in this map to the inherited getList, together with the two
            // name exclusions.
            parameters.put("sortedBy", "name");
            parameters.put("sortingType", "ASC");
            // SQL not-equal never matches NULL, so rigs without a name are excluded as well as the
            // two default entries.
            final Criterion cr1 = Restrictions.ne("name", "default");
            final Criterion cr2 = Restrictions.ne("name", "defaultot");
            final Criterion[] crLI = { cr1, cr2 };
            return getList(RdxRig.class, parameters, crLI);
        } catch (final HibernateException e) {
            LOGGER.error(e.getMessage(), e);
            throw new GRDatabaseException(e);
        }
    }

    @Override
    public RdxRig getRigByNameAndSerial(final String name, final String serial) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);
        criteria.add(Restrictions.eq("name", name));
        // A null serial drops the serial test and matches by name alone; uniqueResult then throws
        // if several rigs share that name.
        if (null != serial) {
            criteria.add(Restrictions.eq("serial", serial));
        }
        return (RdxRig) criteria.uniqueResult();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxRig> getRigByNameOrSerial(final String name, final String serial) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);

        if (null != serial) {
            criteria.add(Restrictions.or(Restrictions.eq("name", name), Restrictions.eq("serial", serial)));
        }
        return criteria.list();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<RdxRig> getNonMobileInstrumentList() throws GRDatabaseException {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);
        // Excludes MOBILE-type rigs and the two default entries; all three not-equal tests must
        // hold.
        criteria.add(Restrictions.ne("rdxRigTypes.value", "MOBILE"));
        criteria.add(Restrictions.ne("name", "default"));
        criteria.add(Restrictions.ne("name", "defaultot"));
        return criteria.list();

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<RdxRig> listInstrument() {
        // No restriction or ordering is added, so every rig comes back in whatever order the
        // database returns.
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);

        return criteria.list();
    }

    @Override
    public RdxRigTypes getRigTypeByValue(final String value) {
        // uniqueResult relies on type values being distinct; an unknown value yields null.
        final Criteria criteria = getCurrentSession().createCriteria(RdxRigTypes.class);

        criteria.add(Restrictions.eq("value", value));
        return (RdxRigTypes) criteria.uniqueResult();
    }

    @Override
    public RdxRig getByActiveRigTypeRigAndApiKey(String rig, String apiKey, String rigType) {
        final Criteria criteria = getCurrentSession().createCriteria(RdxRig.class);

        final Criterion rdxRigName = Restrictions.eq("name", rig);
        final Criterion rdxRigApiKey = Restrictions.eq("restApiKey", apiKey);
        final Criterion rdxRigType = Restrictions.eq("rdxRigTypes.value", rigType);
        // Name, API key and type value must all match, and the type must also be enabled; the
        // alias rt supplies the join used for the enabled flag.
        final Criterion rdxRig = Restrictions.and(rdxRigName, rdxRigApiKey, rdxRigType);
        criteria.createAlias("rdxRigTypes", "rt");
        final Criterion rigTypeEnable = Restrictions.eq("rt.enabled", Boolean.TRUE);
        final Criterion finalCriteria = Restrictions.and(rdxRig, rigTypeEnable);
        criteria.add(finalCriteria);
        return (RdxRig) criteria.uniqueResult();
    }

}
