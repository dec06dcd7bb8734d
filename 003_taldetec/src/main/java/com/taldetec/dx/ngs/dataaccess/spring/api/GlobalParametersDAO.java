/*
 * Looks up RdxGlobalparameters lists by a version id string, optionally narrowed by chip type,
 * sequencing kit id, or analysis type with kit id.
 */
package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxGlobalparameters;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

public interface GlobalParametersDAO extends GenericDAO {
	List<RdxGlobalparameters> getByVersionId(String versionid);
	
	List<RdxGlobalparameters> getByVersionChiptypeAndSequencingKit(String versionid, Integer chipType, Integer kitId);
	
	List<RdxGlobalparameters>getByVersionAndChipType(String versionid, Integer chipType);
	
	List<RdxGlobalparameters> getByVersionAndSequencingKitID(String versionid,
			String analysisType, Integer kitId);
	
}
