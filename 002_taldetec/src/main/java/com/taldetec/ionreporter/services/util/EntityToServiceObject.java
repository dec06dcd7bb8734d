/*
 * Static one-way converters from user management entities to service model objects. Both user
 * conversions share copyUserInformation for the identity fields, and the authenticated user also
 * gets roles mapped by name through Util.getModelRole. Groups and versions map to organizations
 * and application versions by id and name.
 */
package com.taldetec.ionreporter.services.util;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.ionreporter.common.services.model.ApplicationVersion;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.Organization;
import com.taldetec.ionreporter.mgc.services.model.Role;
import com.taldetec.ionreporter.mgc.services.model.UserInformation;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.entities.Version;

import java.util.HashSet;
import java.util.Set;

/**
 * Converts the user management entities (com.taldetec.ngs.mgc.entities) into the service model.
 * Each conversion gives null for null.
 */
public class EntityToServiceObject {

	/**
	 * The authenticated user of the entity, with the roles its role names stand for.
	 */
	public static AuthenticatedUser UserToServiceObjectAuthenticatedUser(User user) {
		if (user == null) {
			return null;
		}
		AuthenticatedUser authenticatedUser = new AuthenticatedUser();
		copyUserInformation(user, authenticatedUser);
		// The set is never null: a user without roles gets an empty one, and two entity roles that
		// map to the same model role appear once.
		Set<Role> roles = new HashSet<Role>();
		if (user.getRoleSet() != null) {
			for (com.taldetec.ngs.mgc.entities.Role entityRole : user.getRoleSet()) {
				// A role name for which getModelRole returns null is dropped rather than adding
				// null to the set.
				Role role = Util.getModelRole(entityRole.getRoleName());
				if (role != null) {
					roles.add(role);
				}
			}
		}
		authenticatedUser.setRoles(roles);
		return authenticatedUser;
	}

	public static UserInformation convertToUserInformation(User user) {
		if (user == null) {
			return null;
		}
		UserInformation userInformation = new UserInformation();
		copyUserInformation(user, userInformation);
		return userInformation;
	}

	public static Organization userGroupToServiceObjectOrganization(UserGroup userGroup) {
		if (userGroup == null) {
			return null;
		}
		Organization organization = new Organization();
		organization.setId(userGroup.getId());
		organization.setName(userGroup.getName());
		return organization;
	}

	/**
	 * Mirrors ServiceObjectToEntity.getAppVersion: versionName is read back as the name, and the
	 * id is copied as is.
	 */
	public static ApplicationVersion versionToServiceObjectApplicationVersion(Version version) {
		if (version == null) {
			return null;
		}
		ApplicationVersion applicationVersion = new ApplicationVersion();
		applicationVersion.setId(version.getId());
		applicationVersion.setName(version.getVersionName());
		return applicationVersion;
	}

	/**
	 * Copies id, user name, first and last name, and emailId as email. The target must not be
	 * null, which both callers ensure by passing a fresh object.
	 */
	private static void copyUserInformation(User user, UserInformation userInformation) {
		userInformation.setId(user.getId());
		userInformation.setUserName(user.getUserName());
		userInformation.setFirstName(user.getFirstName());
		userInformation.setLastName(user.getLastName());
		userInformation.setEmail(user.getEmailId());
	}
}
