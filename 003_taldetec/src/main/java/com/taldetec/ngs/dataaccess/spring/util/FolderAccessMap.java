package com.taldetec.ngs.dataaccess.spring.util;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.Folder;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.UserGroup;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * The ids of the folders each user may see, kept per user id. A user sees his default folder and
 * own folders, the folders of his group and of the groups above it up to the organization, and
 * the default folders of the groups he owns and their subgroups. The entry of a user is computed
 * at login (populateMapForUser) and on first use. Factory provided entities are visible to all.
 */
public class FolderAccessMap {

	private static final Logger LOGGER = Logger.getLogger(FolderAccessMap.class);

	private final Map<String, Set<String>> userFolderIds = new ConcurrentHashMap<String, Set<String>>();

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * (Re)computes the folders of the user.
	 */
	public void populateMapForUser(String userId) throws GRDatabaseException, GREntityNotFoundException {
		Session session;
		boolean ownSession = false;
		try {
			session = sessionFactory.getCurrentSession();
		} catch (HibernateException e) {
			session = sessionFactory.openSession();
			ownSession = true;
		}
		try {
			User user = (User) session.get(User.class, userId);
			if (user == null) {
				throw new GREntityNotFoundException("User", userId);
			}
			Set<String> folderIds = new HashSet<String>();
			addFolder(folderIds, user.getDefaultFolder());
			addFolders(folderIds, user.getFolderSet());
			UserGroup group = user.getUserGroup();
			Set<String> visited = new HashSet<String>();
			while (group != null && visited.add(group.getId())) {
				addFolder(folderIds, group.getDefaultFolder());
				addFolders(folderIds, group.getFolderSet());
				group = group.getParentId() == null ? null : (UserGroup) session.get(UserGroup.class, group.getParentId());
			}
			if (user.getOrganizationId() != null && !visited.contains(user.getOrganizationId())) {
				UserGroup organization = (UserGroup) session.get(UserGroup.class, user.getOrganizationId());
				if (organization != null) {
					addFolder(folderIds, organization.getDefaultFolder());
					addFolders(folderIds, organization.getFolderSet());
				}
			}
			addOwnedGroups(folderIds, user.getOwnedGroups(), new HashSet<String>());
			userFolderIds.put(userId, Collections.unmodifiableSet(folderIds));
		} catch (HibernateException e) {
			LOGGER.error(e.getMessage(), e);
			throw new GRDatabaseException(e);
		} finally {
			if (ownSession) {
				session.close();
			}
		}
	}

	/**
	 * The folder ids of the user; empty when they cannot be found.
	 */
	public Set<String> getUserFolderIds(String userId) {
		Set<String> folderIds = userFolderIds.get(userId);
		if (folderIds == null) {
			try {
				populateMapForUser(userId);
				folderIds = userFolderIds.get(userId);
			} catch (Exception e) {
				LOGGER.error("Folders of user " + userId + " could not be read", e);
				folderIds = Collections.emptySet();
			}
		}
		return folderIds;
	}

	/**
	 * Restriction of a Criteria query on an entity with folderId and factoryProvided (BaseEntity)
	 * to the rows the user may see.
	 */
	public Criterion getAccessCriterion(String userId) {
		Criterion factoryProvided = Restrictions.eq("factoryProvided", Boolean.TRUE);
		Set<String> folderIds = getUserFolderIds(userId);
		if (folderIds.isEmpty()) {
			return factoryProvided;
		}
		return Restrictions.or(Restrictions.in("folderId", folderIds), factoryProvided);
	}

	private static void addOwnedGroups(Set<String> folderIds, Set<UserGroup> groups, Set<String> visited) {
		if (groups == null) {
			return;
		}
		for (UserGroup group : groups) {
			if (visited.add(group.getId())) {
				addFolder(folderIds, group.getDefaultFolder());
				addOwnedGroups(folderIds, group.getChildGroups(), visited);
			}
		}
	}

	private static void addFolders(Set<String> folderIds, Set<Folder> folders) {
		if (folders != null) {
			for (Folder folder : folders) {
				addFolder(folderIds, folder);
			}
		}
	}

	private static void addFolder(Set<String> folderIds, Folder folder) {
		if (folder != null) {
			folderIds.add(folder.getId());
		}
	}
}
