/*
 * Declares lookups on top of GenericDAO: the RdxChevronProcessTab list for a workflow id and
 * application type, and a true/false check per application type. Both may throw
 * GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxChevronProcessTabDAO extends GenericDAO {

	List<RdxChevronProcessTab> getProcessTabsByWorkflowId(String workflowId, String applicationType)
			throws GRDatabaseException;

	boolean configuredAsDataDrivenModel(String applicationType) throws GRDatabaseException;
}
