/*
 * Pages RdxLibrary records over a list of specimen ids with first, count and two sort strings, and
 * fetches a single RdxLibraryBatch by id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryBatch;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface LibraryBatchDAO extends GenericDAO {

	List<RdxLibrary> getLibraryPrepListBySpecimenId(List<Integer> specimenIds,
			int first, int count, String sortColumn, String sortColumn2);

	RdxLibraryBatch getLibraryBatchByUniqueId(Integer id);

}
