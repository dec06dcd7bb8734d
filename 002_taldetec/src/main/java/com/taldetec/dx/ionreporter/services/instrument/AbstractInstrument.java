/*
 * Server-side handling of instrument (rig) requests: registering or updating a rig, reporting its
 * status and verification state, serving global configuration and active kits, recording audits,
 * and logging users in and out. Each public request method looks the rig up through RigDAO, reads
 * or writes entities, and converts between entities and DTOs. UtilService supplies the server mode
 * that rig and user requests must match. Verification state is worked out in two places,
 * createRigDtoFromName and getGlobalConfig, from the rig's last verification date. Failures
 * surface as InstrumentException carrying an InstrumentErrorCode value, or as RDXException
 * wrapping the cause.
 */
package com.taldetec.dx.ionreporter.services.instrument;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.ir.services.model.BaseDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.JobNumDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RFIDTagDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.RigKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusMessageDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.Instrument;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.AuthDefaultInstrument;
import com.taldetec.dx.ionreporter.services.aop.AuthInstrument;
import com.taldetec.dx.ionreporter.services.exception.InstrumentException;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.common.InstrumentErrorCode;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InstrumentAuditDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public abstract class AbstractInstrument implements Instrument {

	@Autowired
	private RigDAO rigDAO;
	
	@Autowired
	private GlobalConfigDAO globalConfigDAO;
	
	@Autowired
	private UtilService utilService;
	
	@Autowired
	private KitInfoDAO kitInfoDAO;
	
	@Autowired
	private InstrumentAuditDAO instrumentAuditDAO; 
	
	@Autowired
	private RDxUserService rdxUserService;

	/**
	 * Supplied through the one-argument constructor; the request methods log through it.
	 */
	private Logger logger;


	AbstractInstrument (){}
	
	AbstractInstrument(Logger logger){
		this.logger=logger;
	}
	
	/**
	 * Value stored as the rig's update home when addOrUpdateRig registers a rig with key
	 * generation.
	 */
	public abstract String getInstumentHome();
	
	public static final String FALSE = "false";
	public static final String TRUE = "true";

	/**
	 * Status code attached to RDXException by addOrUpdateRig and doAudit when they wrap a failure.
	 */
	private static final Integer STATUS_CODE = 500;

	/**
	 * Writes state and status from the DTO onto the stored rig inside one transaction. Any
	 * InstrumentException raised in the try, including the not-found case, is rethrown as
	 * RIG_NOT_FOUND. Any other exception becomes a generic RDXException carrying the cause but no
	 * status code.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthInstrument
	public void updateRigStatus(String rigName, String apiKey, String rigType,
			RigStatusDto rigStatusDto, String api) throws RDXException,
			InstrumentException {
		logger.info(api+"/updateRigStatus/{" + rigName
				+ "} PUT (save/update) Request " + " , Input: RigStatusDto : "
				+ rigStatusDto.toString());
		try {
			RdxRig rdxRig = rigDAO.getByName(rigName);
			if (rdxRig != null) {
				rdxRig.setState(rigStatusDto.getState());
				rdxRig.setStatus(rigStatusDto.getStatus());
				rigDAO.saveOrUpdate(rdxRig);
			} else {
				throw new InstrumentException(
						InstrumentErrorCode.RIG_NOT_FOUND
								.getValue());
			}
			logger.info("Exiting "+api+"/updateRigStatus/{" + rigName
					+ "} PUT (save/update) Request" + " with output : ");
		} catch (InstrumentException ie) {
			logger.error(ie);
			throw new InstrumentException(
					InstrumentErrorCode.RIG_NOT_FOUND
							.getValue());
		} catch (Exception e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e);
		}
	}

	/**
	 * This base version always throws InstrumentException without an error code, as do the next
	 * two methods; only an overriding subclass can serve these calls.
	 */
	public JobNumDto getFrameworkQueueJobNumbers(String rig, String apiKey,
			String rigType) throws RDXException, InstrumentException {
		throw new InstrumentException();
	}

	public SequenceKitDto validateSequenceKit(String rig, String apiKey,
			String rigType, RFIDTagDto tag) throws RDXException,
			InstrumentException {
		throw new InstrumentException();
	}

	public HashMap getAnalysisParams(String rig, String apiKey, String rigType,
			String shortPlanId) throws RDXException, InstrumentException {
		throw new InstrumentException();
	}
	
	/**
	 * Returns the rig's DTO with verification details from createRigDtoFromName, then overwrites
	 * its rig type with the caller's rigType. An unknown rig name fails with INSTRUMENT_NOT_FOUND.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthDefaultInstrument
	public RigDto getRig(String rigName, String apiKey,String rigType) throws RDXException, InstrumentException {
		logger.info("getRig(): Start");
		RdxRig rdxRig=rigDAO.getByName(rigName);
		RigDto rigDto=createRigDtoFromName(rdxRig);
		rigDto.setRigType(rigType);
		logger.info("getRig(): End");
		return rigDto;
	}

	/**
	 * This method will convert the given rig into a RigDto.
	 * @param rdxRig
	 * @return
	 * @throws InstrumentException
	 */
	private RigDto createRigDtoFromName(RdxRig rdxRig) throws InstrumentException{
		RigDto rigDto=new RigDto();
		String serverMode=utilService.getServerMode();
		if(rdxRig!=null){
			rigDto=ObjectConversionUtil.convertToRigDto(rdxRig);
			Date finishDate = rdxRig.getLastVerificationDate();		
			boolean lastVerificationFlag = false;
		
			// Without a last verification date, the DTO keeps the verification fields the
			// conversion gave it and the last-verification flag is not set.
			if(finishDate !=null){
				lastVerificationFlag = true;
				Date currDate = new Date();
				DateTime finishdt = new DateTime(finishDate);
				RdxGlobalconfig rdxGlobalconfig=null;
				String rigType = rdxRig.getRdxRigTypes().getValue();				
				// The config key is the lower-cased rig type plus the VERIFICATION_PERIOD suffix,
				// so each rig type has its own period, read as whole months.
				String verificationPeriod =  rigType.toLowerCase()+ DxConstants.GLOBAL_CONFIG.VERIFICATION_PERIOD.getValue();
				rdxGlobalconfig=globalConfigDAO.getGlobalconfigByName(verificationPeriod);
				// If no period config exists for the type, neither the day count nor the update
				// flag is set.
				if(rdxGlobalconfig!=null){
					int months = Integer.parseInt(rdxGlobalconfig.getValue());		
					finishdt = finishdt.plusMonths(months);
					DateTime currdt = new DateTime(currDate);
					// Counts days from now until verification expires. With a 1-month period and a
					// verification 10 days ago, diff is about 20. Verified 40 days ago, it is
					// about -10, which marks verification as failed on the next line. A
					// non-negative diff leaves verification status as converted.
					long diff = Days.daysBetween(currdt, finishdt).getDays();				
					rigDto.setLastVerificationDate(diff);
					if(diff<0) rigDto.setVerificationStatus(false);
					rigDto.setUpdateflag(true);	
										
				}				
				rigDto.setLastVerificationStatus(lastVerificationFlag);
			}
			 // Server mode is set for every found rig, with or without a verification date.
			 rigDto.setServerMode(serverMode);
			
			
		}else{
			throw new InstrumentException(InstrumentErrorCode.INSTRUMENT_NOT_FOUND.getValue());
		}
		return rigDto;
	
	}
	
	/**
	 * This method will addOrupdate the Rig
	 * @param reqParamRig
	 * @param apiKey
	 * @param reqRigType
	 * @param pathParamRig
	 * @param rigDto
	 * @param api
	 * @return
	 * @throws InstrumentException
	 * @throws RDXException 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthDefaultInstrument
	public BaseDto addOrUpdateRig(String reqParamRig, String apiKey,
			String reqRigType, String pathParamRig, RigDtoPost rigDto, String api) throws InstrumentException, RDXException {
		
		// With key generation the call registers a new rig, so it is rejected if any rig already
		// has the path name or the given serial.
		if(rigDto.isGenKey()){
			List<RdxRig> rdxRigs = rigDAO.getRigByNameOrSerial(pathParamRig, rigDto.getSerial());
			if(rdxRigs!=null && !rdxRigs.isEmpty()){
				throw new InstrumentException(
						InstrumentErrorCode.RIG_OR_SERIAL_ALREADY_EXIST.getValue());
			}
		} else {
			// Otherwise the caller must be an active rig matching the request name, API key and
			// type. If not, the call raises RDXException with status 401.
			RdxRig rdxRig = rigDAO.getByActiveRigTypeRigAndApiKey(reqParamRig, apiKey, reqRigType);
			if(null==rdxRig){
				logger.error("Authentication Failed for rig : "
                        + reqParamRig);
				 throw new  RDXException(
						 DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
						 .getValue(), new InstrumentException(),401);
			}
		}
		
		logger.info(api+"/rig/{" + pathParamRig
				+ "} PUT (save/update) Request " + " , Input:"
				+ rigDto.toString());
		String serverMode = utilService.getServerMode();
		// A null rig mode skips this check; otherwise the rig mode must equal the server mode,
		// ignoring case.
		if(null != rigDto.getRigMode() && !rigDto.getRigMode().equalsIgnoreCase(serverMode)) {
	    	   throw new InstrumentException(
	    			   InstrumentErrorCode.MODE_MISS_MATCHED.getValue());
		}
		try {	
			RdxRig rdxRig = rigDAO.getByName(pathParamRig);
			// An unknown path name creates a new rig, and its type is looked up only when the DTO
			// names one.
			if(rdxRig==null){
				
				logger.info("Add Rig Request:");
				rdxRig= new RdxRig();
				rdxRig.setName(pathParamRig);		
					
				if(null != rigDto.getRigType()){
					RdxRigTypes rigType = rigDAO.getRigTypeByValue(rigDto.getRigType());
					rdxRig.setRdxRigTypes(rigType);
				}
			}
			
			// Applied to both new and existing rigs before saving.
			ObjectConversionUtil.populateRdxRig(rdxRig, rigDto);
			
			// Only key-generating registrations record this subclass's instrument home.
			if(rigDto.isGenKey())rdxRig.setUpdatehome(getInstumentHome());
			
			rigDAO.saveOrUpdate(rdxRig);
			// The saved rig is non-null here, so the conversion cannot take its not-found branch;
			// verification fields in the response come from the stored date.
			RigDto rigdto=createRigDtoFromName(rdxRig);
			logger.info("Exiting "+api+"/rig/{" + pathParamRig + "} PUT (save/update) Request" + " with output : " + rigdto.toString());
			return (BaseDto)rigdto;
		} catch (Exception e) {
			logger.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(),e, STATUS_CODE);
		}		
	}
	/**
	 * Builds a flat map of every global config name to its value, then adds the rig type's
	 * available versions parsed from JSON, the verification facts and the server mode. Mode is
	 * checked first, so a mismatched or null rigMode fails with MODE_MISS_MATCHED before anything
	 * is read.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@AuthDefaultInstrument
	public Map<String, Object> getGlobalConfig(String rig, String apiKey, String rigMode,String rigType)
			throws RDXException, InstrumentException {
		logger.info("getGlobalConfig(): Start with parameters [ rig:" + rig + ", rigMode:" + rigMode +  ", rigType:" + rigType + "]" );
		validateMode(rigMode);
		RdxRig rdxRig=rigDAO.getByName(rig);
		List<RdxGlobalconfig> rdxGlobalConfigList=globalConfigDAO.getConfigList();
		Map<String, Object> map = new HashMap<String, Object>();
		// Duplicate names keep the last value. The constant keys put afterwards overwrite any
		// config entry of the same name.
		for(RdxGlobalconfig rdxGlobalconfig:rdxGlobalConfigList){
			map.put(rdxGlobalconfig.getName(), rdxGlobalconfig.getValue());
		}
		
		// An unknown rig type simply omits the available-version entry.
		RdxRigTypes rdxRigType =getRigType(rigType);
		if (null != rdxRigType) {
			Gson gson=new Gson();
			map.put(DxConstants.INSTRUMENT_CONSTANTS.AVAILABLE_VERSION.getValue(), gson.fromJson(rdxRigType.getAvailableversion(), HashMap.class));
		}
		
		// Here diff counts days from now to the last verification date itself, with no period
		// added, so a verification 5 days ago gives -5. diff stays 0 and flag stays false when
		// verification status is false or no date is stored.
		long diff = 0;
		boolean flag=false;
		if(rdxRig.isVerificationStatus()){
			Date finishDate = rdxRig.getLastVerificationDate();		
			if(finishDate!=null){
				Date currDate = new Date();
				DateTime finishdt = new DateTime(finishDate);
				DateTime currdt = new DateTime(currDate);
				 diff= Days.daysBetween(currdt, finishdt).getDays();					
				 flag=true;	
			}
		}
		
		map.put(DxConstants.INSTRUMENT_CONSTANTS.LAST_VERIFICATION_DATE.getValue(), diff);
		map.put(DxConstants.INSTRUMENT_CONSTANTS.LAST_VERIFICATION_FLAG.getValue(), flag);
		map.put(DxConstants.INSTRUMENT_CONSTANTS.VERIFICATION_STATUS.getValue(), rdxRig.isVerificationStatus());
		map.put(DxConstants.INSTRUMENT_CONSTANTS.SERVER_MODE.getValue(), utilService.getServerMode());
		logger.info("getGlobalConfig(): End");
		
		
		return map;
	}
	
	/**
	 * Kits are looked up by the lower-cased rig type, but the map echoes rigType as passed. The
	 * result always has two keys: rigKits, which may be an empty list, and rigType.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@AuthInstrument
	public Map<String, Object> getActiveKits(String rig, String apiKey, String rigType)
			throws RDXException, InstrumentException {
		logger.info("getActiveKits(): Start with parameters [ rig:" + rig + ", rigType:" + rigType + "]" );
		Map<String, Object> map = new HashMap<String, Object>();		
		List<RigKitDto> rigKitDtoList = new ArrayList<RigKitDto>();
		List<RdxKitinfo> rdxKitInfoList= kitInfoDAO.getActiveKitsByInstrumentType(rigType.toLowerCase());
		for(RdxKitinfo rdxKitinfo : rdxKitInfoList){
			rigKitDtoList.add(covertKitDtoToRigKitDto(ObjectConversionUtil.convertRdxKitToKitTypeDto(rdxKitinfo)));
		}
		
		map.put("rigKits", rigKitDtoList);
		map.put("rigType", rigType);
		
		logger.info("getActiveKits(): End");
		return map;
	}
	
	
	/**
	 * Copies the kit fields shared with RigKitDto. Of several part numbers, only the first the
	 * iterator yields is kept; a null or empty collection leaves the part number unset.
	 */
	private RigKitDto covertKitDtoToRigKitDto(KitTypeDto kitTypeDto){
		RigKitDto rigKitDto = new RigKitDto();
		rigKitDto.setId(kitTypeDto.getId());
		rigKitDto.setName(kitTypeDto.getName());
		rigKitDto.setDescription(kitTypeDto.getDescription());
		rigKitDto.setKitType(kitTypeDto.getKitType());
		rigKitDto.setUniqueName(kitTypeDto.getUniqueName());
		if (null != kitTypeDto.getPartNumber() && kitTypeDto.getPartNumber().size() > 0) {
			rigKitDto.setPartNumber(kitTypeDto.getPartNumber().iterator().next());
		}
		return rigKitDto;
	}
	
	/**
	 * Compares with the server mode ignoring case. A null rigMode never matches, unlike the
	 * null-tolerant mode checks in addOrUpdateRig and verifyUser.
	 */
	private void validateMode(String rigMode) throws InstrumentException{		
		String serverMode=utilService.getServerMode();
		if(!serverMode.equalsIgnoreCase(rigMode)){
			throw new InstrumentException(
					InstrumentErrorCode.MODE_MISS_MATCHED.getValue());
		}
	}
	
	
	/**
	 * Returns a one-entry map under server_mode; rig is only logged.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	@AuthDefaultInstrument
	public Map<String, String> getServerMode(String rig, String apiKey)
			 {
		logger.info("getServerMode(): Start with parameters [ rig:" + rig + "]" );
		String serverMode = utilService.getServerMode();
		Map<String, String> map = new HashMap<String, String>();
		map.put("server_mode", serverMode);
		logger.info("getServerMode(): End");
		return map;
	}
	
	/**
	 * Returns null when no rig type has this value; if several match, the last one listed wins.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public RdxRigTypes getRigType(String rigType) {
		RdxRigTypes rdxRigType = null;
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("value",rigType);
		List<RdxRigTypes> rigTypesList = rigDAO.getList(RdxRigTypes.class, params, new Criterion[0]);
		if(null != rigTypesList && rigTypesList.size() > 0) {
			// keeps the last matching rig type
			for (Iterator<RdxRigTypes> iterator = rigTypesList.iterator(); iterator.hasNext();) {
				rdxRigType = iterator.next();
			}
		}
		return rdxRigType;
	}
	
	/**
	 * Stores one audit record for the rig after choosing its e-signature object. The rig type
	 * value passed to the converter is null when the rig or its type is unknown. Every failure,
	 * checked or not, is rethrown as a generic RDXException with status 500.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthInstrument
	public void doAudit(String rig, String apiKey,String rigType,DoInstrumentAuditDto doInstrumentAuditDto, String api)
			throws RDXException, InstrumentException {	
		logger.info(api+"/doAudit/ PUT Request " + " , Input:"+ doInstrumentAuditDto.toString());		
		String rdxRigType= null;
		try {
			RdxRig rdxRig=rigDAO.getByName(rig);
			// Runs before conversion so the chosen esig object id is already on the DTO.
			setInstrumentAuditObjectId(doInstrumentAuditDto,rdxRig);
			if(null != rdxRig && null != rdxRig.getRdxRigTypes()) {
				rdxRigType = rdxRig.getRdxRigTypes().getValue();
			}
			RdxInstrumentaudit rdxInstrumentaudit=ObjectConversionUtil.convertDoInstrumentAuditDtoToRdxInstrumentaudit(new RdxInstrumentaudit(), doInstrumentAuditDto, rdxRigType);
			instrumentAuditDAO.saveOrUpdate(rdxInstrumentaudit);
		} catch (RDXException e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e , STATUS_CODE);
		}  catch (ParseException e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e , STATUS_CODE);
		}  catch (GRDatabaseException e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e , STATUS_CODE);
		}  catch (Exception e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e , STATUS_CODE);
		}
		
	}
	
	
	/**
	 * Chooses the first esig object of the rig's type whose name contains the run-audit marker
	 * when the DTO carries a non-empty plan short id, or the instrument-audit marker when it does
	 * not. If none matches, or the rig, its type or its list is missing, the DTO is left
	 * unchanged.
	 */
	private void setInstrumentAuditObjectId(DoInstrumentAuditDto doInstrumentAuditDto, RdxRig rdxRig) {
		if(null != rdxRig && null != rdxRig.getRdxRigTypes() 
				&& null != rdxRig.getRdxRigTypes().getRdxAuditesigobjectsList() && rdxRig.getRdxRigTypes().getRdxAuditesigobjectsList().size() >0) {	
			
			String objectName=null;
			for (Iterator<RdxAuditesigobjects>iterator=rdxRig.getRdxRigTypes().getRdxAuditesigobjectsList().iterator();iterator.hasNext();) {
				RdxAuditesigobjects rdxAuditesigobjects = iterator.next();
				objectName = rdxAuditesigobjects.getObjectName();
				if(null != doInstrumentAuditDto.getPlanshortId() && doInstrumentAuditDto.getPlanshortId().length() > 0) {
					if(objectName.contains(DxConstants.INSTRUMENT_AUDIT_TYPES.INSTRUMENT_RUN_AUDIT.getValue())) {
						doInstrumentAuditDto.setAuditEsigObject(rdxAuditesigobjects.getId());
						return;
					}
				}else {
					if(objectName.contains(DxConstants.INSTRUMENT_AUDIT_TYPES.INSTRUMENT_AUDIT.getValue())) {
						doInstrumentAuditDto.setAuditEsigObject(rdxAuditesigobjects.getId());
						return;
					}
				}
			}
		}
	}
	
	
	/**
	 * Clears the logged-in user name to an empty string on the rig matching name, API key and
	 * type. A missing rig raises RIG_NOT_FOUND unchanged; only database errors are wrapped.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthInstrument
	public void instrumentLogout(String rig,
			String apiKey, String rigType) throws RDXException, InstrumentException {
		logger.info("Start API /instrumentLogout : rig "+rig+", rigType:"+rigType+" PUT (save/update) Request");

		try {	
			RdxRig  rdxRig = rigDAO.getRigByNameApiKeyAndType(rig,apiKey,rigType);
			if (rdxRig == null) {
				throw new InstrumentException(
						InstrumentErrorCode.RIG_NOT_FOUND
								.getValue());
			}
			rdxRig.setUserName("");
			rigDAO.saveOrUpdate(rdxRig);
		} catch (GRDatabaseException e) {
			logger.error(e);
			throw new RDXException(
					DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION
							.getValue(), e);
		}

		logger.info("End API /instrumentLogout : rig :"+rig+", rigType:"+rigType+" PUT (instrumentLogout) Request");
		
	}
	
	/**
	 * After a null-tolerant mode check, the type of the login result decides the outcome.
	 * StatusMessageDto means the account is suspended, and Boolean false means failed credentials.
	 * A UserDto must not carry an EULA flag that parses to false. Any other result, such as
	 * Boolean true, is returned unchanged.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@AuthInstrument
	public Object verifyUser(String rig, String apiKey,
			String rigType, UserDto userdto, String api)
			throws InstrumentException {
		logger.info(api+"/auth/ PUT (verifyUser) Request  , Input: UserDto : "
				+ userdto.toString());
		Object obj = null;
		String serverMode = utilService.getServerMode();
		if(null != userdto.getRigMode() && !userdto.getRigMode().equalsIgnoreCase(serverMode) ) {
	    	logger.info("Mode Mismatch for rig : "+rig+" , rig type :"+rigType+" User :"+userdto.getUsername());
	    	throw new InstrumentException(
	    			   InstrumentErrorCode.MODE_MISS_MATCHED.getValue());
	    }
		obj=rdxUserService.instrumentUserLogin(userdto.getUsername(), userdto.getPassword(), rig);
		if (obj instanceof StatusMessageDto ) {
			logger.info("Account Suspend for rig : "+rig+" , rig type :"+rigType+" User :"+userdto.getUsername());
			throw new InstrumentException(
					InstrumentErrorCode.ACCOUNT_SUSPENED.getValue());
		}else if(obj instanceof Boolean  && obj.equals(false)) {
			logger.info("Authentication Failure for rig : "+rig+" , rig type :"+rigType+" User :"+userdto.getUsername());
			throw new InstrumentException(
					InstrumentErrorCode.AUTHENTICATION_FAILED.getValue());
		}
		else if(obj instanceof UserDto ) {
			Map<String, String> userprofile=((UserDto)obj).getUserprofile();
			// A missing profile or flag passes. Boolean.parseBoolean treats any text other than
			// true, ignoring case, as false, so a blank flag blocks login.
			if(null != userprofile && null != userprofile.get(DxConstants.INSTRUMENT_CONSTANTS.IS_EULA_ACCEPTED.getValue())) {
				Boolean isEulaAccepted = Boolean.parseBoolean(userprofile.get(DxConstants.INSTRUMENT_CONSTANTS.IS_EULA_ACCEPTED.getValue()));
				if(!isEulaAccepted) {
					logger.info("Eula not Accepted for rig : "+rig+" , rig type :"+rigType+" User :"+userdto.getUsername());
					throw new InstrumentException(InstrumentErrorCode.EULA_NOT_ACCPETED.getValue());
				}
			}
		} 
		return obj;
	}
}
