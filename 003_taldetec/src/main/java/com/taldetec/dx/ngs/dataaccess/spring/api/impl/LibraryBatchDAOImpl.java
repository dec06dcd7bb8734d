/*
 * Reads libraries and library batches. It returns a page of RdxLibrary rows whose library prep
 * belongs to any of the given specimens, sorted by a caller-chosen property, and one
 * RdxLibraryBatch by id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link LibraryBatchDAO}
 * 
 * 
 */
public class LibraryBatchDAOImpl extends RdxGenericDAOImpl implements
        LibraryBatchDAO {
    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.LibraryBatchDAO#
     * getLibraryPrepListBySpecimenId(java.util.List, int, int,
     * java.lang.String, java.lang.String)
     */
    @Override
    public List<RdxLibrary> getLibraryPrepListBySpecimenId(
            List<Integer> specimenList, int firstResult, int pageSize,
            String orderProperty, String orderDirection) {
        if (null == orderDirection) {
            // Missing sort options fall back to ascending order by id.
            orderDirection = "asc";
        }
        if (null == orderProperty) {
            orderProperty = "id";
        }
        // only a plain sort direction and property path may go into the query text
        if (!"asc".equalsIgnoreCase(orderDirection) && !"desc".equalsIgnoreCase(orderDirection)) {
            orderDirection = "asc";
        }
        // Allows a letter or underscore followed by letters, digits, underscores or dots. For
        // example, "rdxLibraryprep.id" passes, while "id desc" fails on the space and is replaced
        // by "id".
        if (!orderProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
            orderProperty = "id";
        }
        // The property is appended bare, with no rl. prefix, so the default case ends in "order by
        // id asc".
        String sql = "select rl from RdxLibrary rl "
                + "where rl.rdxLibraryprep.rdxSpecimen.id in (:specimenList) order by " + orderProperty
                + " " + orderDirection;
        Query query = getCurrentSession().createQuery(sql);
        query.setParameterList("specimenList", specimenList);
        // firstResult is a zero-based row offset and pageSize the row cap, so 20 and 10 return
        // rows 21 to 30 of the sorted result.
        query.setFirstResult(firstResult);
        query.setMaxResults(pageSize);
        return query.list();
    }

	@Override
	public RdxLibraryBatch getLibraryBatchByUniqueId(Integer setId) {
		Criteria criteria = getCurrentSession().createCriteria(RdxLibraryBatch.class);
		criteria.add(Restrictions.eq("id", setId));
		// Gives null when no batch has this id.
		return (RdxLibraryBatch) criteria.uniqueResult();
	}

}
