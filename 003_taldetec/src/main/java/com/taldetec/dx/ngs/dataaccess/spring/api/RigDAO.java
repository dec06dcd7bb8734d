package com.taldetec.dx.ngs.dataaccess.spring.api;

import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;

import java.util.List;

/**
 * Data access for rig instruments and rig types.
 */
public interface RigDAO extends GenericDAO {

	RdxRig getByName(String name);

	/**
	 * Returns a list, since a serial number and application key pair may match several rigs.
	 */
	List<RdxRig> getByRigAndApiKey(String serialNumber, String applicationKey);

	/**
	 * Get the list of rig that are non default, connected, online and added
	 * 
	 * @return List of rig instruments
	 * @throws GRDatabaseException
	 */
	List<RdxRig> getNonDefaultList() throws GRDatabaseException;

	/**
	 * Requires both name and serial to match; getRigByNameOrSerial accepts either.
	 */
	RdxRig getRigByNameAndSerial(String rigName, String serial);

	List<RdxRig> getRigByNameOrSerial(String rigName, String serial);

	/**
	 * Get the list of non-mobile rig instruments
	 * 
	 * @return List of rig instruments
	 * @throws GRDatabaseException
	 */
	List<RdxRig> getNonMobileInstrumentList() throws GRDatabaseException;

	List<RdxRig> listInstrument();

	/**
	 * Match requires the active rig type, rig name and API key together.
	 */
	RdxRig getByActiveRigTypeRigAndApiKey(String activeRigType, String rigName, String apiKey);

	RdxRigTypes getRigTypeByValue(String value);

	/**
	 * Match requires rig name, API key and rig type name together.
	 */
	RdxRig getRigByNameApiKeyAndType(String rigName, String apiKey, String typeName);
}
