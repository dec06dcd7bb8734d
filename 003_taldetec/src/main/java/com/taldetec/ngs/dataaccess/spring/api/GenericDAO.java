package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

/**
 * Operations every DAO offers on any mapped entity, through the current Hibernate session.
 * <p>
 * The parameter maps of getList and getCount hold property paths (dotted paths such as
 * "rdxAllowedState.value" allowed) mapped to the value they must equal; a key starting with '-'
 * means "not equal", a collection value means "one of". The keys "sortedBy"/"sortingType" (a String
 * or a List each, ASC or DESC) sort the result and "pageNumber"/"pageSize" (page numbers start at 0)
 * page it.
 */
public interface GenericDAO {

	Session getCurrentSession();

	<T> void saveOrUpdate(T entity) throws GRDatabaseException;

	<T> void saveOrUpdate(Collection<T> entities) throws GRDatabaseException;

	<T> T getById(Class<T> entityClass, Serializable id) throws GRDatabaseException, GREntityNotFoundException;

	<T> T getEntityByName(Class<T> entityClass, String value, String property)
			throws GRDatabaseException, GREntityNotFoundException;

	<T> T getEntityByName(Class<T> entityClass, String value, String property, String ownerValue,
			String ownerProperty, boolean ignoreCase, Collection<?> folders)
			throws GRDatabaseException, GREntityNotFoundException;

	<T> List<T> getList(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion)
			throws HibernateException;

	<T> int getCount(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion)
			throws GRDatabaseException, HibernateException;

	<T> void create(T entity) throws GRDatabaseException;

	<T> void update(T entity) throws GRDatabaseException, GRUniqueConstraintViolationException;

	<T> void delete(T entity) throws GRDatabaseException;

	<T> void deleteAll(Collection<T> entities) throws GRDatabaseException;

	<T> T merge(T entity);

	void evict(Object entity);

	void flush();
}
