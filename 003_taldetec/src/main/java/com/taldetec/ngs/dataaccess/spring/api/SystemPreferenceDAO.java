package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.Version;

/**
 * DAO for system-wide preferences.
 */
public interface SystemPreferenceDAO extends GenericDAO {

	/**
	 * The application version an organization works with by default.
	 */
	Version getOrganizationDefaultVersion(String organizationId) throws GRDatabaseException, GREntityNotFoundException;
}
