package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RefProcessStatusDao;
import com.taldetec.dx.ngs.entities.RdxRefProcessStatus;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;

/**
 * Lists every RdxRefProcessStatus record.
 */
public class RefProcessStatusDaoImpl extends RdxGenericDAOImpl implements RefProcessStatusDao {

	/**
	 * @see com.taldetec.dx.ngs.dataaccess.spring.api.RefProcessStatusDao#getProcessStatuList()
	 */
	@Override
	public List<RdxRefProcessStatus> getProcessStatuList() {
		// This opens a new session instead of the current one, and closes it before this
		// method returns.
		Session session = sessionFactory.openSession();
		try {
			final Criteria criteria = session.createCriteria(RdxRefProcessStatus.class);
			return criteria.list();
		} finally {
			session.close();
		}
	}
}
