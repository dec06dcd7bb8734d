/*
 * Converts a persistence-layer User entity into either an RdxUserDto or a service-model User. Both
 * converters copy identity fields and dates, and derive actions, organization, visibility, flags,
 * locale, roles and state. Both follow one sequence and call getAllowedActionsForUser, which uses
 * isLoggedInUser, so the actions offered depend on whether the requestor is an admin, on the
 * target's status, and on whether the target is the requestor. A failed organization lookup is
 * logged and skipped. A failed EULA check, or a status that matches no enum constant, aborts the
 * conversion with an exception.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.RdxUserDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.Role;
import com.taldetec.ionreporter.mgc.services.model.UserAction;
import com.taldetec.ionreporter.mgc.services.model.UserFlags;
import com.taldetec.ionreporter.mgc.services.model.UserState;
import com.taldetec.ionreporter.mgc.services.model.Visibility;
import com.taldetec.ngs.common.Constants;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.util.VersionConstant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * EntityToServiceObject class is util class to transfers the data from persistance model to
 * Service Layer Model
 */
@Component
public class EntityToServiceObject extends com.taldetec.ionreporter.services.util.EntityToServiceObject {

	private static final Logger LOGGER = Logger.getLogger(EntityToServiceObject.class);
	/**
	 * @param user Persistence layer entity
	 * @param skipActions skip the actions from the user object
	 * @return model RdxUserDto
	 */
	public static RdxUserDto UserToServiceObjectRdxUserDto(User user, boolean... skipActions) {
		boolean skipAction = false;
		// Only the first varargs value counts. Omitting it, or passing null or an empty array,
		// means actions are computed.
		if (skipActions != null && skipActions.length > 0) {
			skipAction = skipActions[0];
		}
		RdxUserDto modelUser = new RdxUserDto();
		Set<Role> roles = null;
		// The DAO is taken from the application context because these static methods cannot use
		// injected fields.
		UserGroupDAO userGropuDAO = (UserGroupDAO) ApplicationContextProvider.getBean("userGroupDAO");
		// A null user yields an empty DTO with every field left at its default, rather than a null
		// result.
		if (null != user) {
			modelUser.setId(user.getId());
			modelUser.setUserName(user.getUserName());
			modelUser.setEmail(user.getEmailId());
			modelUser.setFirstName(user.getFirstName());
			modelUser.setMiddleName(user.getMiddleName());
			modelUser.setLastName(user.getLastName());
			modelUser.setCreatedOn(Util.getJodaDateTimeFromUtilDate(user.getCreatedOn()));
			modelUser.setCreatedOnString(DateFormater.formatDate_yyyy_MM_dd_HH_mm(user.getCreatedOn()));
			// Last login is optional. When it is absent, both the date and its formatted string
			// stay unset.
			if (user.getLastLoginDate() != null) {
				modelUser.setLastLoginDate(Util.getJodaDateTimeFromUtilDate(user.getLastLoginDate()));
				modelUser.setLastLoginDateString(DateFormater.formatDate_yyyy_MM_dd_HH_mm(user.getLastLoginDate()));
			}
			// Skipping actions also skips the requestor and admin checks that
			// getAllowedActionsForUser performs.
			if (!skipAction) {
				List<UserAction> userActionList = getAllowedActionsForUser(user);
				// Need to sort list based on lexical order
				Util.sortActionsAlphabatically(userActionList);
				modelUser.setActions(userActionList);
			}
			try {
				// The group is reloaded by id through the DAO rather than taken from the entity,
				// and is then converted by userGroupToServiceObjectOrganization.
				UserGroup organization = userGropuDAO.getGroupById(user.getUserGroup().getId());
				modelUser.setOrganization(userGroupToServiceObjectOrganization(organization));
				UserGroup userGroup = user.getUserGroup();
				// Visibility depends on folder names. For example, if the group's default folder
				// is "Shared", a user whose default folder is also "Shared" gets PUBLIC, while a
				// user whose folder is "Home" gets PRIVATE.
				if (userGroup.getDefaultFolder().getFolderName().equals(user.getDefaultFolder().getFolderName())) {
					modelUser.setVisibilityPreference(Visibility.PUBLIC);
				} else {
					modelUser.setVisibilityPreference(Visibility.PRIVATE);
				}
			} catch (Exception ex) {
				// Any failure in this block, including a null group or folder, is logged and
				// swallowed. Organization and visibility may then stay unset while the conversion
				// continues.
				LOGGER.error("Failed to get details of organization with exception", ex);
			}
			
			Set<UserFlags> flags = new HashSet<UserFlags>();
			if (user.isPasswordExpired()) {
				flags.add(UserFlags.PASSWORD_EXPIRED);
			}
			try {
				// Acceptance is checked against the current build id from VersionConstant.
				if(!user.isEulaAccepted(VersionConstant.getBuildId()))
					flags.add(UserFlags.EULA_REQUIRED);
			} catch (Exception e) {
			     // Unlike the organization block, a failure here aborts the whole conversion as an
			     // unchecked exception.
			     throw new RuntimeException(e);
			}
			modelUser.setFlags(flags);
			// The stored language string becomes the locale's language with no country. For
			// example, "en" gives the Locale en.
			if (user.getLanguage() != null) {
				modelUser.setLocale(new Locale(user.getLanguage()));
			} 
			
			Set<com.taldetec.ngs.mgc.entities.Role> roleSet = user.getRoleSet();
			

			// With no role set, roles stays null, so the result receives null rather than an empty
			// set. Role names that map to the same model Role collapse into one entry.
			if (roleSet != null) {
			 	Iterator<com.taldetec.ngs.mgc.entities.Role> roleIterator = roleSet.iterator();
			 	roles = new HashSet<Role>();
				while (roleIterator.hasNext()) {
					com.taldetec.ngs.mgc.entities.Role entityRole = roleIterator.next();
					roles.add(Util.getModelRole(entityRole.getRoleName()));
				}
			}
			modelUser.setRoles(roles);
			
			// valueOf needs the status to match a constant name exactly, including case. Any other
			// value throws IllegalArgumentException, and null throws NullPointerException; both
			// propagate to the caller.
			Constants.GenericPublishStatus status = Constants.GenericPublishStatus.valueOf(user.getStatus());
			switch (status) {
			case ENABLED:
				modelUser.setState(UserState.ENABLED);
				break;
			case DISABLED:
				modelUser.setState(UserState.DISABLED);
				break;
			case LOCKED:
				modelUser.setState(UserState.LOCKED);
				break;
			case DELETED:
				modelUser.setState(UserState.DELETED);
				break;
			case PENDING:
				modelUser.setState(UserState.PENDING);
				break;
			case REJECTED:
				modelUser.setState(UserState.REJECTED);
				break;
			// Any other status constant leaves the state unset.
			default:
				break;
			}
		}
		return modelUser;
	}
	
	
	/**
	 * Builds the actions the requestor may take on this user. A non-admin requestor always gets an
	 * empty list, because every branch requires Util.isRoleAdmin().
	 */
	private static List<UserAction> getAllowedActionsForUser(User user) {
		List<UserAction> userActionList = new ArrayList<UserAction>();
		// Status is compared case-insensitively against the constants' values, unlike the exact
		// valueOf lookup in the converters.
		if (user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.PENDING.getValue()) && Util.isRoleAdmin()) {
			// Accept, Reject actions are allowed for pending users
			userActionList.add(UserAction.ACCEPT);
			userActionList.add(UserAction.REJECT);
		}
		if (user.getStatus().equalsIgnoreCase(DxConstants.USER_STATES.DISABLE.getValue()) && Util.isRoleAdmin()) {
			// Delete, Edit actions are allowed for disabled users
			userActionList.add(UserAction.DELETE);
			userActionList.add(UserAction.EDIT);
		}
		// Covers every status other than the two above. For example, an admin viewing another
		// enabled user gets RESET_PASSWORD, DELETE and EDIT, while an admin viewing their own
		// record gets only RESET_PASSWORD.
		if (!(user.getStatus().equalsIgnoreCase(Constants.GenericPublishStatus.PENDING.getValue())
				|| user.getStatus().equalsIgnoreCase(DxConstants.USER_STATES.DISABLE.getValue())) && Util.isRoleAdmin()) {
			if (isLoggedInUser(user)) {
				// If logged in user is same then only IonReporter Password
				// Reset action is allowed
				userActionList.add(UserAction.RESET_PASSWORD);
			} else {
				userActionList.add(UserAction.RESET_PASSWORD);
				userActionList.add(UserAction.DELETE);
				userActionList.add(UserAction.EDIT);
			}
			
		}
		return userActionList;
	}

	/**
	 * The target counts as the requestor only when the two email strings are exactly equal,
	 * including case.
	 */
	private static boolean isLoggedInUser(User user) {
		try {
			AuthenticatedUser requestor = Util.getRequestor();
			String email = requestor.getEmail();
			if (email.equals(user.getEmailId())) {
				return true;
			} else {
				return false;
			}
		} catch (ClassCastException e) {
			// A ClassCastException while resolving the requestor is logged and treated as a
			// different user, so the caller offers the full set of actions.
			LOGGER.error("ERROR :", e);
			return false;
		}

	}

	/**
	 * @param user | Persistence layer entity
	 * @param skipActions | skip the actions from the user object
	 * @return model User
	 */
	public static com.taldetec.dx.ionreporter.services.model.User UserToServiceObjectUser(User user,
			boolean... skipActions) {
		boolean skipAction = false;
		if (skipActions != null && skipActions.length > 0) {
			skipAction = skipActions[0];
		}
		// Follows the same steps as UserToServiceObjectRdxUserDto but fills the service-model
		// User. It sets no formatted date strings and adds a changePassword value.
		com.taldetec.dx.ionreporter.services.model.User modelUser = new com.taldetec.dx.ionreporter.services.model.User();
		Set<Role> roles = null;
		UserGroupDAO userGropuDAO = (UserGroupDAO) ApplicationContextProvider.getBean("userGroupDAO");
		if (null != user) {
			modelUser.setId(user.getId());
			modelUser.setUserName(user.getUserName());
			modelUser.setEmail(user.getEmailId());
			modelUser.setFirstName(user.getFirstName());
			modelUser.setMiddleName(user.getMiddleName());
			modelUser.setLastName(user.getLastName());
			modelUser.setCreatedOn(Util.getJodaDateTimeFromUtilDate(user.getCreatedOn()));
			if (user.getLastLoginDate() != null) {
				modelUser.setLastLoginDate(Util.getJodaDateTimeFromUtilDate(user.getLastLoginDate()));
			}
			if (!skipAction) {
				List<UserAction> userActionList = getAllowedActionsForUser(user);
				// Need to sort list based on lexical order
				Util.sortActionsAlphabatically(userActionList);
				modelUser.setActions(userActionList);
			}
			try {
				UserGroup organization = userGropuDAO.getGroupById(user.getUserGroup().getId());
				modelUser.setOrganization(userGroupToServiceObjectOrganization(organization));
				UserGroup userGroup = user.getUserGroup();
				if (userGroup.getDefaultFolder().getFolderName().equals(user.getDefaultFolder().getFolderName())) {
					modelUser.setVisibilityPreference(Visibility.PUBLIC);
				} else {
					modelUser.setVisibilityPreference(Visibility.PRIVATE);
				}
			} catch (Exception ex) {
				LOGGER.error("Failed to get details of organization with exception", ex);
			}
			// changePassword becomes the string "true" only when getDeleteEntityTagId() equals
			// "true" ignoring case. Null or any other value gives "false".
			if ("true".equalsIgnoreCase(user.getDeleteEntityTagId()))
				modelUser.setChangePassword("true");
			else
				modelUser.setChangePassword("false");
			
			
			Set<UserFlags> flags = new HashSet<UserFlags>();
			if (user.isPasswordExpired()) {
				flags.add(UserFlags.PASSWORD_EXPIRED);
			}
			try {
				if(!user.isEulaAccepted(VersionConstant.getBuildId()))
					flags.add(UserFlags.EULA_REQUIRED);
			} catch (Exception e) {
			     throw new RuntimeException(e);
			}
			modelUser.setFlags(flags);
			if (user.getLanguage() != null) {
				modelUser.setLocale(new Locale(user.getLanguage()));
			} 
			
			Set<com.taldetec.ngs.mgc.entities.Role> roleSet = user.getRoleSet();
			

			if (roleSet != null) {
			 	Iterator<com.taldetec.ngs.mgc.entities.Role> roleIterator = roleSet.iterator();
			 	roles = new HashSet<Role>();
				while (roleIterator.hasNext()) {
					com.taldetec.ngs.mgc.entities.Role entityRole = roleIterator.next();
					roles.add(Util.getModelRole(entityRole.getRoleName()));
				}
			}
			modelUser.setRoles(roles);
			
			// Uses the same exact-name lookup as the DTO converter, so an unrecognized status
			// throws before the model is returned.
			Constants.GenericPublishStatus status = Constants.GenericPublishStatus.valueOf(user.getStatus());
			switch (status) {
			case ENABLED:
				modelUser.setState(UserState.ENABLED);
				break;
			case DISABLED:
				modelUser.setState(UserState.DISABLED);
				break;
			case LOCKED:
				modelUser.setState(UserState.LOCKED);
				break;
			case DELETED:
				modelUser.setState(UserState.DELETED);
				break;
			case PENDING:
				modelUser.setState(UserState.PENDING);
				break;
			case REJECTED:
				modelUser.setState(UserState.REJECTED);
				break;
			default:
				break;
			}
		}
		return modelUser;
	}
	
}
