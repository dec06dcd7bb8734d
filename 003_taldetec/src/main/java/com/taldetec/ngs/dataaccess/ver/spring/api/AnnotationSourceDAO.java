package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.AnnotationSource;

import java.util.List;
import java.util.Map;

/**
 * DAO for annotation sources. Annotation sources are shared by all users.
 */
public interface AnnotationSourceDAO extends GenericDAO {

	/**
	 * The annotation sources matching the parameters (GenericDAO.getList conventions, null for
	 * all), leaving out those whose id is among the excluded ids.
	 */
	List<AnnotationSource> getAnnotationSourceList(Map<String, Object> parameters, String userId, String[] excludedIds)
			throws GRDatabaseException, GREntityNotFoundException;

	AnnotationSource getAnnotationSourceById(String id) throws GRDatabaseException, GREntityNotFoundException;
}
