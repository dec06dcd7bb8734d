package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.Version;

import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;

/**
 * DAO for the installed application versions.
 */
public interface VersionDAO extends GenericDAO {

	List<Version> getVersions(Map<String, Object> parameters, Criterion[] criteria) throws GRDatabaseException;

	/**
	 * The versions in use.
	 */
	List<Version> getActiveVersion() throws GRDatabaseException;

	/**
	 * The newest (highest id) version in use; GREntityNotFoundException when none is.
	 */
	Version getLatestActiveVersion() throws GRDatabaseException, GREntityNotFoundException;

	Version getVersionByName(String versionName) throws GRDatabaseException, GREntityNotFoundException;
}
