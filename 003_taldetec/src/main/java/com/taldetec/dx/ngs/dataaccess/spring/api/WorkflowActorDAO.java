/*
 * Declares one query that lists the RdxActorConfig entries for a workflow id string.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxActorConfig;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface WorkflowActorDAO extends GenericDAO {

	public List<RdxActorConfig> getActorsByWorkflowId(String workflowId);
}
