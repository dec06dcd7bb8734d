/*
 * Adds to GenericDAO a single delete by integer id, which can fail with the checked
 * GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface ExperimentControlsBarcodeDAO extends GenericDAO {

	void deleteRdxExperimentControlsBarcodeById(Integer id)
			throws GRDatabaseException;

}
