/*
 * Queries RdxLibraryprep: single lookups by a long library prep id, a fetch for a Set of ids, and
 * paged lists filtered by a filter string alone, by batch id or by assay id. Each paged list takes
 * first, count and two sort strings and has a count method with the same filter arguments.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;
import java.util.Set;

public interface LibraryPrepDAO extends GenericDAO {

	RdxLibraryprep getLibraryPrepByLibraryPrepId(long libraryPrepId);

	public List<RdxLibraryprep> getLibraryPrepList(String filterData, int first,
			int count, String sortColumn, String sortColumn2);

	public long getLibraryPrepListCount(String filterData);

	public List<RdxLibraryprep> getLibraryPrepTobePlannedList(
			String filterData, int first, int count, String sortColumn,
			String sortColumn2);

	public long getLibraryPrepListTobePlannedListCount(
			String filterData);

	RdxLibraryprep getLibraryPrepByLibraryPrep(long libraryPrepId);
	
	/**
	 * The Set parameter drops duplicate ids before the call.
	 */
	List<RdxLibraryprep> getLibraryPrepList(Set<Long> order);

	List<RdxLibraryprep> getLibraryPrepByBatchId(Integer id, String filterData,
			int first, int count, String sortColumn, String sortColumn2);

	long getLibraryPrepByBatchIdCount(Integer id, String filterData);
	
	List<RdxLibraryprep> getLibraryPrepByAssayId(Integer assayId, String filterData,
			int first, int count, String sortColumn, String sortColumn2);

	long getLibraryPrepByAssayIdCount(Integer assayId, String filterData);

}
