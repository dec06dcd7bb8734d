package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.SystemPreferenceDAO;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.UserGroup;
import com.taldetec.ngs.mgc.entities.Version;

/**
 * System preferences. No preference is stored per organization, so the default version of an
 * existing organization is the newest version in use.
 */
public class SystemPreferenceDAOImpl extends GenericDAOImpl implements SystemPreferenceDAO {

	private VersionDAO versionDAO;

	public void setVersionDAO(VersionDAO versionDAO) {
		this.versionDAO = versionDAO;
	}

	@Override
	public Version getOrganizationDefaultVersion(String organizationId) throws GRDatabaseException,
			GREntityNotFoundException {
		getById(UserGroup.class, organizationId);
		return versionDAO.getLatestActiveVersion();
	}
}
