/*
 * Saves or updates one entity, or each entity of a collection, in the current Hibernate session,
 * and throws whatever convert builds from any HibernateException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;

import java.util.Collection;

import org.hibernate.HibernateException;

public class RdxGenericDAOImpl extends GenericDAOImpl {

	@Override
	public <T> void saveOrUpdate(T entity) throws GRDatabaseException {
		try {
			getCurrentSession().saveOrUpdate(entity);
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	public <T> void saveOrUpdate(Collection<T> entities) throws GRDatabaseException {
		try {
			// A failure midway stops the loop; entities already passed stay attached to the
			// session, and whether they are written depends on the surrounding transaction.
			for(T entity : entities){
				getCurrentSession().saveOrUpdate(entity);
			}
			
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
	
	

}
