/*
 * Wraps a Hibernate session in data-access operations; most writes and lookups log a
 * HibernateException and rethrow it through convert, so callers see GRDatabaseException or its
 * unique-violation subtype. Lookups by id first convert the id to the mapped identifier type, and
 * name lookups build a Criteria with optional case folding, owner and folder filters. getList and
 * getCount share addRestrictions and path: a parameter map becomes equality, IN, null or negated
 * restrictions, and dotted keys become joined aliases. Once any alias exists, results are
 * deduplicated and paged in memory. entityInUse works on the raw JDBC connection, reading foreign
 * keys from database metadata and counting referring rows.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.spi.SessionImplementor;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.jdbc.ReturningWork;
import org.hibernate.metadata.ClassMetadata;

/**
 * Base of the DAOs: generic reads and writes of mapped entities through the session of the
 * current transaction. Every operation goes through getCurrentSession(), which subclasses may
 * override.
 */
public class GenericDAOImpl implements GenericDAO {

	private static final Logger LOGGER = Logger.getLogger(GenericDAOImpl.class);

	/** SQLState of a unique constraint violation. */
	private static final String UNIQUE_VIOLATION = "23505";

	/**
	 * Reserved keys of the parameter map of getList and getCount; addRestrictions skips them, and
	 * getList reads them for ordering and paging instead of turning them into restrictions.
	 */
	private static final String SORTED_BY = "sortedBy";
	private static final String SORTING_TYPE = "sortingType";
	private static final String PAGE_NUMBER = "pageNumber";
	private static final String PAGE_SIZE = "pageSize";

	/**
	 * Set through setSessionFactory; getCurrentSession dereferences it with no null check, so the
	 * DAO methods fail until it is set.
	 */
	protected SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Session getCurrentSession() {
		// Returns the session bound to the factory's current context; nothing here opens or closes
		// it, so its lifetime belongs to that context.
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Wraps an exception of the persistence layer; a unique constraint violation becomes
	 * GRUniqueConstraintViolationException.
	 */
	public GRDatabaseException convert(Exception e) {
		// An already converted exception is returned unchanged, so applying convert a second time
		// does not wrap it again.
		if (e instanceof GRDatabaseException) {
			return (GRDatabaseException) e;
		}
		if (e instanceof ConstraintViolationException
				&& UNIQUE_VIOLATION.equals(((ConstraintViolationException) e).getSQLState())) {
			return new GRUniqueConstraintViolationException(e);
		}
		// Any other failure, including constraint violations with another SQLState, becomes the
		// plain GRDatabaseException.
		return new GRDatabaseException(e);
	}

	@Override
	public <T> void saveOrUpdate(T entity) throws GRDatabaseException {
		try {
			getCurrentSession().saveOrUpdate(entity);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	public <T> void saveOrUpdate(Collection<T> entities) throws GRDatabaseException {
		try {
			// Entities are saved one by one; the first failure stops the loop and leaves the
			// entities before it attached to the session.
			for (T entity : entities) {
				getCurrentSession().saveOrUpdate(entity);
			}
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	public <T> void create(T entity) throws GRDatabaseException {
		try {
			getCurrentSession().save(entity);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	public <T> void update(T entity) throws GRDatabaseException, GRUniqueConstraintViolationException {
		try {
			getCurrentSession().update(entity);
			// Flushing runs the SQL at once, so a unique-key clash is raised inside this try and
			// converted to GRUniqueConstraintViolationException, rather than surfacing later at
			// commit.
			getCurrentSession().flush();
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	public <T> void delete(T entity) throws GRDatabaseException {
		try {
			getCurrentSession().delete(entity);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	public <T> void deleteAll(Collection<T> entities) throws GRDatabaseException {
		try {
			for (T entity : entities) {
				getCurrentSession().delete(entity);
			}
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T merge(T entity) {
		// Unlike the other writes, merge, evict and flush pass a HibernateException through
		// unconverted; merge returns the managed copy while the argument stays detached.
		return (T) getCurrentSession().merge(entity);
	}

	@Override
	public void evict(Object entity) {
		getCurrentSession().evict(entity);
	}

	@Override
	public void flush() {
		getCurrentSession().flush();
	}

	/**
	 * Loads the entity with the given id. The id is converted to the identifier type of the entity
	 * when it is given as a number or a string of another type.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getById(Class<T> entityClass, Serializable id) throws GRDatabaseException,
			GREntityNotFoundException {
		T entity;
		try {
			// get returns null for a missing row rather than throwing; the check below turns that
			// into GREntityNotFoundException carrying the id as the caller gave it.
			entity = (T) getCurrentSession().get(entityClass, toIdentifierType(entityClass, id));
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
		if (entity == null) {
			throw new GREntityNotFoundException(entityClass.getSimpleName(), id);
		}
		return entity;
	}

	private Serializable toIdentifierType(Class<?> entityClass, Serializable id) {
		// Classes without mapping metadata, and null ids, are passed through untouched.
		ClassMetadata metadata = getCurrentSession().getSessionFactory().getClassMetadata(entityClass);
		if (metadata == null || id == null) {
			return id;
		}
		Class<?> idType = metadata.getIdentifierType().getReturnedClass();
		if (idType.isInstance(id)) {
			return id;
		}
		// Example: the id "42" for an entity with an Integer key becomes 42, and Long 7 for a
		// String key becomes "7". Non-numeric text throws NumberFormatException, which is not a
		// HibernateException and so leaves getById unconverted.
		String text = id.toString();
		if (idType == Integer.class) {
			return Integer.valueOf(text);
		}
		if (idType == Long.class) {
			return Long.valueOf(text);
		}
		if (idType == String.class) {
			return text;
		}
		return id;
	}

	/**
	 * The entity whose property equals the value, or null when there is none.
	 */
	@Override
	public <T> T getEntityByName(Class<T> entityClass, String value, String property)
			throws GRDatabaseException, GREntityNotFoundException {
		// No owner filter, case-sensitive matching and no folder filter.
		return getEntityByName(entityClass, value, property, null, null, false, null);
	}

	/**
	 * The entity whose property equals the value, limited to the owner (for instance the
	 * organization) when ownerValue is given and to the given folders when there are any; null when
	 * there is none.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T> T getEntityByName(Class<T> entityClass, String value, String property, String ownerValue,
			String ownerProperty, boolean ignoreCase, Collection<?> folders)
			throws GRDatabaseException, GREntityNotFoundException {
		try {
			Criteria criteria = getCurrentSession().createCriteria(entityClass);
			if (ignoreCase) {
				criteria.add(Restrictions.eq(property, value).ignoreCase());
			} else {
				criteria.add(Restrictions.eq(property, value));
			}
			if (ownerValue != null && ownerProperty != null) {
				criteria.add(Restrictions.eq(ownerProperty, ownerValue));
			}
			if (folders != null && !folders.isEmpty()) {
				// Folders are given as entities; their identifiers are read and matched against
				// the folderId property.
				criteria.add(Restrictions.in("folderId", identifiers(folders)));
			}
			List<T> list = criteria.list();
			// No order is set, so when several rows match, the database decides which one comes
			// first.
			return list.isEmpty() ? null : list.get(0);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	private List<Serializable> identifiers(Collection<?> entities) {
		Session session = getCurrentSession();
		List<Serializable> ids = new ArrayList<Serializable>();
		for (Object entity : entities) {
			// Hibernate.getClass unwraps a lazy proxy to the real entity class, whose metadata
			// then reads the identifier.
			ClassMetadata metadata = session.getSessionFactory().getClassMetadata(Hibernate.getClass(entity));
			ids.add(metadata.getIdentifier(entity, (SessionImplementor) session));
		}
		return ids;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion)
			throws HibernateException {
		Criteria criteria = getCurrentSession().createCriteria(entityClass);
		// Filled by path with every join alias it creates; a non-empty map means the query joins
		// associations.
		Map<String, String> aliases = new HashMap<String, String>();
		addRestrictions(criteria, aliases, parameters, criterion);
		Integer pageSize = null;
		int firstResult = 0;
		if (parameters != null) {
			addOrders(criteria, aliases, parameters.get(SORTED_BY), parameters.get(SORTING_TYPE));
			pageSize = toInteger(parameters.get(PAGE_SIZE));
			if (pageSize != null && pageSize > 0) {
				Integer pageNumber = toInteger(parameters.get(PAGE_NUMBER));
				// Pages count from 0: pageNumber 2 with pageSize 10 gives firstResult 20, and a
				// missing page number means the first page.
				firstResult = (pageNumber == null ? 0 : pageNumber) * pageSize;
				// SQL limits are set only when there are no joins, because a join can repeat a
				// root row and the limit would cut rows before deduplication.
				if (aliases.isEmpty()) {
					criteria.setFirstResult(firstResult);
					criteria.setMaxResults(pageSize);
				}
			}
		}
		if (!aliases.isEmpty()) {
			// Joined rows are collapsed to distinct root entities in memory, so paging has to
			// happen afterwards on the full list.
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
			if (pageSize != null && pageSize > 0) {
				List<T> all = criteria.list();
				// Example: 25 distinct entities, firstResult 20 and pageSize 10 give from 20 and
				// to 25, which is five entities; a start past the end gives an empty page. The
				// copy detaches the page from the full list.
				int from = Math.min(Math.max(firstResult, 0), all.size());
				int to = Math.min(from + pageSize, all.size());
				return new ArrayList<T>(all.subList(from, to));
			}
		}
		return criteria.list();
	}

	@Override
	public <T> int getCount(Class<T> entityClass, Map<String, Object> parameters, Criterion... criterion)
			throws GRDatabaseException, HibernateException {
		Criteria criteria = getCurrentSession().createCriteria(entityClass);
		Map<String, String> aliases = new HashMap<String, String>();
		addRestrictions(criteria, aliases, parameters, criterion);
		// Without joins each row is one entity, so a plain row count is enough.
		if (aliases.isEmpty()) {
			criteria.setProjection(Projections.rowCount());
		} else {
			String idProperty = getCurrentSession().getSessionFactory().getClassMetadata(entityClass)
					.getIdentifierPropertyName();
			// With joins a root can appear on several rows, so distinct identifiers are counted
			// instead.
			criteria.setProjection(Projections.countDistinct(idProperty));
		}
		Number count = (Number) criteria.uniqueResult();
		// A null result counts as zero.
		return count == null ? 0 : count.intValue();
	}

	private void addRestrictions(Criteria criteria, Map<String, String> aliases, Map<String, Object> parameters,
			Criterion... criterion) {
		if (parameters != null) {
			for (Map.Entry<String, Object> entry : parameters.entrySet()) {
				String key = entry.getKey();
				if (SORTED_BY.equals(key) || SORTING_TYPE.equals(key) || PAGE_NUMBER.equals(key)
						|| PAGE_SIZE.equals(key)) {
					continue;
				}
				// A key starting with '-' negates its restriction: {"-status": "X"} yields
				// not(status = X), and {"-parent": null} yields not(parent is null).
				boolean notEqual = key.startsWith("-");
				String property = path(criteria, aliases, notEqual ? key.substring(1) : key);
				Object value = entry.getValue();
				Criterion restriction;
				if (value == null) {
					restriction = Restrictions.isNull(property);
				} else if (value instanceof Collection) {
					restriction = Restrictions.in(property, (Collection<?>) value);
				} else if (value instanceof Object[]) {
					restriction = Restrictions.in(property, (Object[]) value);
				} else {
					restriction = Restrictions.eq(property, value);
				}
				criteria.add(notEqual ? Restrictions.not(restriction) : restriction);
			}
		}
		// Extra criteria are added after the map ones; null entries in the varargs are skipped.
		if (criterion != null) {
			for (Criterion c : criterion) {
				if (c != null) {
					criteria.add(c);
				}
			}
		}
	}

	private void addOrders(Criteria criteria, Map<String, String> aliases, Object sortedBy, Object sortingType) {
		if (sortedBy == null) {
			return;
		}
		// sortedBy and sortingType may each be one value, an array or a collection, and are paired
		// by position.
		List<Object> properties = asList(sortedBy);
		List<Object> types = sortingType == null ? new ArrayList<Object>() : asList(sortingType);
		for (int i = 0; i < properties.size(); i++) {
			if (properties.get(i) == null || properties.get(i).toString().trim().isEmpty()) {
				continue;
			}
			String property = path(criteria, aliases, properties.get(i).toString().trim());
			// A property without its own sorting type takes the last one given, so sortedBy [a, b,
			// c] with [ASC, DESC] sorts c descending. Anything but DESC, in any letter case, sorts
			// ascending.
			Object type = i < types.size() ? types.get(i) : (types.isEmpty() ? null : types.get(types.size() - 1));
			if (type != null && "DESC".equalsIgnoreCase(type.toString().trim())) {
				criteria.addOrder(Order.desc(property));
			} else {
				criteria.addOrder(Order.asc(property));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> asList(Object value) {
		if (value instanceof Collection) {
			return new ArrayList<Object>((Collection<Object>) value);
		}
		if (value instanceof Object[]) {
			return Arrays.asList((Object[]) value);
		}
		List<Object> list = new ArrayList<Object>();
		list.add(value);
		return list;
	}

	/**
	 * Turns a dotted property path into an aliased one: "a.b.c" joins a (alias a) and a.b (alias
	 * a_b) and gives "a_b.c".
	 */
	private static String path(Criteria criteria, Map<String, String> aliases, String propertyPath) {
		// A name without a dot is a plain property of the root and needs no join.
		int last = propertyPath.lastIndexOf('.');
		if (last < 0) {
			return propertyPath;
		}
		String[] parts = propertyPath.substring(0, last).split("\\.");
		String parent = null;
		for (String part : parts) {
			String associationPath = parent == null ? part : parent + "." + part;
			String alias = parent == null ? part : parent + "_" + part;
			// Aliases already in the map are reused, so an association named both in a restriction
			// and in an order is joined only once per query.
			if (!aliases.containsKey(alias)) {
				criteria.createAlias(associationPath, alias);
				aliases.put(alias, associationPath);
			}
			parent = alias;
		}
		// parent holds the alias of the last association, and the substring keeps the dot before
		// the final property.
		return parent + propertyPath.substring(last);
	}

	private static Integer toInteger(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Strings are trimmed and parsed; non-numeric text throws NumberFormatException.
		return Integer.valueOf(value.toString().trim());
	}

	/**
	 * Runs an HQL query with one named parameter; a collection value is bound as a list.
	 */
	@SuppressWarnings("rawtypes")
	public List findByNamedParam(String hql, String name, Object value) throws GRDatabaseException {
		try {
			Query query = getCurrentSession().createQuery(hql);
			bind(query, name, value);
			return query.list();
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	/**
	 * Runs an HQL query with named parameters and returns its single result, or null.
	 */
	public Object findUniqueByNamedParam(String hql, String[] names, Object[] values) throws GRDatabaseException {
		try {
			Query query = getCurrentSession().createQuery(hql);
			// Names and values are paired by index, so values needs at least as many entries as
			// names.
			for (int i = 0; i < names.length; i++) {
				bind(query, names[i], values[i]);
			}
			// When the query returns more than one row, uniqueResult throws a HibernateException,
			// which is converted below.
			return query.uniqueResult();
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	private static void bind(Query query, String name, Object value) {
		// A collection or array is bound as a list, which is what a parameter used in an IN clause
		// needs.
		if (value instanceof Collection) {
			query.setParameterList(name, (Collection<?>) value);
		} else if (value instanceof Object[]) {
			query.setParameterList(name, (Object[]) value);
		} else {
			query.setParameter(name, value);
		}
	}

	/**
	 * Runs an HQL update or delete with named parameters and returns the number of rows changed.
	 */
	public int executeUpdate(String hql, Map<String, String> parameters) throws GRDatabaseException {
		try {
			Query query = getCurrentSession().createQuery(hql);
			if (parameters != null) {
				for (Map.Entry<String, String> entry : parameters.entrySet()) {
					// Every parameter is bound as a String.
					query.setParameter(entry.getKey(), entry.getValue());
				}
			}
			return query.executeUpdate();
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	/**
	 * Whether a row of another table refers to the row of the given table with the given id. The
	 * referring tables and columns are read from the foreign keys of the database; with child
	 * tables given, only those are looked at. When a referring table has an organization column
	 * and an organization id is given, only rows of that organization count.
	 */
	public boolean entityInUse(final String table, final String id, final String organizationId,
			final String[] childTables) throws GRDatabaseException {
		try {
			// doReturningWork runs the callback on the session's own JDBC connection, so the count
			// queries see changes made earlier in the same transaction.
			return getCurrentSession().doReturningWork(new ReturningWork<Boolean>() {
				@Override
				public Boolean execute(Connection connection) throws SQLException {
					return isReferenced(connection, table, id, organizationId, childTables);
				}
			});
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw convert(e);
		}
	}

	private static boolean isReferenced(Connection connection, String table, String id, String organizationId,
			String[] childTables) throws SQLException {
		DatabaseMetaData metaData = connection.getMetaData();
		Set<String> children = new HashSet<String>();
		if (childTables != null) {
			for (String child : childTables) {
				// Names are lower-cased so that child tables match the metadata's table names
				// whatever their letter case.
				children.add(child.toLowerCase());
			}
		}
		List<String[]> references = new ArrayList<String[]>();
		// getExportedKeys lists the foreign keys that point at the table; the table name is first
		// put in the letter case the database uses to store identifiers.
		ResultSet keys = metaData.getExportedKeys(null, null, identifier(metaData, table));
		try {
			while (keys.next()) {
				String fkTable = keys.getString("FKTABLE_NAME");
				// When no child tables are given, every referring table counts.
				if (children.isEmpty() || children.contains(fkTable.toLowerCase())) {
					references.add(new String[] { fkTable, keys.getString("FKCOLUMN_NAME") });
				}
			}
		} finally {
			keys.close();
		}
		// JDBC gives a space as the quote string when quoting is not supported, so trimming leaves
		// identifiers unquoted in that case.
		String quote = metaData.getIdentifierQuoteString().trim();
		for (String[] reference : references) {
			// The organization column is looked up only when an organization id is given.
			String organizationColumn = organizationId == null ? null
					: organizationColumn(metaData, reference[0]);
			// Casting the column to text lets the string id be compared with the column whatever
			// the column's type.
			String sql = "select count(*) from " + quote + reference[0] + quote + " where cast(" + quote
					+ reference[1] + quote + " as varchar(255)) = ?";
			if (organizationColumn != null) {
				sql += " and " + quote + organizationColumn + quote + " = ?";
			}
			PreparedStatement statement = connection.prepareStatement(sql);
			try {
				statement.setString(1, id);
				if (organizationColumn != null) {
					statement.setString(2, organizationId);
				}
				ResultSet rs = statement.executeQuery();
				try {
					// The first referring table with a matching row ends the search.
					if (rs.next() && rs.getLong(1) > 0) {
						return true;
					}
				} finally {
					rs.close();
				}
			} finally {
				statement.close();
			}
		}
		return false;
	}

	private static String identifier(DatabaseMetaData metaData, String name) throws SQLException {
		// A database that stores upper case turns "users" into "USERS" for the metadata lookup.
		if (metaData.storesLowerCaseIdentifiers()) {
			return name.toLowerCase();
		}
		if (metaData.storesUpperCaseIdentifiers()) {
			return name.toUpperCase();
		}
		return name;
	}

	private static String organizationColumn(DatabaseMetaData metaData, String table) throws SQLException {
		ResultSet columns = metaData.getColumns(null, null, table, null);
		try {
			while (columns.next()) {
				String column = columns.getString("COLUMN_NAME");
				// The first column named organizationid or organization_id, ignoring letter case,
				// is taken; a table with neither is counted without the organization filter.
				if ("organizationid".equalsIgnoreCase(column) || "organization_id".equalsIgnoreCase(column)) {
					return column;
				}
			}
		} finally {
			columns.close();
		}
		return null;
	}
}
