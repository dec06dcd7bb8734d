/*
 * Reads application versions through the generic DAO helpers: list queries by parameters and
 * criteria, lookup by version name, and picking the newest ACTIVE version by comparing ids as
 * numbers.
 */
package com.taldetec.ngs.dataaccess.spring.api.impl;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;

/**
 * DAO for application versions. A version is in use when its status is ACTIVE; ids are numeric
 * text and a higher id is a newer version.
 */
public class VersionDAOImpl extends GenericDAOImpl implements VersionDAO {

	/**
	 * Status value a version must have to be returned by getActiveVersion.
	 */
	static final String ACTIVE = "ACTIVE";

	@Override
	public List<Version> getVersions(Map<String, Object> parameters, Criterion[] criteria) throws GRDatabaseException {
		try {
			return getList(Version.class, parameters, criteria);
		} catch (HibernateException e) {
			throw convert(e);
		}
	}

	@Override
	public List<Version> getActiveVersion() throws GRDatabaseException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("status", ACTIVE);
		return getVersions(parameters, new Criterion[0]);
	}

	@Override
	public Version getLatestActiveVersion() throws GRDatabaseException, GREntityNotFoundException {
		Version latest = null;
		for (Version version : getActiveVersion()) {
			// Ids are compared as numbers when both parse, so "10" beats "9"; plain string order
			// would pick "9".
			if (latest == null || compareIds(version.getId(), latest.getId()) > 0) {
				latest = version;
			}
		}
		// When there is no ACTIVE version, including an empty result, this throws
		// GREntityNotFoundException rather than returning null.
		if (latest == null) {
			throw new GREntityNotFoundException("No active version");
		}
		return latest;
	}

	/**
	 * Both ids are trimmed and parsed as long; if either fails to parse, the untrimmed texts are
	 * compared lexically instead.
	 */
	private static int compareIds(String first, String second) {
		try {
			return Long.valueOf(first.trim()).compareTo(Long.valueOf(second.trim()));
		} catch (NumberFormatException e) {
			return first.compareTo(second);
		}
	}

	@Override
	public Version getVersionByName(String versionName) throws GRDatabaseException, GREntityNotFoundException {
		Version version = getEntityByName(Version.class, versionName, "versionName");
		// A missing name becomes GREntityNotFoundException, so callers never get null back.
		if (version == null) {
			throw new GREntityNotFoundException("Version", versionName);
		}
		return version;
	}
}
