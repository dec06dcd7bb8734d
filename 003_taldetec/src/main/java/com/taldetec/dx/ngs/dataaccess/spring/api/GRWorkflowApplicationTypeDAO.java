/*
 * Adds to GenericDAO one argument-free call that lists GRWorkflowApplicationType entities and can
 * throw the checked GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;

import java.util.List;

public interface GRWorkflowApplicationTypeDAO extends GenericDAO {
	List<GRWorkflowApplicationType> getApplicationTypes() throws GRDatabaseException;
}
