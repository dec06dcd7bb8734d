package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.List;
import java.util.Map;

/**
 * Reads of entities limited to those a user may see: the entities kept in one of the user's
 * folders. The parameter maps follow the conventions of GenericDAO.getList.
 */
public interface AccessControlManager<E> extends GenericDAO {

	/**
	 * The entity visible to the user whose property equals the value, or null.
	 */
	E getEntityByName(String userId, String property, String value, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException;

	List<E> getEntitiesForUser(String userId, Map<String, Object> parameters, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException;

	int getEntityCountForUser(String userId, Map<String, Object> parameters, Class<E> entityClass)
			throws GRDatabaseException, GREntityNotFoundException;
}
