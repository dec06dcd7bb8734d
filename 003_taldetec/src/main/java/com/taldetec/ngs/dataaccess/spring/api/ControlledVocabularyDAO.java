/*
 * Declares data access for controlled vocabularies on top of GenericDAO. It covers lookups,
 * counts, usage checks, saving, removal, publishing and factory-provided marking. Most methods
 * take an organization string, and lookups declare GREntityNotFoundException alongside
 * GRDatabaseException.
 */
package com.taldetec.ngs.dataaccess.spring.api;

import com.taldetec.ngs.dataaccess.exception.CannotPublishEntityException;
import com.taldetec.ngs.dataaccess.exception.GRAuthorizationException;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.exception.GRUniqueConstraintViolationException;
import com.taldetec.ngs.mgc.entities.ControlledVocabulary;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface ControlledVocabularyDAO extends GenericDAO{

	/**
	 * Overloaded by a single-argument form that takes only the vocabulary name.
	 */
	ControlledVocabulary getControlledVocabularyByName(String name, String organization) throws GRDatabaseException, GREntityNotFoundException;
	
	/**
	 * The overload taking a filter map and organization declares GREntityNotFoundException as
	 * well; this one declares only GRDatabaseException.
	 */
	int getTotalContolledVocabularyCounts(String organization) throws GRDatabaseException;
	
	List<ControlledVocabulary> getRelationshipControlledVocabulary(String organization) throws GRDatabaseException;

	List<ControlledVocabulary> getUnpublishedVocabularies(String organization) throws GRDatabaseException, GREntityNotFoundException;

	List<ControlledVocabulary> getPublishedVocabularies(String organization) throws GRDatabaseException, GREntityNotFoundException;

	ControlledVocabulary getControlledVocabularyById(String id)  throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The count overload with the same filter map and organization totals the matching
	 * vocabularies.
	 */
	List<ControlledVocabulary> getControlledVocabularies(Map<String, Object> filterMap, String organization)  throws GRDatabaseException, GREntityNotFoundException;

	int getTotalContolledVocabularyCounts(Map<String, Object> filterMap, String organization) throws GRDatabaseException, GREntityNotFoundException;

	ControlledVocabulary getControlledVocabularyByNameForOrganization(String vocabularyName, String defaultOrganization) throws GREntityNotFoundException, GRDatabaseException;

	/**
	 * Callers must handle the reflection exceptions IllegalAccessException and
	 * InvocationTargetException as well as database errors.
	 */
	boolean isControlledVocabUsed(String controlledVocabularyId, String organization) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, GRDatabaseException, GREntityNotFoundException;

	/**
	 * Takes trailing string arguments as varargs; publishControlledVocabulary adds a target
	 * organization and a factory-provided flag.
	 */
	void publishVocabulary(ControlledVocabulary selectedVocabulary, String... strings) throws GRDatabaseException, GREntityNotFoundException, GRUniqueConstraintViolationException;

	void unpublishVocabulary(ControlledVocabulary selectedVocabulary) throws GRDatabaseException, GREntityNotFoundException, GRUniqueConstraintViolationException;

	void saveControlledVocabulary(ControlledVocabulary vocabulary, String organization) throws GRUniqueConstraintViolationException, GRDatabaseException, GREntityNotFoundException;

	/**
	 * List form of the save above, with the same organization argument and the same declared
	 * exceptions.
	 */
	void saveControlledVocabulary(List<ControlledVocabulary> vocabularyList, String organization) throws GRUniqueConstraintViolationException, GRDatabaseException, GREntityNotFoundException;

	/**
	 * Removal works by a list of ids or by a single string.
	 */
	void removeVocabularyDetails(List<String> vocabularyIds) throws GRDatabaseException, GREntityNotFoundException;

	void removeVocabularyDetail(String vocabularyRemoved) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The only method here declaring CannotPublishEntityException.
	 */
	void publishControlledVocabulary(ControlledVocabulary vocabulary, String targetOrganization, boolean markAsFactoryProvided, String... strings) throws CannotPublishEntityException, GRDatabaseException, GREntityNotFoundException;

	/**
	 * The only method here declaring GRAuthorizationException.
	 */
	void markAsFactoryProvided(String id, String organization) throws GRDatabaseException, GREntityNotFoundException, GRAuthorizationException;

	ControlledVocabulary getControlledVocabularyByName(String controlledVocabularyName) throws GRDatabaseException, GREntityNotFoundException;

}
