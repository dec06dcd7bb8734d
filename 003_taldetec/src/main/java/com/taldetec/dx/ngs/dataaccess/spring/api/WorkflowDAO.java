/*
 * Extends the ver package's WorkflowDAO, which has the same simple name and so is written in full,
 * adding a GRWorkflow lookup by application type.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.ver.entities.GRWorkflow;

public interface WorkflowDAO extends com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowDAO {

	public GRWorkflow getWorkflowByApplicationType(String applicationType);
}
