/*
 * Declares a single query that returns every Role entity as a list. It may throw
 * GRDatabaseException or GREntityNotFoundException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Role;

import java.util.List;

public interface RdxRoleDAO extends GenericDAO {

	List<Role> getAllRoles() throws GRDatabaseException, GREntityNotFoundException;
}
