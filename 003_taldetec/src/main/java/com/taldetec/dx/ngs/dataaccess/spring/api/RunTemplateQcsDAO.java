/*
 * Declares a single method that saves a whole Set of RdxRuntemplateqc entities in one call and may
 * throw GRDatabaseException.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.Set;

public interface RunTemplateQcsDAO extends GenericDAO {

	void SaveRunTemplateQcs(Set<RdxRuntemplateqc> runTemplateQcs) throws GRDatabaseException;

}
