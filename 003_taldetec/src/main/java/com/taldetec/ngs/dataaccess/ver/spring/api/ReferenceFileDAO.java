package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceFile;

import java.util.List;

/**
 * DAO for reference files; RdxReferenceFileDAO extends it and RdxReferenceFileDAOImpl implements
 * it.
 */
public interface ReferenceFileDAO extends GenericDAO {

	/**
	 * The reference files of the type (and of the version when given) that have the status or
	 * the given factoryProvided flag, DELETED ones left out, sorted by name.
	 */
	List<ReferenceFile> getReferenceFiles(String status, String fileType, String userId, boolean factoryProvided,
			Version appVersion) throws GRDatabaseException, GREntityNotFoundException;

	ReferenceFile getReferenceFileById(String referenceFileId) throws GRDatabaseException, GREntityNotFoundException;
}
