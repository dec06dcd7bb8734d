/*
 * Declares RdxUser lookups by MG user id, either as a list or as a unique result, plus a list of
 * all RdxUser rows. Also declares a User lookup by id and the password strings stored for a user
 * id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.util.List;

public interface RdxUserDAO extends GenericDAO {

	List<RdxUser> getRdxUserByMGUserId(String MGUserId) throws GRDatabaseException;

	RdxUser getUniqueRdxUserByMGUserId(String mgUserId) throws GRDatabaseException;

	User getUser(String userId);

	List<String> getPasswordsByUserId(String userId) throws GRDatabaseException;
	
	List<RdxUser> getRdxUserList() throws GRDatabaseException;

}
