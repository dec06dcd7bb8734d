/*
 * Declares vocabulary lookups: one RdxVocabulary by name, which may throw GRDatabaseException or
 * GREntityNotFoundException, and the RdxVocabularyDetails list for a field value, which declares
 * only GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxVocabulary;
import com.taldetec.dx.ngs.entities.RdxVocabularyDetails;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface VocabularyDAO extends GenericDAO {

	RdxVocabulary getControlledVocabularyByName(String name) throws GRDatabaseException, GREntityNotFoundException;
	
	List<RdxVocabularyDetails> getVocabularyDetailsByFieldValue(String fieldValue) throws GRDatabaseException;
}
