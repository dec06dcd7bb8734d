/*
 * Declares role data access on top of GenericDAO: lookups by name, id or a set of names, a
 * filtered count, a full listing and setting a role's permissions. Every method declares
 * GRDatabaseException.
 */
package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.mgc.entities.Permission;
import com.taldetec.ngs.mgc.entities.Role;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RoleDAO extends GenericDAO {

	Role getRole(String name) throws GRDatabaseException, GREntityNotFoundException;

	Role getRoleById(String roleId) throws GRDatabaseException, GREntityNotFoundException;

	Set<Role> getRoles(Set<String> roleNames) throws GRDatabaseException, GREntityNotFoundException;

	int getTotalCount(Map<String, Object> filters) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The only method here declaring GRUniqueConstraintViolationException.
	 */
	void setRolePermissions(Role role, Set<Permission> permissions) throws GRDatabaseException, GRUniqueConstraintViolationException;

	List<Role> getAllRoles() throws GRDatabaseException, GREntityNotFoundException;
}
