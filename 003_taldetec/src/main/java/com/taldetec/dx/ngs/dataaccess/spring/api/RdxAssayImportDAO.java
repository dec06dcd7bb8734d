/*
 * Looks up RdxAssayImport by OEM code, returning a list, and by OEM system key, returning one
 * record; both can throw GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxAssayImport;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxAssayImportDAO extends GenericDAO {

	List<RdxAssayImport> getByOEMCodeByOrder(String oemCode)
			throws GRDatabaseException;

	RdxAssayImport getByOEMKey(String systemKey) throws GRDatabaseException;
	
}
