/*
 * Extends GenericDAO for RdxExperimentkit records with a list lookup by kit type and barcode
 * together, plus a delete by id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ExperimentKitDAO extends GenericDAO {

	List<RdxExperimentkit> getByKitTypeAndBarcode(String kitType,
			String kitBarcode);

	void deleteRdxExperimentkitById(Integer id) throws GRDatabaseException;

}
