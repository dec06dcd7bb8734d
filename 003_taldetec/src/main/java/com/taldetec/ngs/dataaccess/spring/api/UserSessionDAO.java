package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

/**
 * DAO for the login sessions of users.
 */
public interface UserSessionDAO extends GenericDAO {

	/**
	 * Ends every session of the user.
	 */
	void deleteUsersAllSession(String userId) throws GRDatabaseException;
}
