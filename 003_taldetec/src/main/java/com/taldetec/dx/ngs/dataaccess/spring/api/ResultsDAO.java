/*
 * Declares RdxResults queries: load by id, a report-name search and incomplete runs. It also
 * declares lists for archive, restored-data deletion and raw data; the archive and raw-data lists
 * take an int day count.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ResultsDAO extends GenericDAO {

	public RdxResults loadResult(Integer resultId);

	public List<RdxResults> getResultListContainingReportName(String reportName);
	
	public List<RdxResults> getInCompleteRuns();

	public List<RdxResults> getResultListForArchive(int days);
	
	public List<RdxResults> getResultListToDeleteRestoredData();
	
	public List<RdxResults> getRawDataResultList(int days);
}
