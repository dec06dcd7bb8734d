/*
 * Looks up user groups by id or by name on top of GenericDAOImpl, and finds the organization that
 * a user or group belongs to. An organization group is one flagged isOrganization, found by
 * following parentId links upward.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.criterion.Restrictions;

/**
 * DAO for user groups.
 */
public class UserGroupDAOImpl extends GenericDAOImpl implements UserGroupDAO {

	@Override
	public UserGroup getGroupById(String groupId) throws GRDatabaseException, GREntityNotFoundException {
		return getById(UserGroup.class, groupId);
	}

	@Override
	public UserGroup getUserGroup(String name) throws GRDatabaseException, GREntityNotFoundException {
		// getEntityByName returns null rather than throwing, so the missing case is turned into
		// GREntityNotFoundException here.
		UserGroup group = getEntityByName(UserGroup.class, name, "name");
		if (group == null) {
			throw new GREntityNotFoundException("UserGroup", name);
		}
		return group;
	}

	@Override
	public Set<UserGroup> getUserGroupByNames(Set<String> names) throws GRDatabaseException {
		// An empty name set returns at once instead of building an empty IN restriction.
		if (names == null || names.isEmpty()) {
			return new HashSet<UserGroup>();
		}
		return new HashSet<UserGroup>(getList(UserGroup.class, new HashMap<String, Object>(), Restrictions.in("name", names)));
	}

	@Override
	public UserGroup getOrganizationGroupForUser(User user) throws GRDatabaseException, GREntityNotFoundException {
		// The user's organizationId is used directly as the id of the organization group; the
		// group hierarchy is walked only when it is null.
		if (user.getOrganizationId() != null) {
			return getGroupById(user.getOrganizationId());
		}
		return getOrganizationGroupForUserGroup(user.getUserGroup());
	}

	@Override
	public UserGroup getOrganizationGroupForUserGroup(UserGroup group) throws GRDatabaseException,
			GREntityNotFoundException {
		UserGroup current = group;
		Set<String> visited = new HashSet<String>();
		while (current != null && !Boolean.TRUE.equals(current.getIsOrganization())) {
			// A group without a parent, or one already visited, ends the walk. With A's parent B
			// and B's parent A, A is reached a second time and the lookup fails instead of
			// looping.
			if (current.getParentId() == null || !visited.add(current.getId())) {
				throw new GREntityNotFoundException("Organization of group", group.getId());
			}
			current = getGroupById(current.getParentId());
		}
		// Reached only when the starting group is null, because getGroupById throws rather than
		// return null.
		if (current == null) {
			throw new GREntityNotFoundException("Organization of group", null);
		}
		return current;
	}

	@Override
	public boolean isOwnerExist(String groupId, String userId) throws GRDatabaseException, GREntityNotFoundException {
		UserGroup group = getGroupById(groupId);
		if (group.getOwners() != null) {
			for (User owner : group.getOwners()) {
				if (!owner.getId().equals(userId)) {
					return true;
				}
			}
		}
		return false;
	}
}
