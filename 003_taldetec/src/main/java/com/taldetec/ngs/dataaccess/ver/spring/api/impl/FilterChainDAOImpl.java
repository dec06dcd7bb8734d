/*
 * Reads and saves filter chains. Lists are restricted to the folders the user may see through the
 * shared FolderAccessMap, and saving fills in ownership for chains that have no folder.
 */
package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.FilterChain;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;

/**
 * DAO for filter chains.
 */
public class FilterChainDAOImpl extends GenericDAOImpl implements FilterChainDAO {

	private FolderAccessMap folderAccessMap;

	public void setFolderAccessMap(FolderAccessMap folderAccessMap) {
		this.folderAccessMap = folderAccessMap;
	}

	@Override
	public FilterChain getAnalysisFilterById(String id) throws GRDatabaseException, GREntityNotFoundException {
		return getById(FilterChain.class, id);
	}

	@Override
	public void saveAnalysisFilter(FilterChain filterChain, String userId) throws GRDatabaseException {
		// Only chains without a folder id get the user's default folder (null when the user has
		// none), organization and id as creator; an unknown user id fails with
		// ENTITY_NOT_FOUND_EXCEPTION.
		if (filterChain.getFolderId() == null) {
			User user = (User) getCurrentSession().get(User.class, userId);
			if (user == null) {
				throw new GRDatabaseException(GRDatabaseException.ErrorCode.ENTITY_NOT_FOUND_EXCEPTION);
			}
			filterChain.setFolderId(user.getDefaultFolder() == null ? null : user.getDefaultFolder().getId());
			filterChain.setOrganizationId(user.getOrganizationId());
			filterChain.setCreatedBy(userId);
		}
		// An existing creation time is kept, so saving again does not reset it.
		if (filterChain.getCreatedOn() == null) {
			filterChain.setCreatedOn(new Date());
		}
		saveOrUpdate(filterChain);
	}

	@Override
	public List<FilterChain> getNonSecOpAnalysisFilterList(Map<String, Object> parameters, String userId,
			String[] excludedIds) throws GRDatabaseException, GREntityNotFoundException {
		try {
			// Without exclusions only the access criterion is passed, so no empty IN list is
			// built.
			if (excludedIds == null || excludedIds.length == 0) {
				return getList(FilterChain.class, parameters, folderAccessMap.getAccessCriterion(userId));
			}
			// With exclusions both criteria apply: the row must be visible to the user and its id
			// must not be in the array.
			return getList(FilterChain.class, parameters, folderAccessMap.getAccessCriterion(userId),
					Restrictions.not(Restrictions.in("id", excludedIds)));
		} catch (HibernateException e) {
			throw convert(e);
		}
	}
}
