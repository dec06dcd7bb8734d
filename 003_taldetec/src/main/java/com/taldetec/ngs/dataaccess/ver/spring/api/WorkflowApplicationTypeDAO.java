package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;

/**
 * DAO for the workflow application types of each application version.
 */
public interface WorkflowApplicationTypeDAO extends GenericDAO {

	/**
	 * The application type of the version (of any version when none is given), or null.
	 */
	GRWorkflowApplicationType getWorkflowApplicationTypeByApplicationType(String applicationType, Version appVersion)
			throws GRDatabaseException, GREntityNotFoundException;
}
