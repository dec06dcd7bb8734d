/*
 * Looks up controlled vocabularies by name and vocabulary detail rows by field value, using the
 * session and helpers of the generic DAO base. The name lookup rejects null before any query runs.
 * Hibernate failures in the detail query are rethrown as the checked database exception declared
 * by the method.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.VocabularyDAO;
import com.taldetec.dx.ngs.entities.RdxVocabulary;
import com.taldetec.dx.ngs.entities.RdxVocabularyDetails;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.List;

import org.apache.commons.lang3.Validate;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

public class VocabularyDAOImpl extends GenericDAOImpl implements
		VocabularyDAO {
	@Override
	public RdxVocabulary getControlledVocabularyByName(String vocabularyName)
			throws GRDatabaseException, GREntityNotFoundException {
		// Validate.notNull throws NullPointerException with this message, so a null name never
		// reaches the query.
		Validate.notNull(vocabularyName, "Rdx Vocabulary Name is Null",
				new Object[0]);
		return getEntityByName(RdxVocabulary.class,
				vocabularyName, "name");
	}

	@Override
	public List<RdxVocabularyDetails> getVocabularyDetailsByFieldValue(
			String fieldValue) throws GRDatabaseException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(
					RdxVocabularyDetails.class);
			criteria.add(Restrictions.eq("fieldValue", fieldValue));
			return criteria.list();
		} catch (HibernateException e) {
			// Wrapping keeps the original HibernateException as the cause while giving callers
			// only the declared checked exception.
			throw new GRDatabaseException(e);
		}
	}
}
