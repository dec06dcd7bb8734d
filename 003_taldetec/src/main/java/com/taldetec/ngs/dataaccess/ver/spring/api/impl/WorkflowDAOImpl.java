package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.WorkflowDAO;

/**
 * DAO for workflows.
 */
public class WorkflowDAOImpl extends GenericDAOImpl implements WorkflowDAO {
}
