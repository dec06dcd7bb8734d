/*
 * Declares data access for RdxExperimentchips records on top of GenericDAO: a list lookup by top
 * barcode and a delete by integer id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ExperimentChipsDAO extends GenericDAO{
	
	public List<RdxExperimentchips> getByTopbarcode(String topBarcode);

	public void deleteRdxExperimentchipsById(Integer id)
			throws GRDatabaseException;

}
