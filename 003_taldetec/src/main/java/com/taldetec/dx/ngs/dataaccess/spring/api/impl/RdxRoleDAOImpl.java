/*
 * Loads every Role record through a Criteria query on the current session inherited from
 * GenericDAOImpl, with no filter or ordering.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxRoleDAO;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.mgc.entities.Role;

import java.util.List;

import org.hibernate.Criteria;

public class RdxRoleDAOImpl extends GenericDAOImpl implements RdxRoleDAO {

	/**
	 * Default serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Retrieves all the Roles.
	 * 
	 * @return All the Roles Object.
	 */
	@Override
	public List<Role> getAllRoles() throws GRDatabaseException, GREntityNotFoundException {
		// No restriction is added, so the list holds all Role rows, or is empty if there are none.
		Criteria criteria = getCurrentSession().createCriteria(Role.class);
		return criteria.list();
	}

}
