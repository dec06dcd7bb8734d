/*
 * Declares RdxResults access by Integer id: a lookup that may throw GREntityNotFoundException, a
 * delete that may throw GRDatabaseException, and a list of results with analysis in progress.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxResultDAO extends GenericDAO {

	RdxResults getResultById(Integer resultId) throws GRDatabaseException, GREntityNotFoundException;

	void deleteRdxResultById(Integer resultId) throws GRDatabaseException;

	List<RdxResults> getResultsWithAnalysisInProgress();

}
