/*
 * Persists Analysis entities with a plain Hibernate save on the current session, overriding
 * saveAnalysis.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api.impl;

import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAnalysisDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.impl.AnalysisDAOImpl;
import com.taldetec.ngs.ver.entities.Analysis;

/**
 * DAO to the Rdx Analysis entity.
 * 
 */
public class RdxAnalysisDAOImpl extends AnalysisDAOImpl implements RdxAnalysisDAO {

	@Override
	public void saveAnalysis(Analysis analysis) {
		getCurrentSession().save(analysis);

	}
}
