/*
 * Operations on a rig at a server address: reading rig data, server mode and global configuration,
 * registering or updating a rig, status updates, active kits, logout, audit and user verification.
 * Every method except getServerMode declares InstrumentException, and all methods except
 * getServerMode and verifyUser also declare RDXException.
 */
package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.ir.services.model.BaseDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.RigStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.Map;

public interface Instrument {
	public RigDto getRig(String rigName,String userID,String urlFromIService) throws RDXException, InstrumentException ;

    /**
     * No checked exceptions are declared, so failures must be handled inside the implementation or
     * thrown unchecked.
     */
    public   Map<String,String> getServerMode(String serverURL,String urlOrigin);
    public   Map<String,Object>  getGlobalConfig (String serverURL,  String baseURL,String startPlanURL, String urlFromIService) throws RDXException,InstrumentException ;
    public   BaseDto addOrUpdateRig (String rigName,String serverAddress, String userId, String proxyInfo, RigDtoPost rigDto, String urlOrigin) throws RDXException,InstrumentException ;

	/**
	 * Returns nothing, so a failure can only be reported through the declared exceptions.
	 */
	public   void updateRigStatus(String rigName,String serverAddress,String status, RigStatusDto rigStatusDto, String urlOrigin) throws RDXException,InstrumentException ;

    public Map<String,Object> getActiveKits (String rigName,String serverAddress,String rfidTag) throws RDXException,InstrumentException ;
	public void instrumentLogout (String rigName,String serverAddress,String urlOrigin) throws RDXException,InstrumentException ;
	public void doAudit (String rigName,String serverAddress,String proxyInfo, DoInstrumentAuditDto doInstrumentAuditDto, String urlOrigin) throws RDXException,InstrumentException ;
	/**
	 * Returns a plain Object, so callers must check its runtime type before using it.
	 */
	public  Object verifyUser (String rigName,String serverAddress,String userCredentials,UserDto userDto,String urlFromIService) throws InstrumentException ;
}
