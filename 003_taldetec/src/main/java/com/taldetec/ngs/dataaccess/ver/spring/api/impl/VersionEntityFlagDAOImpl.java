package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.VersionEntityFlagDAO;

/**
 * DAO for the flags of version-bound entities.
 */
public class VersionEntityFlagDAOImpl extends GenericDAOImpl implements VersionEntityFlagDAO {
}
