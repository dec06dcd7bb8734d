/*
 * Fetches QC rows attached to one run result, filtered by combinations of QC name, allowed QC type
 * value and library type reached through the linked QC type. Two further queries go through the
 * assay custom QC or internal control links instead. Each query is HQL with named parameters bound
 * on the current Hibernate session, and each list query returns an empty list when nothing
 * matches.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ResultQcDAO;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.List;

import org.hibernate.Query;

public class ResultsQcDAOImpl extends RdxGenericDAOImpl implements ResultQcDAO {

    @Override
    public RdxResultsqc getResultById(final Integer id) throws GREntityNotFoundException {
        return null;
    }

    @Override
    public List<RdxResultsqc> getResultqcByResultIdAndQcType(final Integer resultId, final String qcName,
            final String qcType) {

        // Dotted paths such as rqc.rdxQctype.rdxAllowedQcTypes.value become implicit inner joins,
        // so QC rows without a QC type or allowed type are never returned here.
        final StringBuilder sqlQuery =
                new StringBuilder(
                        "select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and rqc.rdxQctype.qcName =:qcName and rqc.rdxQctype.rdxAllowedQcTypes.value =:qcType");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameter("qcName", qcName);
        query.setParameter("qcType", qcType);
        return query.list();
    }

    @Override
    public List<RdxResultsqc> getResultqcByResultIdAndQcName(final Integer resultId, final String qcName) {

        // Matches on QC name only, so rows of every allowed QC type under that name are returned.
        final StringBuilder sqlQuery =
                new StringBuilder(
                        "select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and rqc.rdxQctype.qcName =:qcName");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameter("qcName", qcName);
        return query.list();
    }

    @Override
    public List<RdxResultsqc> getResultqcByResultIdAndQcTypeAndLibraryType(final Integer resultId, final String qcName,
            final String qcType, final String libraryType) {

        // Adds the QC type's library type to the name and type filters; all four values must
        // match.
        StringBuilder sqlQuery = new StringBuilder(
                "select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and "
                        + "rqc.rdxQctype.qcName =:qcName and rqc.rdxQctype.rdxAllowedQcTypes.value =:qcType "
                        + "and rqc.rdxQctype.libraryType =:libraryType");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameter("qcName", qcName);
        query.setParameter("qcType", qcType);
        query.setParameter("libraryType", libraryType);
        return query.list();

    }

    @Override
    public List<RdxResultsqc> getResultqcByResultIdAndQcType(final Integer resultId, final String qcType) {

        // Matches on allowed QC type only, across every QC name of the result.
        final StringBuilder sqlQuery =
                new StringBuilder(
                        "select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId  and rqc.rdxQctype.rdxAllowedQcTypes.value =:qcType");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameter("qcType", qcType);
        return query.list();

    }

    @Override
    public List<RdxResultsqc> getResultqcByResultIdQcAndTypeAndLibType(final Integer resultId,
            final List<String> qcTypes, final String libraryType) {

        // setParameterList expands qcTypes into the IN clause, so a row matches when its allowed
        // type value equals any list element and its library type matches.
        StringBuilder sqlQuery = new StringBuilder("select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and "
                        + "rqc.rdxQctype.rdxAllowedQcTypes.value in (:qcTypes) and rqc.rdxQctype.libraryType =:libraryType");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameterList("qcTypes",qcTypes);
        query.setParameter("libraryType", libraryType);
        return query.list();
    }
    
    @Override
    public List<RdxResultsqc> getResultqcCosmicsByResultIdAndLibType(final Integer resultId,
            final String libraryType) {

        // Unlike the other queries, this one reaches the allowed type and library type through
        // rdxAssayCustomQc and compares the type with the fixed value bound below, so only
        // custom-assay QC rows qualify.
        StringBuilder sqlQuery = new StringBuilder("select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and "
                        + "rqc.rdxAssayCustomQc.rdxAllowedQcTypes.value =:cosmicControlId and rqc.rdxAssayCustomQc.libType =:libraryType");
        final Query query = getCurrentSession().createQuery(sqlQuery.toString());
        query.setParameter("resultId", resultId);
        query.setParameter("cosmicControlId", "Cosmic ID Control");
        query.setParameter("libraryType", libraryType);
        return query.list();
    }
    
    
    @Override
    public List<RdxResultsqc> getResultQcByInternalControlQc(Integer resultId) {
    	// Selects every QC row of the result that references an internal control, an assay custom
    	// QC, or both. The is-not-null tests compare the link columns and add no joins.
    	String queryString = "select rqc from RdxResultsqc rqc where rqc.rdxResults.id =:resultId and " +
    			 "(rqc.rdxInternalcontrol is not null or rqc.rdxAssayCustomQc is not null)";
        Query query = getCurrentSession().createQuery(queryString);
        query.setParameter("resultId",resultId);
        return query.list();
    }

}
