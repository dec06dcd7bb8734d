/*
 * Declares RdxRigresults access: a delete by result id that may throw GRDatabaseException, the
 * rows for a result id, and the latest verification-run rows for an instrument id string.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RigResultDAO extends GenericDAO {

	void deleteRigResultById(Integer resultId) throws GRDatabaseException;

	List<RdxRigresults> getRigByResultId(Integer resultId);

    List<RdxRigresults> getRigVerificationRunLatest(String instrumentId);

}
