/*
 * Reads RdxLibrary records through Hibernate: a usage count by kit barcode, lookups by name or id,
 * and signed-off reporting over a date range. The two signed-off methods build HQL in a
 * StringBuilder. Each optional date bound is appended as a clause and later bound as a parameter
 * under the same null check. Both methods walk the same join chain from library through prep,
 * experiment-libraryprep link, result, experiment, assay and sign-off, but only the paged list
 * leaves out archived results. No method catches exceptions, so they reach the caller.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO;
import com.taldetec.dx.ngs.entities.RdxLibrary;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;

/**
 * Implementation of {@link LibraryDAO}
 * 
 * 
 */
public class LibraryDAOImpl extends RdxGenericDAOImpl implements
        LibraryDAO {

    /*
     * (non-Javadoc)
     * @see
     * com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO#getKitUsedCount
     * (String)
     */
    @Override
    public long getKitUsedCount(String barcode) {
        // Counts every library row carrying the barcode; an unused barcode gives 0.
        String sql = "select count(*) from RdxLibrary kit " + " where kit.libraryKitBarcode = :barcode";
        Query query = getCurrentSession().createQuery(sql);
        query.setParameter("barcode", barcode);
        return (Long) query.uniqueResult();
    }

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO#getRdxLibrarybyLibraryName(java.lang.String)
     */
    @Override
    public RdxLibrary getRdxLibrarybyLibraryName(String librayName) {
        Criteria criteria = getCurrentSession().createCriteria(RdxLibrary.class);        
        criteria.add(Restrictions.eq("libraryName", librayName));
        // Throws if more than one library has this exact name, while getListByName returns all of
        // them.
        return (RdxLibrary) criteria.uniqueResult();
    }
    
    @Override
    public List<RdxLibrary> getList(String librayName) {
        Criteria criteria = getCurrentSession().createCriteria(RdxLibrary.class);        
        // Matches on a substring, so "abc" finds "xabcy"; any % or _ in the input also acts as a
        // wildcard.
        criteria.add(Restrictions.like("libraryName", "%"+librayName+"%"));
        return criteria.list();
    }
    
    @Override
    public List<RdxLibrary> getListByName(String librayName) {
    	Criteria criteria = getCurrentSession().createCriteria(RdxLibrary.class);        
    	criteria.add(Restrictions.eq("libraryName", librayName));
    	return criteria.list();	
    }

    /*
     * (non-Javadoc)
     * @see com.taldetec.dx.ngs.dataaccess.spring.api.LibraryDAO#getLibraryById(java.lang.Integer)
     */
    @Override
    public RdxLibrary getLibraryById(Integer libraryId) {
        Criteria criteria = getCurrentSession().createCriteria(RdxLibrary.class);        
        criteria.add(Restrictions.eq("id", libraryId));
        return (RdxLibrary) criteria.uniqueResult();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Long getSignedOffLibraryCount(Date startDate, Date endDate) {
        StringBuilder query = new StringBuilder();
        // The inner joins drop libraries missing any link in the chain, and a library reached
        // through several experiment-libraryprep rows is counted once per row.
        query.append("select count(*) from RdxLibrary RL ");

        query.append("inner join RL.rdxLibraryprep as RLP ");
        query.append("inner join RLP.rdxExperimentLibrarypreps as RELP ");
        query.append("inner join RELP.rdxResults as RR ");
        query.append("inner join RR.rdxExperiment as RE ");
        query.append("inner join RE.rdxAssay as RA ");

        query.append("inner join RR.rdxSignOff as RS ");

        // Archived results are counted here, while getSignedOffLibrary leaves them out.
        query.append("where RR.isSignedOff=1 ");
        
        if (startDate != null) {
            // DATE() compares only the calendar day of the sign-off time, and a null bound leaves
            // that side of the range open.
            query.append("and DATE(RS.signOffOn) >= :start ");
        }

        if (endDate != null) {
            query.append("and DATE(RS.signOffOn) <= :end ");
        }

        Query queryDB = getCurrentSession().createQuery(query.toString());
        // The binding repeats the null checks, so a parameter is set only when its clause was
        // appended; binding a name that is not in the query would fail.
        if (startDate != null) {
            queryDB.setParameter("start", startDate);
        }
        if (endDate != null) {
            queryDB.setParameter("end", endDate);
        }
        return (Long) queryDB.uniqueResult();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<Object[]> getSignedOffLibrary(Date startDate, Date endDate, Integer pageSize, Integer pageIndex) {
        StringBuilder query = new StringBuilder();
        // Each row is an Object[] of the library, the assay name and the experiment-libraryprep
        // link, in that order.
        query.append("select RL,RA.assayName,RELP from RdxLibrary RL ");

        query.append("inner join RL.rdxLibraryprep as RLP ");
        query.append("inner join RLP.rdxExperimentLibrarypreps as RELP ");
        query.append("inner join RELP.rdxResults as RR ");
        query.append("inner join RR.rdxExperiment as RE ");
        query.append("inner join RE.rdxAssay as RA ");

        query.append("inner join RR.rdxSignOff as RS ");

        query.append("where RR.isSignedOff=1 and RR.isArchived=0 ");

        if (startDate != null) {
            query.append("and DATE(RS.signOffOn) >= :start ");
        }
        if (endDate != null) {
            query.append("and DATE(RS.signOffOn) <= :end ");
        }

        Query queryDB = getCurrentSession().createQuery(query.toString());
        if (startDate != null) {
            queryDB.setParameter("start", startDate);
        }
        if (endDate != null) {
            queryDB.setParameter("end", endDate);
        }

        // pageIndex is used as a row offset, not a page number: pageSize 10 with pageIndex 20
        // returns rows 21 to 30. Both values are unboxed to int, so neither may be null.
        queryDB.setFirstResult(pageIndex);
        queryDB.setMaxResults(pageSize);
        return queryDB.list();
    }
}
