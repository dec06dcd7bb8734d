/*
 * Fetches one library batch by id with a Criteria query, and uniqueResult gives null when no row
 * has that id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.entities.RdxLibraryBatch;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class BatchDAOImpl extends RdxGenericDAOImpl implements BatchDAO {
	public RdxLibraryBatch getRdxLibraryBatch(final Integer batchId) {
		Criteria criteria = this.getCurrentSession().createCriteria(
				RdxLibraryBatch.class);
		criteria.add(Restrictions.eq("id", batchId));
		return (RdxLibraryBatch) criteria.uniqueResult();
	}

}
