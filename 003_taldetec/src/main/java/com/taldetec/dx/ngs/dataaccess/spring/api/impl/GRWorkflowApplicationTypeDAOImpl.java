/*
 * Lists the workflow application types other than the verification type. Hibernate failures are
 * logged and turned into GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.GRWorkflowApplicationTypeDAO;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GRWorkflowApplicationTypeDAOImpl extends GenericDAOImpl implements
        GRWorkflowApplicationTypeDAO {

    /**
     * Log lines from this class appear under the AssayparametersDAOImpl logger name, which matters
     * when filtering or configuring log output.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AssayparametersDAOImpl.class
            .getName());

    /**
     * ne keeps every row whose applicationType differs from the VERIFICATION value. A row with a
     * null applicationType is also left out, because an SQL comparison with null is never true.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<GRWorkflowApplicationType> getApplicationTypes() throws GRDatabaseException {
        try {
            Criteria criteria = getCurrentSession().createCriteria(
                    GRWorkflowApplicationType.class);
            criteria.add(Restrictions.ne("applicationType",
                    DxConstants.APPLICATION_TYPE.VERIFICATION.getValue()));
            return criteria.list();
        } catch (HibernateException e) {
            LOGGER.error("Error while getting application type ", e);
            throw new GRDatabaseException(e);
        }
    }
}
