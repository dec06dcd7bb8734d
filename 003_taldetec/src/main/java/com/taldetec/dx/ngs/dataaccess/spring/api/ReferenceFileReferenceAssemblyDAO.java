/*
 * Declares lookups for RdxReferenceFileReferenceAssembly rows. The list query may throw
 * GRDatabaseException. The single-result finders are keyed by file name, short name, id, or short
 * name with an operation, and declare no checked exceptions.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface ReferenceFileReferenceAssemblyDAO extends GenericDAO{

	List<RdxReferenceFileReferenceAssembly> getRdxReferenceFileReferenceAssemblyByReferenceFile(String  refAssemblyName) throws GRDatabaseException;
	
    RdxReferenceFileReferenceAssembly getByFileName(String  refAssemblyName);
    
    RdxReferenceFileReferenceAssembly getByShortName(String shortname);
    
    /**
     * The id is passed as a String, not a number.
     */
    RdxReferenceFileReferenceAssembly getById(String id);
    
    RdxReferenceFileReferenceAssembly getByReferenceFileName(String fileName);
    
    RdxReferenceFileReferenceAssembly getByShortNameAndType(String shortNameType, String operation);
    
	
}
