/*
 * Reads Hibernate Envers audit data through the session of its own injected SessionFactory. It
 * loads GRRevEntity revision records and finds an entity's state at a revision or at the revision
 * before it. It builds history maps of AuditData that combine entity snapshots with the revision's
 * date, actor, reason and action label. It pages and sorts audit records, counts them, and runs
 * native SQL against audit tables for presence checks and role revisions. Most failures are logged
 * and rethrown as GRAuditException, but the map-building helpers log an error and keep what they
 * have built.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.audit.AuditData;
import com.taldetec.dx.ngs.dataaccess.audit.GRRevEntity;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditManager;
import com.taldetec.ngs.dataaccess.exception.GRAuditException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.util.EntityUtils;
import com.taldetec.ngs.mgc.entities.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.Validate;
import org.apache.tools.ant.util.CollectionUtils;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.hibernate.envers.query.criteria.AuditCriterion;
import org.hibernate.metadata.ClassMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditManagerImpl<T> extends GenericDAOImpl implements
		AuditManager<T> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AuditManagerImpl.class);

	/**
	 * Set through the setter. The getCurrentSession override, isAuditRecordPresent and
	 * getRoleAuditRecords all read this field, so it must be set before any query.
	 */
	protected SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Replaces the inherited session lookup with the session of this class's own factory.
	 */
	public Session getCurrentSession() {
		return this.sessionFactory.getCurrentSession();
	}

	private AuditReader getAuditReader(Session session) {
		return AuditReaderFactory.get(session);
	}

	/**
	 * All three lookup failures are wrapped into GRAuditException; a null from getById is returned
	 * as it is.
	 */
	public GRRevEntity getAudit(int revId) throws GRAuditException {
		GRRevEntity grrevEntity = null;
		try {
			grrevEntity = getById(GRRevEntity.class, revId);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		} catch (GRDatabaseException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		}
		return grrevEntity;
	}

	@SuppressWarnings("unchecked")
	public AuditData<T> getEntityAtRevision(Class<T> entityClass,
			Serializable entityId, int current_rev, boolean prevFlag)
			throws GRAuditException {
		Session session = null;

		T t;

		session = getCurrentSession();

		AuditReader auditReader = getAuditReader(session);

		// With prevFlag set, this finds the highest revision of the entity below current_rev. For
		// revisions 3, 7 and 12 and current_rev 12, that is 7.
		if (prevFlag) {
			try {

				// The false and true arguments ask for full revision rows and include revisions in
				// which the entity was deleted.
				Number previousRevision = (Number) auditReader
						.createQuery()
						.forRevisionsOfEntity(entityClass, false, true)
						.addProjection(
								AuditEntity.revisionNumber().max())
						.add(AuditEntity.id().eq(entityId))
						.add(AuditEntity.revisionNumber().lt(current_rev))
						.getSingleResult();
				
				// The max projection yields null when no earlier revision exists, and the method
				// then returns null instead of an AuditData.
				if (previousRevision != null) {
					t = auditReader.find(entityClass, entityId,
							previousRevision);
					return genrateAuditDatas(t, previousRevision.intValue());

				} else {
					// no previous revision exist.
					LOGGER.debug(String
							.format("** Could not find any previous version of entity of type:%s, id:%s **",
									entityClass, entityId));
					return null;
				}
			} catch (Exception e) {
				LOGGER.error("Exception in getEntityAtPreviousRevision", e);
				throw new GRAuditException(e);

			}
		} else {

			// Without prevFlag, the state exactly at current_rev is loaded; current_rev must be
			// positive.
			t = getEntityAtRevision(entityClass, entityId,
					Integer.valueOf(current_rev), auditReader);
			return genrateAuditDatas(t, current_rev);
		}
	}

	/**
	 * If reading the revision record fails, the error is logged and the AuditData is returned with
	 * only the fields set before the failure.
	 */
	private AuditData<T> genrateAuditDatas(T entity, int revId) {

		AuditData<T> auditData = new AuditData<T>();
		try {

			GRRevEntity revEntity = getAudit(revId);

			Integer revNumber = revEntity.getId();

			auditData.setEntity(entity);
			auditData.setRevisionDate(revEntity.getRevisionDate());
			auditData.setRevisionNumber(revNumber);
			auditData.setUserLoginId(revEntity.getActor());

			if (revEntity.getReason() != null) {
				auditData.setReason(revEntity.getReason());
			}

		} catch (Exception e) {
			LOGGER.error("Exception in getEntityAtPreviousRevision", e);
		}

		return auditData;
	}

	@SuppressWarnings("unchecked")
	public Map<Integer, AuditData<T>> getEntityHistory(Class<T> entityClass,
			Serializable entityId) throws GRAuditException {
		// This check runs outside the try, so a null id raises Validate's NullPointerException,
		// not GRAuditException.
		Validate.notNull(entityId);

		// Keys are revision numbers, so the TreeMap iterates from oldest to newest revision.
		Map<Integer, AuditData<T>> revHistory = new TreeMap();
		List<?> list;
		try {
			AuditCriterion criterion = AuditEntity.id().eq(entityId);
			list = getHistory(entityClass, null, null, criterion);

			generateHistoryMap(revHistory, list);

			return revHistory;
		} catch (Exception e) {
			LOGGER.error("Exception in getEntityHistory", e);
			throw new GRAuditException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<Integer, AuditData<T>> getEntityHistory(Class<T> entityClass,
			Serializable entityId, Integer firstResult, Integer resultsPerPage)
			throws GRAuditException {
		Validate.notNull(entityId);

		Map<Integer, AuditData<T>> revHistory = new TreeMap();
		List<?> list;
		try {
			AuditCriterion criterion = AuditEntity.id().eq(entityId);
			// Paging is applied only when both firstResult and resultsPerPage are non-null.
			list = getHistory(entityClass, firstResult, resultsPerPage, criterion);

			generateHistoryMap(revHistory, list);

			return revHistory;
		} catch (Exception e) {
			LOGGER.error("Exception in getEntityHistory", e);
			throw new GRAuditException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private List<?> getHistory(Class<T> entityClass, Integer firstResult,
			Integer resultsPerPage, AuditCriterion... criteria)
			throws GRAuditException {
		List<?> list = null;
		Session session = null;

		try {

			session = getCurrentSession();
			AuditReader auditReader = getAuditReader(session);

			// Each result row is an Object array holding the entity, the GRRevEntity and the
			// RevisionType, in that order.
			AuditQuery query = auditReader.createQuery()
					.forRevisionsOfEntity(entityClass, false, true);
			// paging is applied only when both values are given
			if (firstResult != null && resultsPerPage != null) {
				query.setFirstResult(firstResult);
				query.setMaxResults(resultsPerPage);
			}

			for (AuditCriterion criterion : criteria) {
				query.add(criterion);
			}

			try {
				list = query.getResultList();
			} catch (NullPointerException e) {
				LOGGER.error(String
						.format("** Could not find historical data for the entity of type [%s]. Is auditing enabled for entity of this type? **",
								entityClass));
				// A NullPointerException from the query is treated as "no audit data for this
				// type", and an empty list is returned.
				list = CollectionUtils.EMPTY_LIST;
			}
		} catch (Exception e) {
			LOGGER.error("Exception in getHistory", e);
			throw new GRAuditException(e);
		}

		return list;
	}

	/**
	 * Unlike the history maps, this map is keyed by position 0, 1, 2 and so on, not by revision
	 * number.
	 */
	public Map<Integer, AuditData<T>> getAllEntityAtRevision(Class<T> entityClass,
			int revision) throws GRAuditException {
		List<?> list = null;
		Session session = null;
		Map<Integer, AuditData<T>> revHistory = null;

		try {

			session = getCurrentSession();
			AuditReader auditReader = getAuditReader(session);

			revHistory = new TreeMap<Integer, AuditData<T>>();
			AuditQuery query = auditReader.createQuery()
					.forEntitiesAtRevision(entityClass, revision);
			
			AuditCriterion criterion = AuditEntity.revisionNumber().eq(revision);

			query.add(criterion);

			try {
				list = query.getResultList();

				generateHistoryAtRevision(revHistory, list);
			} catch (NullPointerException e) {
				LOGGER.error(String
						.format("** Could not find historical data for the entity of type [%s]. Is auditing enabled for entity of this type? **",
								entityClass));
			}

			return revHistory;

		} catch (Exception e) {
			LOGGER.error("Exception in getHistory", e);
			throw new GRAuditException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private T getEntityAtRevision(Class<T> entityClass, Serializable entityId,
			Integer revisionNumber, AuditReader auditReader)
			throws GRAuditException {
		EntityUtils.validateMultiple(entityId, revisionNumber);
		T t = null;
		try {
			// A revision of zero or less fails here and reaches the caller as GRAuditException.
			Validate.isTrue(revisionNumber.intValue() > 0,
					"Revision number must be a positive number");

			t = auditReader.find(entityClass, entityId, revisionNumber);
		} catch (Exception e) {
			LOGGER.error("Exception in getEntityAtRevision", e);
			throw new GRAuditException(e);
		}

		return t;

	}

	@SuppressWarnings("unchecked")
	private void generateHistoryMap(Map<Integer, AuditData<T>> revHistory,
			List<?> list) {
		// each result of list is an object array which consist of entity object,
		// revision entity, revision type
		try {

			Object[] objectArray;
			for (Iterator i = list.iterator(); i.hasNext();) {

				objectArray = (Object[]) i.next();

				// Audit revision Entity bean
				RevisionType revType = (RevisionType) objectArray[2];

				GRRevEntity revEntity = (GRRevEntity) objectArray[1];

				Integer revNumber = revEntity.getId();
				// The revision record is read again through HQL by its id, passed as a string, and
				// that copy supplies the date, actor, entity type, entity name and reason.
				revEntity = getGRevEntity(revNumber.toString());
				T t = (T) objectArray[0];
				// Forces loading of a lazy proxy so the entity's state is available to callers.
				Hibernate.initialize(t);

				// pass to auditdata object
				AuditData<T> auditData = new AuditData<T>();

				auditData.setEntity(t);
				auditData.setRevisionDate(revEntity.getRevisionDate());
				auditData.setRevisionNumber(revNumber);
				auditData.setUserLoginId(revEntity.getActor());
				// The Envers type name (ADD, MOD or DEL) is turned into a display label, with any
				// Obsolete or Delete entity type taking precedence.
				auditData.setRevisionType(getActionType(revType.name(),revEntity.getEntityType()));
				auditData.setEntityName(revEntity.getEntiyName());

				if (revEntity.getReason() != null) {
					auditData.setReason(revEntity.getReason());
				}

				// pass to history map
				revHistory.put(revNumber, auditData);
			}

		} catch (Exception e) {
			// One bad row stops the loop; the entries already in the map remain and the caller
			// still returns the map.
			LOGGER.error("Exception in getEntityAtPreviousRevision", e);
		}

	}
	
	@SuppressWarnings("unchecked")
	private void generateHistoryAtRevision(Map<Integer, AuditData<T>> revHistory,
			List<?> list) {
		// each result of list is an entity object, keyed by its position
		try {

			int count=0;
			for (Iterator i = list.iterator(); i.hasNext();) {

				Object objectArray = i.next();

				T t = (T) objectArray;
				Hibernate.initialize(t);

				// pass to auditdata object
				AuditData<T> auditData = new AuditData<T>();

				auditData.setEntity(t);
				
				
				// pass to history map
				revHistory.put(new Integer(count++), auditData);
			}

		} catch (Exception e) {
			LOGGER.error("Exception in getEntityAtPreviousRevision", e);
		}

	}
	

	@SuppressWarnings("unchecked")
	public List<GRRevEntity> getAllAuditRecords(int firstResult, int pageSize,
			String orderProperty, String orderDirection) throws GRAuditException {

		// The property and direction are validated against GRRevEntity metadata before they are
		// spliced into the HQL; only records with a non-null entityId are listed.
		checkOrdering(GRRevEntity.class, orderProperty, orderDirection);
		String sql = "select es from GRRevEntity es where es.entityId is NOT NULL order by es."
				+ orderProperty + " " + orderDirection;
		
		LOGGER.error("Exception in getEntityAtRevision" + sql);
		Query query = getCurrentSession().createQuery(sql);
		query.setFirstResult(firstResult);
		query.setMaxResults(pageSize);

		return query.list();
	}

	private void checkOrdering(Class<?> entityClass, String orderProperty, String orderDirection) {
		ClassMetadata metadata = getCurrentSession().getSessionFactory().getClassMetadata(entityClass);
		if (orderProperty == null || !(orderProperty.equals(metadata.getIdentifierPropertyName())
				|| Arrays.asList(metadata.getPropertyNames()).contains(orderProperty))) {
			throw new IllegalArgumentException("Unknown order property: " + orderProperty);
		}
		String direction = orderDirection == null ? null : orderDirection.trim();
		if (direction == null || (!direction.isEmpty() && !"asc".equalsIgnoreCase(direction)
				&& !"desc".equalsIgnoreCase(direction))) {
			throw new IllegalArgumentException("Unknown order direction: " + orderDirection);
		}
	}

	/**
	 * Letters, digits, underscore, dollar sign and dot are accepted, so "schema.table" passes;
	 * null or empty names fail.
	 */
	private static boolean isSqlIdentifier(String name) {
		if (name == null || name.isEmpty()) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '.') {
				return false;
			}
		}
		return true;
	}

	public long getGRRevEntityCount() {

		// Counts records with a non-null entityId whose reason is null or anything other than
		// 'seeddata'.
		String sql = "select count(Id) from GRRevEntity es where es.entityId is NOT NULL and (es.reason is NULL or es.reason <> 'seeddata')";
		Query query = getCurrentSession().createQuery(sql);
		return (Long) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public List<GRRevEntity> getAllAuditRecords(Map parameters)
			throws GRAuditException {
		List<GRRevEntity> list = null;

		try {
			list = getList(GRRevEntity.class, parameters);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		}

		return list;
	}

	@SuppressWarnings("unchecked")
	public T getEntityLastRecord(Class entity, Serializable entityId)
			throws GRAuditException {

		T t = null;
		try {
			// Any entity class and id can be passed; the result is cast to T without a check.
			t = (T) getById(entity, entityId);

		} catch (GREntityNotFoundException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		} catch (GRDatabaseException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRAuditException(e);
		}

		return t;
	}


	public String getUserName(String userId) {

		// The full name is the first and last name joined by a space; uniqueResult gives null when
		// no user matches.
		String sql = "select concat(us.firstName,' ', us.lastName) as fullname from User us where us.userName = :userName";
		Query query = getCurrentSession().createQuery(sql);
		query.setParameter("userName", userId);
		String fullName = (String) query.uniqueResult();
		LOGGER.error(fullName);
		return fullName;
	}

	public GRRevEntity getGRevEntity(String Id) {
		String sql = "from GRRevEntity where Id = :id";
		Query query = getCurrentSession().createQuery(sql);
		// The id string is trimmed and parsed, so a non-numeric value throws
		// NumberFormatException.
		query.setParameter("id", Integer.valueOf(Id.trim()));

		return (GRRevEntity) query.uniqueResult();
	}

	@SuppressWarnings("unchecked")
	public int getRevisionCount(Class<T> entityClass, Serializable entityId)
			throws GRAuditException {

		Session session = null;
		int count = 0;
		try {
			session = getCurrentSession();
			AuditReader auditReader = getAuditReader(session);
			// getRevisions returns the revision numbers of the entity, and the count is their
			// number.
			List<?> list = auditReader.getRevisions(entityClass, entityId);
			count = list.size();

		} catch (Exception e) {
			LOGGER.error("Exception in getRevisionCount", e);
			throw new GRAuditException(e);
		}

		return count;
	}
	
	public boolean isAuditRecordPresent(String auditEnitytTable, String revColumName, String revId) {
		
		// The names are spliced into the SQL text, so both must pass the identifier check; the
		// revision value is bound as a parameter.
		if (!isSqlIdentifier(auditEnitytTable) || !isSqlIdentifier(revColumName)) {
			throw new IllegalArgumentException("Invalid table or column name");
		}
		String query = "select * from " + auditEnitytTable + " where " + revColumName + "= :revId";
		Session session = sessionFactory.getCurrentSession();
		SQLQuery sqlquery = session.createSQLQuery(query);
		sqlquery.setParameter("revId", revId);
		List result = sqlquery.list();
		// Any matching row, however many, makes the result true.
		if(result.size() == 0) {
				return false;
		}
		return true;
	}
	
    @SuppressWarnings("unchecked")
	public List<Role> getRoleAuditRecords(int revId) {
		
		String currentRevisionQuery = "SELECT * FROM MG_ROLE_AUD rd0 WHERE rd0.REV= "+revId;
		
		// The previous revision is the largest REV of the same role up to revId - 1; for revId 10
		// that is the highest REV at or below 9.
		String prevRevisionQuery = "SELECT * FROM MG_ROLE_AUD rd0 WHERE rd0.REV<=:prevRev ORDER BY rd0.REV DESC";
		Session session = sessionFactory.getCurrentSession();
		
		List<Role> roles = new ArrayList<Role>();
		SQLQuery sqlquery = session.createSQLQuery(currentRevisionQuery);
		// get(0) throws when the given revision has no row. When the same role has no earlier
		// revision, only the current record is returned.
		Object currentRow = sqlquery.list().get(0);
		// Column 0 of an MG_ROLE_AUD row is used as the role id; getRoleFromSQLResult also reads
		// column 4 as the name.
		Object currentId = ((Object[]) currentRow)[0];
		roles.add(getRoleFromSQLResult(currentRow));
		
		sqlquery = session.createSQLQuery(prevRevisionQuery);
		sqlquery.setParameter("prevRev", revId - 1);
		List<Object> sameRoleRows = new ArrayList<Object>();
		// Every audit row up to revId - 1 is loaded and filtered here by id; the REV DESC order
		// makes the first match the latest earlier revision.
		for (Object row : sqlquery.list()) {
			if (currentId.equals(((Object[]) row)[0])) {
				sameRoleRows.add(row);
			}
		}
		if (!sameRoleRows.isEmpty()) {
			roles.add(getRoleFromSQLResult(sameRoleRows.get(0)));
		}

		return roles;
	}
	
	private Role getRoleFromSQLResult(Object result) {
		Role role = new Role();
		role.setId((String) ((Object[])result)[0]);
		role.setRoleName((String) ((Object[])result)[4]);

		return role; 
	}
	
	/**
	 * An entity type of Obsolete or Delete, in any case, is returned unchanged. Otherwise ADD maps
	 * to Create, DEL to Delete, and MOD or any other value to Edit, so ("MOD", "obsolete") gives
	 * "obsolete".
	 */
	private String getActionType(String actionType, String customActionType){
		if("Obsolete".equalsIgnoreCase(customActionType) || "Delete".equalsIgnoreCase(customActionType)){
			return customActionType;
		}
		switch(actionType){
		case "ADD":
			return "Create";
		case "MOD":
			return "Edit";
		case "DEL" :
			return "Delete";
		default :
			return "Edit";
		}
	}

}
