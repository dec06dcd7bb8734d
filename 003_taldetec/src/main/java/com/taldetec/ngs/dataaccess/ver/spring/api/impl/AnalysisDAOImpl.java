package com.taldetec.ngs.dataaccess.ver.spring.api.impl;

import com.taldetec.ngs.dataaccess.spring.api.impl.GenericDAOImpl;
import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;

/**
 * DAO for analyses.
 */
public class AnalysisDAOImpl extends GenericDAOImpl implements AnalysisDAO {
}
