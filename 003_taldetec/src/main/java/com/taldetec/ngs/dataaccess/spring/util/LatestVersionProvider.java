package com.taldetec.ngs.dataaccess.spring.util;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;

/**
 * Gives the newest application version in use, to which new entities are bound.
 */
public class LatestVersionProvider {

	private VersionDAO versionDAO;

	public void setVersionDAO(VersionDAO versionDAO) {
		this.versionDAO = versionDAO;
	}

	public Version getLatestVersion() throws GRDatabaseException, GREntityNotFoundException {
		return versionDAO.getLatestActiveVersion();
	}
}
