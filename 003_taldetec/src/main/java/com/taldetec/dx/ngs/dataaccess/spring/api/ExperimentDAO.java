/*
 * Declares query and delete operations on RdxExperiment records and their RdxExperimentkit rows,
 * extending GenericDAO. Listing methods come in pairs: getPlanRunList and
 * getPlanRunsTobePlannedList take a search string plus first, count and two sort strings and
 * return one page, while their count partners take the same search string alone and return a long
 * total.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ExperimentDAO extends GenericDAO {
	List<RdxExperiment> getExperimentByName(String name);

	RdxExperiment getExperimentByPlanShortId(String planShortId);

	RdxExperiment loadExperiment(Integer id);

	/**
	 * Returns the matching experiments as a list, not a boolean, so callers test the list's
	 * contents.
	 */
	List<RdxExperiment> isValidTubeLabel(String tubeLabel);
	
	RdxExperimentkit getExperimentKitById(Integer id) throws GRDatabaseException ;

	/**
	 * Deletes a whole list of experiments in one call and may throw GRDatabaseException.
	 */
	void deleteplanruns(List<RdxExperiment> experiments) throws GRDatabaseException;
	
	List<RdxExperimentkit> getExperimentKitBykitAndId(Integer id, String kitType)
			throws GRDatabaseException;

	List<RdxExperiment> isTubeLabel(String tubeLabel);

	public List<RdxExperiment> getPlanRunList(String search, int first,
									   int count, String sortColumn, String sortOrder);

	public long getPlanRunListCount(String search);

	public List<RdxExperiment> getPlanRunsTobePlannedList(String search,
			int first, int count, String sortColumn, String sortOrder);

	public long getPlanRunsTobePlannedListCount(String search);
	
	List<RdxExperiment> getLatestExperiment();

	public List<String> getRecentlyAddedRuns();

	public Long getRunsAddedCount();
	
	public List<RdxExperiment> getOneTouchCompletedAndRestNot ();

	
	/**
	 * businessUnit is a primitive int, so it cannot be null, unlike the two String filters.
	 */
	List<RdxExperiment> getPendingPlannedRunsForCHEF(String chipType,
			int businessUnit, String cycletimeType);

	List<RdxExperiment> isChefTubeLabel(String tubeLabel);
	
	RdxExperiment getExperimentById(Integer expId);
	
	RdxExperiment getExperimentByIdAndPlanRunCode(Integer experimentId, String planRunCode);
	List<RdxExperiment> getAllRunningExperimentList() throws GRDatabaseException;
	List<RdxExperiment> getExperimentListFromIds(List<Integer> ids);
}
