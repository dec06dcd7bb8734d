package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

/**
 * DAO for workflows.
 */
public interface WorkflowDAO extends GenericDAO {
}
