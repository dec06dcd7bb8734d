package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.UserSessionDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * The sessions of a user are the authentication tokens he holds (for the data and the export
 * access); ending them clears the tokens, so they are no longer accepted.
 */
public class UserSessionDAOImpl extends GenericDAOImpl implements UserSessionDAO {

	@Override
	public void deleteUsersAllSession(String userId) throws GRDatabaseException {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("userId", userId);
		executeUpdate("update User set authenticationToken = null, tokenGeneratedDate = null,"
				+ " exportAuthenticationToken = null, exportTokenGeneratedDate = null where id = :userId", parameters);
	}
}
