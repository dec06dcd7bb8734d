package com.taldetec.ionreporter.services.util;

import com.taldetec.ionreporter.mgc.services.model.UserState;
import com.taldetec.ngs.mgc.entities.User;

import java.util.Date;

/**
 * Converts service model objects into the user management entities
 * (com.taldetec.ngs.mgc.entities).
 */
public class ServiceObjectToEntity {

	/**
	 * Copies the user's details onto the given entity, or onto a new enabled user created now. Only
	 * the values the model holds are copied, so an edit that leaves a value out keeps the stored
	 * one; password, roles and organization are set by the caller.
	 */
	public static User ServiceObjectUserToUser(com.taldetec.dx.ionreporter.services.model.User modelUser, User user) {
		if (user == null) {
			user = new User();
			user.setCreatedOn(modelUser.getCreatedOn() != null ? modelUser.getCreatedOn().toDate() : new Date());
			user.setFailedAttempts(0);
			user.setStatus(UserState.ENABLED.getValue());
		}
		if (modelUser.getUserName() != null) {
			user.setUserName(modelUser.getUserName());
		}
		if (modelUser.getEmail() != null) {
			user.setEmailId(modelUser.getEmail());
		}
		if (modelUser.getFirstName() != null) {
			user.setFirstName(modelUser.getFirstName());
		}
		if (modelUser.getMiddleName() != null) {
			user.setMiddleName(modelUser.getMiddleName());
		}
		if (modelUser.getLastName() != null) {
			user.setLastName(modelUser.getLastName());
		}
		if (modelUser.getState() != null) {
			user.setStatus(modelUser.getState().getValue());
		}
		if (modelUser.getLocale() != null) {
			user.setLanguage(modelUser.getLocale().getLanguage());
		}
		if (modelUser.getChangePassword() != null) {
			user.setDeleteEntityTagId(modelUser.getChangePassword());
		}
		if (modelUser.getLastChangePasswordDate() != null) {
			user.setLastPasswordChangedDate(modelUser.getLastChangePasswordDate());
		}
		return user;
	}
}
