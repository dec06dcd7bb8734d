package com.taldetec.ngs.dataaccess.ver.spring.api;

import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;

import java.util.List;
import java.util.Map;

/**
 * DAO for reference assemblies (annotation sets).
 */
public interface ReferenceAssemblyDAO extends GenericDAO {

	ReferenceAssembly getReferenceAssemblyById(String id) throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The reference assemblies visible to the user that match the parameters (GenericDAO.getList
	 * conventions).
	 */
	List<ReferenceAssembly> getReferenceAssemblyList(Map<String, Object> parameters, String userId)
			throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * The stored reference assembly with the given id, renamed, for an edit to be applied to.
	 */
	ReferenceAssembly copyCloneReferenceAssembly(String id, String name, String userId)
			throws GRDatabaseException, GREntityNotFoundException;

	/**
	 * Saves the reference assembly; a new one is placed in the default folder and organization of
	 * the user, who becomes its creator.
	 */
	void saveReferenceAssembly(ReferenceAssembly referenceAssembly, String userId)
			throws GRDatabaseException, GREntityNotFoundException;
}
