/*
 * Reads specimen attribute entities with Hibernate Criteria and HQL queries on the session from
 * getCurrentSession. Paging support comes as a pair: getAttributeList returns one sorted page and
 * getAttributeListCount returns the unfiltered total, so a caller can work out the number of
 * pages. The other queries filter by the custom flag, by state, or by exact attribute name. Each
 * call builds a fresh query and keeps no state between calls.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * The Class SpecimenAttributesDAOImpl.
 */
public class SpecimenAttributesDAOImpl extends RdxGenericDAOImpl implements
                SpecimenAttributesDAO {
        
       /* (non-Javadoc)
        * @see com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO#getCustomAndNonObsoluteSpecimenAttributes()
        */
       @Override
       public List<RdxSpecimenAttributes> getCustomAndNonObsoluteSpecimenAttributes() {

               Criteria criteria = getCurrentSession().createCriteria(
                               RdxSpecimenAttributes.class);

               // Restrictions added to one Criteria are joined with AND, so a row must be custom
               // and also pass the state check below.
               criteria.add(Restrictions.eq("isCustom", true));

               // A SQL not-equal never matches NULL, so attributes with no state are left out
               // here, unlike getActiveSpecimenAttributes, which keeps them.
               criteria.add(Restrictions.ne(
                               "state",
                               DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE
                                               .getValue()));

               return criteria.list();

       }

       /* (non-Javadoc)
        * @see com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO#getAttributeList(int, int, java.lang.String, java.lang.String)
        */
       @Override
       public List<RdxSpecimenAttributes> getAttributeList(int firstResult,
                       int pageSize, String orderProperty, String orderDirection) {
               Criteria criteria = getCurrentSession().createCriteria(
                               RdxSpecimenAttributes.class);
               // Only an exact match with the ascending constant's value sorts ascending; any
               // other text, including null, falls through to descending.
               if (DxConstants.SortingOrder.ASC.getValue().equals(orderDirection)) {
                       Order order = Order.asc(orderProperty);
                       criteria.addOrder(order);
               } else {
                       Order order = Order.desc(orderProperty);
                       criteria.addOrder(order);
               }
               // The paging arguments firstResult and pageSize select one page of the ordered
               // list.
               criteria.setFirstResult(firstResult);
               // Rows are skipped and capped after sorting, so firstResult 20 with pageSize 10
               // returns the 21st to 30th rows of the ordered list.
               criteria.setMaxResults(pageSize);
               return criteria.list();
       }

       /* (non-Javadoc)
        * @see com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO#getAttributeListCount()
        */
       @Override
       public long getAttributeListCount() {
               Criteria criteria = getCurrentSession().createCriteria(
                               RdxSpecimenAttributes.class);
               // The row-count projection comes back as a Long and counts every row with no
               // filter, matching the unfiltered list that getAttributeList pages through.
               return (Long) criteria.setProjection(Projections.rowCount())
                               .uniqueResult();
       }

       /* (non-Javadoc)
        * @see com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO#getActiveSpecimenAttributes()
        */
       @Override
       public List<RdxSpecimenAttributes> getActiveSpecimenAttributes() {
               Criteria criteria = getCurrentSession().createCriteria(
                               RdxSpecimenAttributes.class);
               // The OR keeps rows whose state is NULL, which a plain not-equal would drop, as
               // well as any state other than the literal "Obsolete".
               criteria.add(Restrictions
                               .or(Restrictions.ne("state", "Obsolete"),
                                               Restrictions.isNull("state")));
               return criteria.list();
       }

       /* (non-Javadoc)
        * @see com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO#getSpecimenAttributeByName(java.lang.String)
        */
       @Override
       public RdxSpecimenAttributes getSpecimenAttributeByName(final String name) {

               // The name is bound as a named parameter rather than joined into the query text.
               String sqlQuery = "select sa from RdxSpecimenAttributes sa where sa.attributeName =:attributeName";

               Query query = getCurrentSession().createQuery(sqlQuery);
               query.setParameter("attributeName", name);

               // uniqueResult gives null when no attribute has this name and throws when more than
               // one does.
               return (RdxSpecimenAttributes) query.uniqueResult();
       }
}
