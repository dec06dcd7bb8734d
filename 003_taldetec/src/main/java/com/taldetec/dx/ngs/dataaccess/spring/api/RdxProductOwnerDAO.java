/*
 * Declares three single-result RdxProductOwner lookups: two keyed by a code string and getOne with
 * no key. Each may throw GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

public interface RdxProductOwnerDAO extends GenericDAO {
	
	RdxProductOwner getByOwnerCode(String ownerCode) throws GRDatabaseException;
	
	RdxProductOwner getByOwnerOROEMCode(String ownerOEMCode) throws GRDatabaseException;
	
	RdxProductOwner getOne() throws GRDatabaseException;
}
