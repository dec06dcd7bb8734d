/*
 * Declares RdxSpecimen listing by stage: all, to be allocated, to be reported and to be extracted.
 * Each stage has a paged list and a long count that takes the same filter string, so the count
 * matches the list's total. Paging uses a first index and a row count, and the overloads that add
 * sortField and sortOrder page the same way. Lookups by a single specimen id and by lists of
 * result ids or specimen ids complete the set.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface SpecimenDAO extends GenericDAO {

	public List<RdxSpecimen> getSpecimenList(String name, int first, int max);
	
	public List<RdxSpecimen> getSpecimenList(String status, int first, int rowCount, String sortField, String sortOrder);

	public long getSpecimenListCount(String status);

	public List<RdxSpecimen> getSpecimenToBeAllocated(String status, int first, int rowCount);

	public List<RdxSpecimen> getSpecimenToBeAllocated(String status, int first, int rowCount, String sortField, String sortOrder);

	public long getSpecimenToBeAllocatedCount(String status);

	public List<RdxSpecimen> getSpecimenToBeReported(String status, int first, int rowCount);

	public List<RdxSpecimen> getSpecimenToBeReported(String status, int first, int rowCount, String sortField, String sortOrder);

	public long getSpecimenToBeReportedCount(String status);

	public RdxSpecimen getSpecimenBySpecimenId(String inputSpecimenID);
	
	public RdxSpecimen getBySpecimenId(String inputSpecimenID);

	/**
	 * Overload of getSpecimenList keyed by a List of Integer result ids, with no paging.
	 */
	public List<RdxSpecimen> getSpecimenList(List<Integer> resultId);
	
	public List<RdxSpecimen> getSpecimenListBySpecimenId(List<String> SpecimenId);

	List<RdxSpecimen> getSpecimenToBeExtracted(String name, int first, int max, String sortField, String sortOrder);

	long getSpecimenToBeExtractedCount(String name);
}
