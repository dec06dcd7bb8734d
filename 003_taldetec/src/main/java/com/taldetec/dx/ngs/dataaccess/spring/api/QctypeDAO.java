/*
 * Lists RdxQctype records by type, by name with type, or unfiltered; each call can throw the
 * checked GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface QctypeDAO  extends GenericDAO{

	List<RdxQctype> getQctypeByType(String name) throws GRDatabaseException;
    public List<RdxQctype> getAllQctypes() throws GRDatabaseException;
	List<RdxQctype> getQctypeByNameAndType(String name, String name2) throws GRDatabaseException;
}
