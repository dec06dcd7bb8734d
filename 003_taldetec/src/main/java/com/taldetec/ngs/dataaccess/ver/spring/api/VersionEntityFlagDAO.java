package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * DAO for the flags of version-bound entities.
 */
public interface VersionEntityFlagDAO extends GenericDAO {
}
