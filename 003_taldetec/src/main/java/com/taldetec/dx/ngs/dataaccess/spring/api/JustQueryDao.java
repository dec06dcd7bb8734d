/*
 * Provides lookups that take ids as Strings: rig checks by name, Analysis entities by analysis,
 * experiment or result id, and the library prep id for a result, itself returned as a String.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.Analysis;

import java.util.List;

public interface JustQueryDao extends GenericDAO {

	public boolean isDefaultRigAvailable(String rigName);

	public String getSerialNumberByRigName(String rigName,
			String rigDefaulType);

	public Analysis getAnalysisById(String analysisId)
			throws GRDatabaseException;

	public List<Analysis> getAnalysisByExpId(String expId)
			throws GRDatabaseException;

	public List<Analysis> getAnalysisByResultId(String resultId)
			throws GRDatabaseException;

	public String getRdxExperimentLibraryprepIdByResultId(String resultId);
}
