/*
 * Declares read-only RdxClassifications queries on top of GenericDAO: by int id, by name, by
 * status, all rows, a Long count and a paged list. All but the paged list also declare
 * GREntityNotFoundException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface RdxClassificationDAO extends GenericDAO {

	RdxClassifications getRdxClassificationById(int classificationId) throws GRDatabaseException, GREntityNotFoundException;

	List<RdxClassifications> getRdxClassifications() throws GRDatabaseException, GREntityNotFoundException;
	
	Long getCount() throws GRDatabaseException, GREntityNotFoundException;
	
	List<RdxClassifications> getByStatus(String status) throws GRDatabaseException, GREntityNotFoundException;
	
	RdxClassifications getByName(String name) throws GRDatabaseException, GREntityNotFoundException;
	
	/**
	 * Overload of the no-argument getRdxClassifications that takes int first and max plus order
	 * and value strings, and declares only GRDatabaseException.
	 */
	List<RdxClassifications> getRdxClassifications(int first, int max, String order, String value) throws GRDatabaseException;
}
