/*
 * Reads and writes Role entities through the inherited generic DAO helpers; only the filtered
 * count goes through the injected access-control manager. Name lookups turn a HibernateException
 * into GRDatabaseException and a missing role into GREntityNotFoundException. Lookups by id and
 * the full listing pass straight through.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.dataaccess.spring.api.AccessControlManager;
import com.taldetec.ngs.dataaccess.spring.api.RoleDAO;
import com.taldetec.ngs.mgc.entities.Permission;
import com.taldetec.ngs.mgc.entities.Role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Provides SPI for roles.
 */
public class RoleDAOImpl extends GenericDAOImpl implements RoleDAO {

    /**
     * Raw-typed manager used only by getTotalCount; setFolderMappingDAO must be called before that
     * method.
     */
    @SuppressWarnings("rawtypes")
	private AccessControlManager folderMappingDAO;
    
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("rawtypes")
	public void setFolderMappingDAO(AccessControlManager folderMappingDAO) {
		this.folderMappingDAO = folderMappingDAO;
	}

	/**
     * @param role
     * @param permissions
     * @see com.taldetec.ngs.dataaccess.spring.api.RoleDAO#setRolePermissions(com.taldetec.ngs.mgc.entities.Role,
     * java.util.Set)
     */
    @Override
    public void setRolePermissions(Role role, Set<Permission> permissions)
            throws GRDatabaseException, GRUniqueConstraintViolationException {
        // The given set replaces the role's permissions as a whole, and the role is then persisted
        // with update rather than save.
        role.setPermissionSet(permissions);
        update(role);
    }

    /**
     * @param roleName
     * @return Role
     * @see com.taldetec.ngs.dataaccess.spring.api.RoleDAO#getRole(java.lang.String)
     */
    @Override
    public Role getRole(String roleName) throws GRDatabaseException, GREntityNotFoundException {
        Role role = null;

        try {
            role = getEntityByName(Role.class, roleName, "roleName");
        } catch (HibernateException e) {
            throw new GRDatabaseException(e);
        }
        // A name with no match yields GREntityNotFoundException naming the Role type and the
        // requested name.
        if (role == null) {
            throw new GREntityNotFoundException("Role", roleName);
        }
        return role;
    }

    /**
     * @param roleNames
     * @return Set<Role>
     * @see com.taldetec.ngs.dataaccess.spring.api.RoleDAO#getRoles(java.util.Set)
     */
    @Override
    public Set<Role> getRoles(Set<String> roleNames) throws GRDatabaseException,
            GREntityNotFoundException {
        // A single IN restriction on roleName with an empty property map; the HashSet collapses
        // duplicates, and names with no matching role are simply absent from the result.
        Criterion criterion = Restrictions.in("roleName", roleNames);
        List<Role> roleLI = getList(Role.class, new HashMap<String, Object>(), criterion);
        return new HashSet<Role>(roleLI);
    }

    @Override
    public Role getRoleById(String id) throws GRDatabaseException, GREntityNotFoundException {
        return getById(Role.class, id);
    }

    @Override
    public int getTotalCount(Map<String, Object> params) throws GRDatabaseException,
			GREntityNotFoundException {
		// An empty criterion array leaves the params map as the only filter on the count.
		Criterion [] c = {}; 
		return  folderMappingDAO.getCount(Role.class, params,c);
	}
    
    @Override
    public List<Role> getAllRoles()throws GRDatabaseException, GREntityNotFoundException {
    	// A Criteria query with no restrictions, returning every role with no user or organization
    	// filter.
    	Criteria criteria = this.getCurrentSession().createCriteria(Role.class);
    	return criteria.list();
    }
}
