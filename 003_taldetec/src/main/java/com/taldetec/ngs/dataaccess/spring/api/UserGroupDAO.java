package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;

import java.util.Set;

/**
 * DAO for user groups: organizations and the groups below them.
 */
public interface UserGroupDAO extends GenericDAO {

	UserGroup getGroupById(String groupId) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The group with the given name; GREntityNotFoundException when there is none.
	 */
	UserGroup getUserGroup(String name) throws GRDatabaseException, GREntityNotFoundException;

	Set<UserGroup> getUserGroupByNames(Set<String> names) throws GRDatabaseException;

	/**
	 * The organization the user belongs to.
	 */
	UserGroup getOrganizationGroupForUser(User user) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The organization of the group: the group itself or the first organization above it.
	 */
	UserGroup getOrganizationGroupForUserGroup(UserGroup group) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * Whether the group has an owner other than the given user.
	 */
	boolean isOwnerExist(String groupId, String userId) throws GRDatabaseException, GREntityNotFoundException;
}
