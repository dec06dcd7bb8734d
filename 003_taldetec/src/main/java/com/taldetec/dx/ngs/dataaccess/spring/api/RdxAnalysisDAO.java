/*
 * Extends AnalysisDAO, not GenericDAO, adding one saveAnalysis method for Analysis entities.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.ver.spring.api.AnalysisDAO;
import com.taldetec.ngs.ver.entities.Analysis;

public interface RdxAnalysisDAO extends AnalysisDAO {
	public void saveAnalysis(Analysis analysis);
}
