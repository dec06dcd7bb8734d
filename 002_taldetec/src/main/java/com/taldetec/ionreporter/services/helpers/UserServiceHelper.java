package com.taldetec.ionreporter.services.helpers;

import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.ionreporter.mgc.services.model.Visibility;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserGroupDAO;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.mgc.entities.Folder;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;

import java.util.HashSet;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Work on user entities that the user services share.
 */
@Component("userServiceHelper")
public class UserServiceHelper {

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private UserGroupDAO userGroupDAO;

	@Autowired
	private FolderAccessMap folderAccessMap;

	/**
	 * Puts the user into a group and its organization, and chooses the folder his data is kept in.
	 * The group is the organization the model names, else the user's present group, else the
	 * requestor's organization. With the PUBLIC visibility preference the user's default folder is
	 * the group's default folder; with PRIVATE it is a folder of his own (created when he has none);
	 * without a preference a user that has no default folder gets the group's.
	 */
	public void addOrganizationDetails(User entityUser, com.taldetec.ionreporter.mgc.services.model.User modelUser)
			throws GRDatabaseException, GREntityNotFoundException {
		UserGroup group;
		if (modelUser.getOrganization() != null && modelUser.getOrganization().getId() != null) {
			group = userGroupDAO.getGroupById(modelUser.getOrganization().getId());
		} else if (entityUser.getUserGroup() != null) {
			group = entityUser.getUserGroup();
		} else {
			group = userDAO.getUserOrganization(userDAO.getUserById(Util.getRequestor().getId()));
		}
		entityUser.setUserGroup(group);
		UserGroup organization = Boolean.TRUE.equals(group.getIsOrganization()) ? group
				: userGroupDAO.getOrganizationGroupForUserGroup(group);
		entityUser.setOrganizationId(organization.getId());

		Folder groupFolder = group.getDefaultFolder();
		Visibility visibility = modelUser.getVisibilityPreference();
		if (visibility == Visibility.PRIVATE) {
			if (entityUser.getDefaultFolder() == null || isSameFolder(groupFolder, entityUser.getDefaultFolder())) {
				entityUser.setDefaultFolder(getOwnFolder(entityUser, groupFolder));
			}
		} else if (visibility == Visibility.PUBLIC || entityUser.getDefaultFolder() == null) {
			entityUser.setDefaultFolder(groupFolder);
		}
		if (entityUser.getId() != null) {
			folderAccessMap.populateMapForUser(entityUser.getId());
		}
	}

	/** A folder of the user that is not the group's, a new one named after him if he has none. */
	private Folder getOwnFolder(User entityUser, Folder groupFolder) throws GRDatabaseException {
		if (entityUser.getFolderSet() == null) {
			entityUser.setFolderSet(new HashSet<Folder>());
		}
		for (Folder folder : entityUser.getFolderSet()) {
			if (!isSameFolder(groupFolder, folder)) {
				return folder;
			}
		}
		Folder folder = new Folder();
		folder.setId(UUID.randomUUID().toString());
		folder.setFolderName(entityUser.getUserName());
		userDAO.saveOrUpdate(folder);
		entityUser.getFolderSet().add(folder);
		return folder;
	}

	private static boolean isSameFolder(Folder one, Folder other) {
		return one != null && other != null && one.getId().equals(other.getId());
	}
}
