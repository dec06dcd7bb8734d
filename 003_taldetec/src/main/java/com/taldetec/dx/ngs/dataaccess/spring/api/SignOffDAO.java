/*
 * Declares one query that lists the RdxSignOff rows for an Integer result id. It may throw
 * GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface SignOffDAO extends GenericDAO {

	List<RdxSignOff> getByResultId(Integer resultId)
			throws GRDatabaseException;
	
}
