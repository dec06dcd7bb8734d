/*
 * Queries RdxExperimentLibraryprep records, which link experiments, assays, specimens and results,
 * extending GenericDAO. Most paged methods pair with a count method taking the same filter
 * arguments; the page variants add start/first and end/count arguments and two sort strings.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ExperimentLibraryprepDAO extends GenericDAO {

	List<RdxExperimentLibraryprep> getExperimentLibraryprepByExpId(Integer id)
			throws GRDatabaseException;

	void deleteRdxExperimentLibraryprepById(Integer id)
			throws GRDatabaseException;

	List<RdxExperimentLibraryprep> getExperimentLibraryprepByLibraryprepId(
			Long sampleId) throws GRDatabaseException;

	List<RdxExperimentLibraryprep> getExperimentSamplesByExperimentAndAssayId(int experimentId, int assayId);
	
	public List<RdxExperimentLibraryprep> getCompletedRunsAndResults(String search, int first, int count, String sortColumn, String sortColumn2);
	public Integer getCompletedRunsAndResultsCount(String search);
	Long getResultCount(Integer experimentId, Integer assayId);

	/**
	 * getResultsInfo is overloaded: this form takes no paging arguments, while the six-argument
	 * form below adds first, count and two sort strings and pairs with getResultsInfoCount.
	 */
	public List<RdxExperimentLibraryprep> getResultsInfo(Integer experimentId,
			Integer assayId);

	public List<RdxExperimentLibraryprep> getResultsByAnalysisId(String analysisID);

	public Long getExperimentLibraryprepCountByAssayId(Integer assayId);
	public List<RdxExperimentLibraryprep> getVerificationRuns(String filterData,String withResult);

	public RdxExperimentLibraryprep getExperimentLibraryPrepByResultId(Integer resultId);
    
    public List<RdxExperimentLibraryprep> getResultsInfo(Integer experimentId, Integer assayId,
			int first, int count, String sortColumn, String sortColumn2);

	public Long getResultsInfoCount(Integer experimentId, Integer assayId);

	List<RdxExperimentLibraryprep> getExperimentLibraryprepBySpecimenId(
			Integer id) throws GRDatabaseException;
	
	/**
	 * parameterMap holds Double values keyed by String;
	 * getTotalCountForExperimentLibraryPrepsForPanel takes the same panel id, name and map for the
	 * matching total.
	 */
	List<RdxExperimentLibraryprep> searchExperimentLibraryPrepsForPanel(
			String panelId, final String panelName, int start, int end,
			String sortString, String sortString2,
			Map<String, Double> parameterMap) throws GRDatabaseException;

	/**
	 * Takes a Set of result ids, so duplicate ids are already collapsed before the query.
	 */
	List<RdxExperimentLibraryprep> getExperimentLibraryPrepsForResults(
			Set<Integer> results);

	List<RdxExperimentLibraryprep> getExperimentLibraryPrepsBySpecimenId(
			Set<Integer> specimens);

	/**
	 * Takes the assay id as a String, unlike getExperimentLibraryprepCountByAssayId, which takes
	 * an Integer.
	 */
	public Long getExperimentCount(String assayId);

	List<RdxExperimentLibraryprep> getExperimentsByResultIds(
			Set<Integer> results, int start, int end, String sortColum,
			String sortColumn2) throws GRDatabaseException;

	long getTotalCountForExperimentLibraryPrepsForPanel(String panelId,
			String panelName, Map<String, Double> parameterMap)
			throws GRDatabaseException;
	
	List<RdxExperimentLibraryprep> getExperimentListForArchive(int resultId);

	public RdxExperimentLibraryprep getRdxExperimentLibraryprepById(Integer Id);

	/**
	 * Mixed id types: librarypreId and expId are int, while assayId is long, though other methods
	 * here take Integer assay ids.
	 */
	RdxExperimentLibraryprep getExperimentLibraryPrepByLibrarypreIdExpIdAssayId(int librarypreId, int expId, long assayId);
	
}
