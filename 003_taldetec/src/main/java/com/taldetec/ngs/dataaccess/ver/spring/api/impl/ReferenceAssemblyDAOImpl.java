/*
 * Reads, lists, renames and saves reference assemblies. Lists show only what the user may see
 * through the shared FolderAccessMap, and saving fills in ownership and timestamps.
 */
package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * DAO for reference assemblies.
 */
public class ReferenceAssemblyDAOImpl extends GenericDAOImpl implements ReferenceAssemblyDAO {

	private FolderAccessMap folderAccessMap;

	public void setFolderAccessMap(FolderAccessMap folderAccessMap) {
		this.folderAccessMap = folderAccessMap;
	}

	@Override
	public ReferenceAssembly getReferenceAssemblyById(String id) throws GRDatabaseException,
			GREntityNotFoundException {
		return getById(ReferenceAssembly.class, id);
	}

	@Override
	public List<ReferenceAssembly> getReferenceAssemblyList(Map<String, Object> parameters, String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		try {
			// The access criterion lets through rows in the user's folders and factory provided
			// rows; a user with no folders sees only the factory provided ones.
			return getList(ReferenceAssembly.class, parameters, folderAccessMap.getAccessCriterion(userId));
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	public ReferenceAssembly copyCloneReferenceAssembly(String id, String name, String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		// Returns the object loaded by getById with only its name changed; the user id is not used
		// and nothing is saved here.
		ReferenceAssembly referenceAssembly = getReferenceAssemblyById(id);
		referenceAssembly.setName(name);
		return referenceAssembly;
	}

	@Override
	public void saveReferenceAssembly(ReferenceAssembly referenceAssembly, String userId)
			throws GRDatabaseException, GREntityNotFoundException {
		// Only assemblies without a folder id take the user's default folder (null when the user
		// has none), organization and id as creator.
		if (referenceAssembly.getFolderId() == null) {
			User user = getById(User.class, userId);
			referenceAssembly.setFolderId(user.getDefaultFolder() == null ? null : user.getDefaultFolder().getId());
			referenceAssembly.setOrganizationId(user.getOrganizationId());
			referenceAssembly.setCreatedBy(userId);
		}
		// One timestamp serves both fields, so a first save has equal creation and update times;
		// later saves only move updatedOn.
		Date now = new Date();
		if (referenceAssembly.getCreatedOn() == null) {
			referenceAssembly.setCreatedOn(now);
		}
		referenceAssembly.setUpdatedOn(now);
		saveOrUpdate(referenceAssembly);
	}
}
