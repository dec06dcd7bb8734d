/*
 * Lists and fetches annotation sources through the generic DAO helpers; the list applies no folder
 * access restriction, only an optional exclusion of ids.
 */
package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnnotationSourceDAO;
import com.taldetec.ngs.ver.entities.AnnotationSource;

import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * DAO for annotation sources.
 */
public class AnnotationSourceDAOImpl extends GenericDAOImpl implements AnnotationSourceDAO {

	@Override
	public List<AnnotationSource> getAnnotationSourceList(Map<String, Object> parameters, String userId,
			String[] excludedIds) throws GRDatabaseException, GREntityNotFoundException {
		try {
			// A null or empty exclusion array yields a null criterion instead of an empty IN list;
			// otherwise rows whose id is in the array are left out.
			Criterion notExcluded = excludedIds == null || excludedIds.length == 0 ? null
					: Restrictions.not(Restrictions.in("id", excludedIds));
			return getList(AnnotationSource.class, parameters, notExcluded);
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	public AnnotationSource getAnnotationSourceById(String id) throws GRDatabaseException, GREntityNotFoundException {
		return getById(AnnotationSource.class, id);
	}
}
