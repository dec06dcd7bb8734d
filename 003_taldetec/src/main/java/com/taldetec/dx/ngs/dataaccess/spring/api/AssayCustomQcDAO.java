package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * The interface AssayCustomQcDAO.
 This interface is to interact with DB 
 related to assay custom QC objects
 */


public interface AssayCustomQcDAO extends GenericDAO{

	/**
	 * get Assay Custom Qc by assay ID
	 * @param assayId
	 * @return assay custom qc list for the given assay ID
	 */
	List<RdxAssayCustomQc> getByAssayId(Integer assayId);
}
