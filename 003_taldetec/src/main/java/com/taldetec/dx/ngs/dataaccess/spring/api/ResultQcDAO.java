/*
 * Declares RdxResultsqc queries scoped to one Integer result id, narrowed by QC name, QC source,
 * library type or a list of QC names. Only getResultById declares a checked exception,
 * GREntityNotFoundException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ResultQcDAO extends GenericDAO {

	RdxResultsqc getResultById(Integer resultId) throws GREntityNotFoundException;

	List<RdxResultsqc> getResultqcByResultIdAndQcType(Integer resultId, String qcname, String qcSource);

	/**
	 * Two-argument overload of getResultqcByResultIdAndQcType without the qcSource argument. A
	 * call that passes null as a third argument still resolves to the three-argument form.
	 */
	List<RdxResultsqc> getResultqcByResultIdAndQcType(Integer resultId, String qcname);
	
	List<RdxResultsqc> getResultqcByResultIdAndQcName(Integer resultId, String qcname);

	/**
	 * Takes a List of QC names rather than a single name.
	 */
	List<RdxResultsqc> getResultqcByResultIdQcAndTypeAndLibType(Integer resultId, List<String> qcNames, String libraryType);

	List<RdxResultsqc> getResultqcByResultIdAndQcTypeAndLibraryType(Integer resultId, String qcname, String qcSource, String libraryType);
	
	List<RdxResultsqc> getResultqcCosmicsByResultIdAndLibType(Integer resultId, String sourceName);
	
	List<RdxResultsqc> getResultQcByInternalControlQc(Integer resultId);
}
