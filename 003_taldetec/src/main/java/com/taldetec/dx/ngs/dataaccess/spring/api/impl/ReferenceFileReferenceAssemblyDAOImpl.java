/*
 * Reads reference-assembly link records through the current Hibernate session, with each method
 * building one HQL or Criteria query and returning the matching rows. The list lookup accepts a
 * comma-separated id string, which the private toIdList helper splits into an IN-list parameter.
 * The single-row lookups use uniqueResult, so they return null when nothing matches and throw when
 * more than one row matches.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.ReferenceFileReferenceAssemblyDAO;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReferenceFileReferenceAssemblyDAOImpl extends RdxGenericDAOImpl implements ReferenceFileReferenceAssemblyDAO {


	private static final Logger LOGGER = LoggerFactory.getLogger(ReferenceFileReferenceAssemblyDAOImpl.class.getName());


	@Override
	public List<RdxReferenceFileReferenceAssembly> getRdxReferenceFileReferenceAssemblyByReferenceFile(final String referenceFileId) throws GRDatabaseException {


		try {
			// Binding the ids as a parameter list lets one call match several reference files
			// without splicing the caller's string into the query text.
			final Query query = getCurrentSession().createQuery(" from RdxReferenceFileReferenceAssembly rrfra " + "where rrfra.referenceFile.referenceFileId in (:referenceFileIds)");
			// For example "'a', b" is bound as the list [a, b], and a null argument is bound as an
			// empty list.
			query.setParameterList("referenceFileIds", toIdList(referenceFileId));
			return query.list();

		} catch (HibernateException e) {
			LOGGER.error("Error while getting barcode by id {}", e);
			// Hibernate failures are logged and rethrown wrapped in the checked
			// GRDatabaseException, so callers handle one exception type.
			throw new GRDatabaseException(e);
		}
	}

	/**
	 * Splits on every comma, trims each piece, and strips one pair of surrounding single quotes,
	 * turning doubled quotes inside into single ones. For example "'O''Neil' , x" gives [O'Neil,
	 * x]. A comma inside quotes still splits, a lone "'" is kept as is because the length check
	 * needs two characters, and an empty string yields one empty entry.
	 */
	private static List<String> toIdList(final String ids) {
		final List<String> values = new ArrayList<String>();
		if (ids == null) {
			return values;
		}
		for (final String id : ids.split(",")) {
			String value = id.trim();
			if (value.length() > 1 && value.startsWith("'") && value.endsWith("'")) {
				value = value.substring(1, value.length() - 1).replace("''", "'");
			}
			values.add(value);
		}
		return values;
	}

	public RdxReferenceFileReferenceAssembly getById(String referenceFileId) {
		
		Criteria criteria = getCurrentSession().createCriteria(RdxReferenceFileReferenceAssembly.class);
		// The alias joins the reference file with an inner join, so links without a reference file
		// never match the id restriction.
		criteria.createAlias("referenceFile", "referenceFile");
		criteria.add(Restrictions.eq("referenceFile.referenceFileId", referenceFileId));
		// Returns null when no link exists and throws if several links point to the same reference
		// file.
		return (RdxReferenceFileReferenceAssembly) criteria.uniqueResult();

	}

	/**
	 * Filters on the link's own referenceFileName column, not on the associated file's name.
	 */
	public RdxReferenceFileReferenceAssembly getByFileName(String fileName) {
		StringBuilder sqlQuery = new StringBuilder(
				"select r from RdxReferenceFileReferenceAssembly r "
						+ "where r.referenceFileName =:fileName ");
		Query query = getCurrentSession().createQuery(sqlQuery.toString());
		query.setParameter("fileName", fileName);
		return (RdxReferenceFileReferenceAssembly) query.uniqueResult();
	}
	
	/**
	 * Filters on the associated reference file's name; the path in the where clause joins that
	 * file, so links without one are excluded.
	 */
	public RdxReferenceFileReferenceAssembly getByReferenceFileName(String fileName) {
		StringBuilder sqlQuery = new StringBuilder(
				"select r from RdxReferenceFileReferenceAssembly r "
						+ "where r.referenceFile.name =:fileName ");
		Query query = getCurrentSession().createQuery(sqlQuery.toString());
		query.setParameter("fileName", fileName);
		return (RdxReferenceFileReferenceAssembly) query.uniqueResult();
	}
	

	/**
	 * Matches the link's shortName exactly; the lookup assumes short names are unique.
	 */
	public RdxReferenceFileReferenceAssembly getByShortName(String shortName) {
		StringBuilder sqlQuery = new StringBuilder(
				"select r from RdxReferenceFileReferenceAssembly r "
						+ "where r.shortName =:shortName ");
		Query query = getCurrentSession().createQuery(sqlQuery.toString());
		query.setParameter("shortName", shortName);
		return (RdxReferenceFileReferenceAssembly) query.uniqueResult();
	}

	/**
	 * Requires both the short name and the associated file's type to match, which lets two links
	 * share a short name if their files differ in type.
	 */
	@Override
	public RdxReferenceFileReferenceAssembly getByShortNameAndType(
			String shortName, String fileType) {
		StringBuilder sqlQuery = new StringBuilder(
				"select r from RdxReferenceFileReferenceAssembly r "
						+ "where r.shortName =:shortName and r.referenceFile.fileType =:fileType");
		Query query = getCurrentSession().createQuery(sqlQuery.toString());
		query.setParameter("shortName", shortName);
		query.setParameter("fileType", fileType);
		return (RdxReferenceFileReferenceAssembly) query.uniqueResult();
	}

	
	
}
