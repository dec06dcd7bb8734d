/*
 * Answers reads on behalf of a user by handing the criterion that FolderAccessMap returns for that
 * user to the inherited getList and getCount as an extra criterion, so the caller's parameter map
 * and the access limit end up in one query. getEntityByName builds on getEntitiesForUser.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.AccessControlManager;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * Limits reads to the entities the user may see: those in one of his folders and the factory
 * provided ones (FolderAccessMap).
 */
public class AccessControlManagerImpl<E> extends GenericDAOImpl implements AccessControlManager<E> {

	private FolderAccessMap folderAccessMap;

	public void setFolderAccessMap(FolderAccessMap folderAccessMap) {
		this.folderAccessMap = folderAccessMap;
	}

	@Override
	public E getEntityByName(String userId, String property, String value, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException {
		// A one-entry map makes the lookup an exact match under the same access limit; with
		// several matches, the first one of the unordered list is returned.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put(property, value);
		List<E> entities = getEntitiesForUser(userId, parameters, entityClass);
		return entities.isEmpty() ? null : entities.get(0);
	}

	@Override
	public List<E> getEntitiesForUser(String userId, Map<String, Object> parameters, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException {
		try {
			// getList skips a null criterion, so the access limit is applied only when one is
			// returned.
			return getList(entityClass, parameters, folderAccessMap.getAccessCriterion(userId));
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	public int getEntityCountForUser(String userId, Map<String, Object> parameters, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException {
		try {
			return getCount(entityClass, parameters, folderAccessMap.getAccessCriterion(userId));
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
}
