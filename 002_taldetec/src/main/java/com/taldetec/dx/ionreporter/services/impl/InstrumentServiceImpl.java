/*
 * Serves the instrument-facing rundb API. Rigs report run status, timings, barcodes and audits,
 * and fetch planned runs, kits, configuration and rig records; all of it is persisted through the
 * injected DAOs on experiment, rig, kit, chip and audit entities. Most endpoints start with
 * authenticateAndLogInputParameters, which checks the rig name and API key, picks the log4j logger
 * for the rig's type, and stores the operator as audit user in the ThreadLocale context before any
 * data is touched. Update endpoints then load the experiment by plan short code through
 * getExperiment, change fields, and merge and flush it inside a Spring transaction. Most failures
 * are logged on the rig's logger and rethrown as RDXException with a generic instrument message
 * and the shared status code. Several methods skip the authentication step, including the CHEF
 * lookups and the plan state, progress and connection updates.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.taldetec.dx.ionreporter.ir.services.InstrumentService;
import com.taldetec.dx.ionreporter.ir.services.RDxUserService;
import com.taldetec.dx.ionreporter.ir.services.model.AuditEntryDto;
import com.taldetec.dx.ionreporter.ir.services.model.AuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.BarcodeValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.BaseDto;
import com.taldetec.dx.ionreporter.ir.services.model.ConfigDto;
import com.taldetec.dx.ionreporter.ir.services.model.DoInstrumentAuditDto;
import com.taldetec.dx.ionreporter.ir.services.model.ErrorDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExpkitValidationResponseDto;
import com.taldetec.dx.ionreporter.ir.services.model.FseBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentAuditesigObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentBarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentObject;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRun;
import com.taldetec.dx.ionreporter.ir.services.model.KeyExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.Loggerdto;
import com.taldetec.dx.ionreporter.ir.services.model.ModeMismatchDto;
import com.taldetec.dx.ionreporter.ir.services.model.OTStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PEStatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanExecutedDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunBarcodesUploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentObjectDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedRunTimeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDto;
import com.taldetec.dx.ionreporter.ir.services.model.RigDtoPost;
import com.taldetec.dx.ionreporter.ir.services.model.SeqKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.SeqKitsDto;
import com.taldetec.dx.ionreporter.ir.services.model.StatusDto;
import com.taldetec.dx.ionreporter.ir.services.model.UpdateExpbarcodeDto;
import com.taldetec.dx.ionreporter.ir.services.model.UserDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AuditesigObjectDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentChipsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentKitDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.FsecodeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InstrumentAuditDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitPartDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAuditesigobjects;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxFsecode;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInstrumentaudit;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigTypes;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "instrumentService")
public class InstrumentServiceImpl implements InstrumentService {

	/**
	 * Class logger, used when the rig type matches no instrument logger, by methods that run
	 * without an authenticated rig, and for errors raised before a rig is known.
	 */
	private static final Logger LOGGER = Logger.getLogger(InstrumentServiceImpl.class.getName());
	/**
	 * Named log4j loggers, one per instrument family. getLogger hands one of them back so each
	 * endpoint writes to the log for the calling rig's type, and updateChipBarcode compares
	 * against LOGGERPGM by identity to recognise PGM callers.
	 */
	private static final Logger LOGGEROT = Logger.getLogger("OT_LOGGER");
	private static final Logger LOGGERPGM = Logger.getLogger("PGM_LOGGER");
	private static final Logger LOGGERCHEF = Logger.getLogger("CHEF_LOGGER");
	/**
	 * Status code passed to the RDXException constructor on the generic failure paths.
	 * getKitDetails sets 403 explicitly instead, and several of the later update methods throw
	 * without any code.
	 */
	private static final Integer statuscode = 520;
	public static final String SIERRA = "sierra";
	public static final String IONSERVICE = "ionservice";
	/**
	 * Status string placed in the ErrorDto that saveOrUpdateRig returns when it refuses a rig
	 * mode.
	 */
	public static final String FALSE = "false";
	public static final String TRUE = "true";
	/**
	 * Mount points checked by checkSpaceAvailability; both must exist before the disk-space flag
	 * can be set.
	 */
	public static final String RESULT = "/results";
	public static final String DATA = "/data";
	/**
	 * Two-digit-year, month, day layout for kit expiry strings, shared by the sequencing kit, kit
	 * details and templating kit parsers. SimpleDateFormat places a two-digit year within a window
	 * around the current date.
	 */
	private static final String DATEFORMAT_YYMMDD = "yyMMdd";
	/**
	 * Inclusive bounds for the four-digit year that isValidDate reads from a bottom chip barcode
	 * suffix. A year outside them makes the barcode an invalid format.
	 */
	private static final Integer YEAR_LOWER_LIMIT = 1901;
	private static final Integer YEAR_UPER_LIMIT = 2155;

	/**
	 * Spring-injected collaborators. Apart from these and the static constants the class has no
	 * fields, so per-request state lives in locals and in the ThreadLocale context.
	 */
	@Autowired
	InstrumentAuditDAO instrumentAuditDAO;

	@Autowired
	private ExperimentDAO experimentDAO;

	@Autowired
	private FsecodeDAO fsecodeDAO;

	@Autowired
	private GlobalConfigDAO globalConfigDAO;

	@Autowired
	private RigDAO rigDAO;

	@Autowired
	private ExperimentChipsDAO experimentChipsDAO;

	@Autowired
	private KitPartDAO kitPartDAO;

	@Autowired
	private KitInfoDAO kitInfoDAO;

	@Autowired
	private ExperimentKitDAO experimentKitDAO;

	@Autowired
	private AuditesigObjectDAO auditesigObjectDAO;

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private UtilService utilService;

	/**
	 * Pattern checks and field extraction for kit barcodes, used by expkitValidation,
	 * getKitDetails and updateSequencingKitBarcode.
	 */
	@Autowired
	private BarcodeValidationUtil barcodeValidationUtil;

	@Autowired
	private RDxUserService rdxUserService;

	/**
	 * 
	 ** rundb/api/v1/fse get Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public StatusDto getFseStatus(FseBarcodeDto fseBarcode, String rig, String apiKey) {
		String log = "rundb/api/v1/fse  , Input :" + fseBarcode.toString();
		// Authentication, logger selection and audit-user setup run before the try block. Their
		// failures therefore surface as the RDXException built inside
		// authenticateAndLogInputParameters, not the one in this method's catch.
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {
			StatusDto statusDto = new StatusDto();
			boolean fseStatus = false;
			// The status is true exactly when FsecodeDAO returns a row for the user barcode; the
			// code treats a null result as no match rather than as an error.
			RdxFsecode rdxFsecode = fsecodeDAO.getFsecodeByFsecode(fseBarcode.getUserBarcode());
            if (rdxFsecode != null) {
            	fseStatus = true;
            }
			statusDto.setStatus(fseStatus);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/fse with output : " + statusDto.toString());
			return statusDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * 
	 ** rundb/api/v1/plannedrun?ShortCode get Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public InstrumentPlanRun getPlannedRun(String planShortID, String rig, String apiKey) {
		String log = "Entering rundb/api/v1/plannedrun  , Input : shortcoode id : " + planShortID;
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		InstrumentPlanRun instrumentPlanRun = new InstrumentPlanRun();
		try {
			// An unknown short code gives a null experiment, which getInstrumentPlanRun turns into
			// a plan run with an empty objects list instead of an error.
			RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(planShortID);
			instrumentPlanRun = getInstrumentPlanRun(instrumentPlanRun, rdxExperiment);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/plannedrun Api with output :  " + instrumentPlanRun.toString());
			return instrumentPlanRun;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Error: ", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}

	}

	/**
	 * Sets the disk-space flag only when all of these hold: the DISK_SPACE global config exists,
	 * both /results and /data exist, and each has at least that many free bytes (File.getFreeSpace
	 * reports bytes). With a threshold of 1000000000, 2000000000 free on /data and 500000000 on
	 * /results, the flag keeps whatever value the conversion gave it. A non-numeric config value
	 * makes Long.parseLong throw.
	 */
	private void checkSpaceAvailability(InstrumentObject instrumentObject) {
		RdxGlobalconfig gloabalConfig = globalConfigDAO
				.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.DISK_SPACE.getValue());
		if (gloabalConfig != null) {
			long space = Long.parseLong(gloabalConfig.getValue());
			File resultsFile = new File(RESULT);
			File dataFile = new File(DATA);
			if (resultsFile.exists() && dataFile.exists()) {
				long dataFileFreeSpace = dataFile.getFreeSpace();
				long resultsFileFreeSpace = resultsFile.getFreeSpace();
				if (dataFileFreeSpace >= space && resultsFileFreeSpace >= space) {
					instrumentObject.setDiskSpaceAvailable(true);
				}
			}
		}

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public InstrumentPlanRun getPlannedRunByChipBarcode(String chipBarcode, String rig, String apiKey)
			throws RDXException {
		String log = "getPlannedRunByChipBarcode  , Input : chipBarcode : " + chipBarcode;
		Logger INSTRUMENTLOGGER = authenticateAndLogInputParameters(rig, apiKey, log);
		InstrumentPlanRun instrumentPlanRun = new InstrumentPlanRun();
		// Several chip rows can share a top barcode; only the first row's experiment is used. When
		// nothing matches, the blank InstrumentPlanRun is returned without getInstrumentPlanRun
		// ever setting its objects. This DAO call sits outside the try, so its exceptions are not
		// wrapped.
		List<RdxExperimentchips> chipList = experimentChipsDAO.getByTopbarcode(chipBarcode);
		if (chipList != null && !chipList.isEmpty()) {
			try {
				RdxExperiment rdxExperiment = chipList.get(0).getRdxExperiment();
				instrumentPlanRun = getInstrumentPlanRun(instrumentPlanRun, rdxExperiment);

			} catch (Exception e) {
				INSTRUMENTLOGGER.error("Error: ", e);
				throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
			}
		}
		return instrumentPlanRun;

	}

	/**
	 * Converts the experiment, then keeps only the first converted object as the sole entry of the
	 * objects list, after adding the creator's first and last name and the disk-space flag. For a
	 * null experiment the passed-in instance comes back with an empty list. Declared exceptions
	 * are wrapped by both callers.
	 */
	private InstrumentPlanRun getInstrumentPlanRun(InstrumentPlanRun instrumentPlanRun, RdxExperiment rdxExperiment)
			throws Exception {
		List<InstrumentObject> objects = new ArrayList<>();
		if (rdxExperiment != null) {
			instrumentPlanRun = com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil
					.convertToInstrumentPlanRun(rdxExperiment);
			InstrumentObject instrumentObject = instrumentPlanRun.getObjects().get(0);
			if (rdxExperiment.getCreatedById() != null) {
				User user = userDAO.getUserById(rdxExperiment.getCreatedById());
				instrumentObject.setUsername(user.getFirstName() + " " + user.getLastName());
			}
			checkSpaceAvailability(instrumentObject);
			objects.add(instrumentObject);
		}
		instrumentPlanRun.setObjects(objects);
		return instrumentPlanRun;
	}

	/**
	 * 
	 ** rundb/api/v1/getCHEFPendingPlannedRuns/{rigName} get Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<InstrumentPlanRun> getCHEFPendingPlannedRuns(String rigName, String apiKey, int maxRunsToReturn,
			String orderByDate) {
		// No authenticateAndLogInputParameters call is made here; the rig name only scopes the DAO
		// query, which also applies the row limit and ordering. Entries are converted without the
		// username and disk-space enrichment that getInstrumentPlanRun adds.
		LOGGERCHEF.info("Instrument : " + rigName + ", API: getCHEFPendingPlannedRuns");
		List<RdxExperiment> rdxExperimentList = experimentDAO.getPendingPlannedRunsForCHEF(rigName, maxRunsToReturn,
				orderByDate);
		List<InstrumentPlanRun> instrumentPlanRunList = new ArrayList<>();
		for (RdxExperiment rdxExperiment : rdxExperimentList) {
			if (!rdxExperiment.getRdxResultses().isEmpty()) {  // skip experiments without results
				InstrumentPlanRun instrumentPlanRun = com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil
						.convertToInstrumentPlanRun(rdxExperiment);
				instrumentPlanRunList.add(instrumentPlanRun);
			}
		}
		LOGGERCHEF.info("Exiting getCHEFPendingPlannedRuns");
		return instrumentPlanRunList;

	}

	/**
	 * 
	 ** rundb/api/v1/getCHEFActiveKits/{rigName} get Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<KitTypeDto> getCHEFActiveKits(String rigName, String apiKey, List<String> kitTypes) {
		LOGGERCHEF.info("Instrument : " + rigName + ", API: getCHEFActiveKits");
		List<KitTypeDto> kitTypeDtoList = new ArrayList<KitTypeDto>();

		// For each requested kit type, keeps the kits whose allowed instrument type value equals
		// chef, ignoring case. An empty kitTypes list yields an empty result, and a type listed
		// twice adds its kits twice.
		for (String kitType : kitTypes) {
			List<RdxKitinfo> rdxKits = kitInfoDAO.getKitInfoByType(kitType);

			for (RdxKitinfo rdxKit : rdxKits) {
				if ("chef".equalsIgnoreCase(rdxKit.getRdxAllowedInstrumentTypes().getValue())) {
					kitTypeDtoList.add(ObjectConversionUtil.convertRdxKitToKitTypeDto(rdxKit));
				}
			}
		}
		LOGGERCHEF.info("Exiting getCHEFActiveKits");
		return kitTypeDtoList;

	}

	/**
	 * 
	 ** rundb/api/v1/kitInfoOfAssayForExperimentByPlanShortID/{planShortId}/{kitType}get
	 * Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public KitTypeDto getKitInfoOfAssayForExperimentByPlanShortID(String planShortId, String kitType) {
		LOGGERCHEF.info("API: getKitInfoOfAssayForExperimentByPlanShortID");
		// Only the ChipKit type is resolved, by walking from the experiment to its assay to the
		// assay's chip kit. Any other kitType returns null rather than an error.
		if ("ChipKit".equalsIgnoreCase(kitType)) {
			RdxKitinfo rdxKitinfo = experimentDAO.getExperimentByPlanShortId(planShortId).getRdxAssay()
					.getRdxKitinfoByChipkitId();
			return ObjectConversionUtil.convertRdxKitToKitTypeDto(rdxKitinfo);
		}
		return null;
	}

	/**
	 * 
	 ** rundb/api/v1/kitInfoById/{id} get Call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public KitTypeDto getKitInfoById(Integer id) {
		LOGGERCHEF.info("API: getKitInfoById");
		// Direct lookup by id, converted to a KitTypeDto, with no rig authentication and no
		// per-rig logging.
		RdxKitinfo rdxKit = kitInfoDAO.getKitInfoById(id);
		return ObjectConversionUtil.convertRdxKitToKitTypeDto(rdxKit);
	}

	/**
	 * 
	 ** rundb/api/v1/pestatusupdate POST call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void pEStatusUpdate(PEStatusDto peStatusDto, String rig, String apiKey) {

		String input = "Entering rundb/api/v1/pestatusupdate, Input: " + peStatusDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, input);
		try {

			// The experiment must exist, since getExperiment throws otherwise. The name, status
			// and software version from the instrument overwrite the stored values
			// unconditionally, including when the DTO carries nulls.
			RdxExperiment rdxExperiment = getExperiment(peStatusDto.getPlanshortcode(), LOGGERINSTRUMENT);
			rdxExperiment.setPgmName(peStatusDto.getPgmname());
			rdxExperiment.setPgmStatus(peStatusDto.getPgmstatus());
			rdxExperiment.setVersion(peStatusDto.getPgmdxsoftversion());

			// A missing timestamp leaves updatedDate untouched. An unparseable one falls back to
			// the server's current time, so the rest of the update still goes through.
			if (!ValidationUtils.isNullOrEmptyString(peStatusDto.getTimestamp())) {
				try {
					Date pgmTime = DateFormater.parseIntrumentDate(peStatusDto.getTimestamp(),
							DxConstants.ALLOWED_RIG_TYPE.PGM.getValue());
					rdxExperiment.setUpdatedDate(pgmTime);
				} catch (Exception e) {
					LOGGERINSTRUMENT.error("Error: ", e);
					rdxExperiment.setUpdatedDate(new Date());
				}
			}

			// On an ABORTED status, the analysis linked to the first library prep is stopped by
			// its process id. An experiment with no library prep makes iterator().next() throw,
			// and the outer catch turns that into the generic exception.
			if (DxConstants.PgmStatus.ABORTED.getValue().equalsIgnoreCase(peStatusDto.getPgmstatus())) {
				RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperiment.getRdxExperimentLibrarypreps()
						.iterator().next();
				Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
				if (analysis != null) {
					AnalysisUtils.terminateJob(Integer.valueOf(analysis.getPid()));
				}
			}

			RdxRig rdxRig = rigDAO.getByName(rig);

			// Empty rig-result slots are filled with this rig only for the two install template
			// types; other runs keep the rigs already recorded.
			String templateType = rdxExperiment.getRdxAssay().getRdxTemplateTypes().getValue();
			if (DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equalsIgnoreCase(templateType)
					|| DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue().equalsIgnoreCase(templateType)) {
				assignPgm(rdxExperiment, rdxRig);
			}
			
			experimentDAO.merge(rdxExperiment);
			experimentDAO.flush();
		} catch (Exception e) {
			LOGGERINSTRUMENT.error("ERROR", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
		LOGGERINSTRUMENT.info("Exiting rundb/api/v1/pestatusupdate");

	}

	/**
	 * Shared entry step for the rundb endpoints, in this order: read the server mode, check the
	 * rig and API key pair, load the rig, pick its type's logger, record the audit user in the
	 * thread context, then log the call. Any failure, including a rejected key, is logged on the
	 * class logger and rethrown as the generic instrument exception, so callers never see
	 * AUTHENTICATION_FAILED directly.
	 */
	private Logger authenticateAndLogInputParameters(String rig, String apiKey, String log) {
		try {
			String servermode = utilService.getServerMode();
			authenticateApi(rig, apiKey);

			RdxRig rdxRig = rigDAO.getByName(rig);
			Logger LOGGERINSTRUMENT = getLogger(rdxRig);
			String username = rdxRig.getUserName();
			// A blank rig user name is shown as Sierra in this log line only; the audit user is
			// resolved separately by setInstrumentOperatorAsAuditUser.
			if (ValidationUtils.isNullOrEmptyString(username)) {
				username = "Sierra";
			}
			setInstrumentOperatorAsAuditUser(rig);
			LOGGERINSTRUMENT.info("Instrument : " + rdxRig.getName() + ", ServerMode : " + servermode + "  API : "
					+ log + " , User : " + username + ".");

			LOGGERINSTRUMENT.info("Authentication successful rig : " + rig);
			return LOGGERINSTRUMENT;

		} catch (Exception e) {
			LOGGER.error("ERROR", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);

		}

	}

	/**
	 * Resolves the audit user name. It is the full name of the user linked to the rig, or the rig
	 * name when no such user is returned or the lookup raises a database error. Other exceptions
	 * propagate to authenticateAndLogInputParameters.
	 */
	private void setInstrumentOperatorAsAuditUser(String rig) {
		String userName = "";
		try {
			RdxRig rdxRig = rigDAO.getByName(rig);
			User user = userDAO.getUser(rdxRig.getUserName());
			if (user != null) {
				LOGGER.debug("Audit: Currently logged in operator for rig \"" + rig + "\" is " + user.getFullName());
				userName = user.getFullName();
			} else {
				userName = rig;
			}
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			LOGGER.error(
					"Auditing: Error while fetching user information for Auditing, will use rig " + "\"" + rig
							+ "\"" + " as the user name" + e);
			userName = rig;
		}

		// The context read from ThreadLocale is replaced straight away by a new one. After this
		// call the thread's context holds only the userName entry, and anything stored there
		// earlier on the same thread is gone.
		ThreadLocale.Context context = ThreadLocale.get();
		context = new ThreadLocale.Context();

		Map<String, Object> paramMap = new HashMap<>();

		paramMap.put("userName", userName);
		context.put(paramMap);
		ThreadLocale.set(context);
	}

	/**
	 * 
	 ** rundb/api/v1/otStatusUpdate POST call
	 * 
	 */

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void otStatusUpdate(OTStatusDto otStatusDto, String rig, String apiKey) {
		String log = " rundb/api/v1/otStatusUpdate  , Input: " + otStatusDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);

		try {

			Date utcDate = null;
			boolean isStartTime = false;
			String otstatus = otStatusDto.getOTstatus();

			LOGGERINSTRUMENT.info("Date before parsing : " + otStatusDto.getTimestamp());
			// Parses with the OT timestamp format. A ParseException falls back to the current time
			// so the status is still recorded; any other exception from parsing reaches the outer
			// catch instead.
			try {
				utcDate = DateFormater.parseIntrumentDate(otStatusDto.getTimestamp(),
						DxConstants.ALLOWED_RIG_TYPE.OT.getValue());
				LOGGERINSTRUMENT.info("Date after parsing : " + utcDate);
			} catch (ParseException e) {
				LOGGERINSTRUMENT.error("ERROR", e);
				utcDate = new Date();
				LOGGERINSTRUMENT.info("Not able to parse Date , setting current date : " + utcDate);
			}
			// Only STARTED counts as a start event. Every other status is recorded as an end event
			// with an end time.
			if (DxConstants.OtStatus.STARTED.getValue().equalsIgnoreCase(otstatus)) {
				LOGGERINSTRUMENT.info("**********Inside OT Started condition");
				isStartTime = true;
			}

			LOGGERINSTRUMENT.info("Setting Experiment data for " + otstatus);
			setOtStatusToExperiment(otStatusDto, LOGGERINSTRUMENT, utcDate, isStartTime, rig);

		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Error in otStatusUpdate " + e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
		LOGGERINSTRUMENT.info("Exiting rundb/api/v1/otStatusUpdate");

	}

	/**
	 * On a start: sets the start time, assigns the OT rig, and sets the status only if none is
	 * stored yet, so a start report never overwrites an existing status. Otherwise the end time
	 * and status are always overwritten. In both cases the operator and updated date are set
	 * before merge and flush.
	 */
	private void setOtStatusToExperiment(OTStatusDto otStatusDto, Logger LOGGERINSTRUMENT, Date utcDate,
			boolean isStartTime, String rig) throws GRDatabaseException {
		LOGGERINSTRUMENT.info("Setting information in Entity");
		RdxExperiment rdxExperiment = getExperiment(otStatusDto.getPlanshortcode(), LOGGERINSTRUMENT);
		if (isStartTime) {
			rdxExperiment.setOneTouchStartTime(utcDate);
			RdxRig rdxRigs = rigDAO.getByName(rig);
			assignOt(rdxExperiment, rdxRigs, LOGGERINSTRUMENT);
			if (ValidationUtils.isNullOrEmptyString(rdxExperiment.getOneTouchStatus())) {
				rdxExperiment.setOneTouchStatus(otStatusDto.getOTstatus());
			}

		} else {
			rdxExperiment.setOneTouchEndTime(utcDate);
			rdxExperiment.setOneTouchStatus(otStatusDto.getOTstatus());
		}
		rdxExperiment.setOneTouchOperator(otStatusDto.getUsername());
		rdxExperiment.setUpdatedDate(new Date());
		experimentDAO.merge(rdxExperiment);
		experimentDAO.flush();
		LOGGERINSTRUMENT.info("Updated Experiment data and save call made");
	}

	/**
	 * Points the first rig-result of each result at the OT rig; which entry is first depends on
	 * the sets' iteration order. When the template's display value matches INSTALL_WS, only the
	 * first result is touched. Errors are logged on the class logger and swallowed, for example
	 * when a result has no rig-results and next() throws. Earlier assignments stay in place and
	 * the caller carries on.
	 */
	private void assignOt(RdxExperiment rdxExperiment, RdxRig rdxRig, Logger LOGGERINSTRUMENT) {
		try {
			LOGGERINSTRUMENT.info("Setting OT Instrument for plan run");
			Set<RdxResults> rdxResults = rdxExperiment.getRdxResultses();
			String templateType = rdxExperiment.getRdxAssay().getRdxTemplateTypes().getDisplayValue();
			LOGGERINSTRUMENT.info("Experiment results  : " + rdxResults.size());
			for (RdxResults rdxResult : rdxResults) {
				LOGGERINSTRUMENT.info("OT Rigs updating for result : " + rdxResult.getId());
					Set<RdxRigresults> rdxRigresults = rdxResult.getRdxRigresultses();
					RdxRigresults rdxRigresult = rdxRigresults.iterator().next();
					rdxRigresult.setRdxRig(rdxRig);
				if(StringUtils.equalsIgnoreCase(templateType,DxConstants.TEMPLATE_TYPES.INSTALL_WS.getValue()))
				{
					break;
				}
			}
			
			LOGGERINSTRUMENT.info("OT Rigs updated in RDX_RIGRESULTS Table");
		} catch (Exception e) {
			LOGGER.error("Error while saving OT Rig", e);
		}
	}

	/**
	 * Gives every rig-result that has no rig yet the PGM rig, never replacing one already set.
	 * Rig-results that assignOt already tied to the OT rig therefore keep it. Exceptions are
	 * logged and swallowed.
	 */
	private void assignPgm(RdxExperiment rdxExperiment, RdxRig rdxRig) {
		try {
			Set<RdxResults> rdxResults = rdxExperiment.getRdxResultses();
			for (RdxResults rdxResult : rdxResults) {
				Set<RdxRigresults> rdxRigresults = rdxResult.getRdxRigresultses();
				for (RdxRigresults rdxRigresult : rdxRigresults) {
					if (rdxRigresult.getRdxRig() == null) {
						rdxRigresult.setRdxRig(rdxRig);
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while saving PGM Rig", e);
		}
	}

	/**
	 * 
	 ** rundb/api/v1/updatekey/experiment POST call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void updateKeyExperiment(KeyExperimentDto keyExperimentDto, String rig, String apiKey) {
		String log = " rundb/api/v1/updatekey/experiment  , Input: " + keyExperimentDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);

		try {
			// Stores the REST API key sent by the instrument on the experiment found by plan short
			// code. An unknown short code throws from getExperiment and is rewrapped below.
			RdxExperiment rdxExperiment = getExperiment(keyExperimentDto.getPlanShortCode(), LOGGERINSTRUMENT);
			rdxExperiment.setRestApiKey(keyExperimentDto.getRestApikey());
			rdxExperiment.setUpdatedDate(new Date());
			experimentDAO.merge(rdxExperiment);
			experimentDAO.flush();
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/updatekey/experiment");
		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Error in updatekey/experiment " + e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * 
	 * rundb/api/v1/getConfig
	 * 
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ConfigDto getConfig(String rig, String apiKey) {
		String log = " rundb/api/v1/getConfig  , Input: No inputs ";
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {
			RdxRig rdxRig = rigDAO.getByName(rig);
			List<RdxGlobalconfig> rdxGlobalConfigList = globalConfigDAO.getConfigList();
			Map<String, Object> map = new HashMap<String, Object>();
			// Each global config row becomes one map entry keyed by its name. If two rows share a
			// name, the later row's value replaces the earlier one in the HashMap.
			for (RdxGlobalconfig rdxGlobalconfig : rdxGlobalConfigList) {
				map.put(rdxGlobalconfig.getName(), rdxGlobalconfig.getValue());
			}
			String version = ObjectConversionUtil.getInstrumentVersion(rdxRig, false);
			map.put(DxConstants.INSTRUMENT_CONSTANTS.AVAILABLE_VERSION.getValue(), version);
			long diff = 0;
			boolean flag = false;
			// The day difference from now to the last verification date is computed only for
			// verified rigs that have a date: a verification ten days ago gives -10. Unlike
			// createRigDtoFromName, no verification period is added. Unverified rigs, and rigs
			// without a date, report 0 with the flag false.
			if (rdxRig.isVerificationStatus()) {
				Date finishDate = rdxRig.getLastVerificationDate();
				if (finishDate != null) {
					Date currDate = new Date();
					DateTime finishdt = new DateTime(finishDate);
					DateTime currdt = new DateTime(currDate);
					diff = Days.daysBetween(currdt, finishdt).getDays();
					flag = true;
				}
			}
			String serverMode = utilService.getServerMode();
			map.put(DxConstants.INSTRUMENT_CONSTANTS.LAST_VERIFICATION_DATE.getValue(), diff);
			map.put(DxConstants.INSTRUMENT_CONSTANTS.LAST_VERIFICATION_FLAG.getValue(), flag);
			map.put(DxConstants.INSTRUMENT_CONSTANTS.VERIFICATION_STATUS.getValue(), rdxRig.isVerificationStatus());
			map.put(DxConstants.INSTRUMENT_CONSTANTS.SERVER_MODE.getValue(), serverMode);
			// The response wraps the single map in a one-element objects list.
			List<Map<String, Object>> objects = new ArrayList<>();
			objects.add(map);
			ConfigDto configDto = new ConfigDto();
			configDto.setObjects(objects);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/getConfig with output : " + configDto.toString());
			return configDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Error: ", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * 
	 * rundb/api/v1/plannedexperiment GET call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public PlannedExperimentObjectDto plannedExperiment(String planShortID, String rig, String apiKey) {
		String log = " rundb/api/v1/plannedexperiment ,GET Call, Input: shortcoode id : " + planShortID;
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {

			// An unknown short code yields an empty objects list rather than an error; a known one
			// yields exactly one converted entry.
			RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(planShortID);
			PlannedExperimentObjectDto plannedExperimentObjectDto = new PlannedExperimentObjectDto();
			List<PlannedExperimentDto> dtoList = new ArrayList<>();
			if (rdxExperiment != null) {
				PlannedExperimentDto plannedExperimentDto = ObjectConversionUtil
						.convertRdxExperimentToPlannedExperimentDto(rdxExperiment);
				dtoList.add(plannedExperimentDto);

			}
			plannedExperimentObjectDto.setObjects(dtoList);
			LOGGERINSTRUMENT
					.info("Exiting rundb/api/v1/plannedexperiment with output : " + plannedExperimentObjectDto.toString());
			return plannedExperimentObjectDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}

	}

	/**
	 * 
	 * rundb/api/v1/ot/runplantime POST call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void setPlannedRunTime(PlannedRunTimeDto plannedRunTimeDto, String rig, String apiKey) {
		String log = "rundb/api/v1/ot/runplantime  , Input: " + plannedRunTimeDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {
			RdxExperiment rdxExperiment = getExperiment(plannedRunTimeDto.getShortCodeID(), LOGGERINSTRUMENT);

			// setTimeLeft runs first and applies its keep-the-smaller rule to the remaining time.
			// The total time, update interval and timestamp from the DTO are then copied as sent.
			setTimeLeft(rdxExperiment, plannedRunTimeDto.getRemainingTime());
			rdxExperiment.setOtTotalProcTime(plannedRunTimeDto.getTotalTime());
			rdxExperiment.setUpdateInterval(plannedRunTimeDto.getUpdateInterval());
			rdxExperiment.setOtLastUpdateTimestamp(plannedRunTimeDto.getOtNextUpdateTimestamp());
			rdxExperiment.setUpdatedDate(new Date());
			experimentDAO.merge(rdxExperiment);
			experimentDAO.flush();

		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Error in ot/runplantime " + e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
		LOGGERINSTRUMENT.info("Exiting rundb/api/v1/ot/runplantime with no output");
	}

	/**
	 * Keeps the smaller of the stored and reported remaining times when both parse as ints: stored
	 * 30 with reported 20 gives 20, while stored 30 with reported 40 keeps 30. An empty stored
	 * value takes the report as is. If either value fails to parse, the catch stores the reported
	 * value, so a non-numeric report replaces a numeric one.
	 */
	private void setTimeLeft(RdxExperiment rdxExperiment, String remainingTime) {
		try {
			if (ValidationUtils.isNullOrEmptyString(rdxExperiment.getOtProcTimeLeft())) {
				rdxExperiment.setOtProcTimeLeft(remainingTime);
			} else {
				int timeRemaining = Integer.parseInt(remainingTime);
				int timeLeft = Integer.parseInt(rdxExperiment.getOtProcTimeLeft());
				if (timeLeft > timeRemaining) {
					rdxExperiment.setOtProcTimeLeft(remainingTime);
				}
			}
		} catch (Exception e) {
			rdxExperiment.setOtProcTimeLeft(remainingTime);
		}
	}

	/**
	 * 
	 * rundb/api/v1/rig/{rigName} GET call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public RigDto getRig(String rigName, String rig, String apiKey) {
		String log = "rundb/api/v1/rig/{" + rigName + "} get Request , Input: rigName ;" + rigName;
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);

		try {
			// The rig looked up is rigName from the path, which can differ from the authenticating
			// rig. A missing rig makes createRigDtoFromName throw RIG_NOT_FOUND, which the catch
			// rewraps as the generic exception.
			RdxRig rdxRig = rigDAO.getByName(rigName);
			RigDto rigDto = createRigDtoFromName(rdxRig);
			LOGGERINSTRUMENT
					.info("Exiting rundb/api/v1/rig/{" + rigName + "} get Request with output : " + rigDto.toString());
			return rigDto;
		} catch (Exception e) {

			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}

	}

	/**
	 * Converts the rig and, when a last verification date exists, moves that date forward by the
	 * rig type's verification period and reports the days remaining. Only PGM and OT types have a
	 * period config; other types get only lastVerificationStatus true. The server mode is set for
	 * every rig found, and a null rig throws RIG_NOT_FOUND.
	 */
	private RigDto createRigDtoFromName(RdxRig rdxRig) {
		RigDto rigDto = new RigDto();
		String serverMode = utilService.getServerMode();

		if (rdxRig != null) {
			rigDto = ObjectConversionUtil.convertToRigDto(rdxRig);
			Date finishDate = rdxRig.getLastVerificationDate();
			boolean lastVerificationFlag = false;
			if (finishDate != null) {
				lastVerificationFlag = true;
				Date currDate = new Date();
				DateTime finishdt = new DateTime(finishDate);
				RdxGlobalconfig rdxGlobalconfig = null;
				String rigType = rdxRig.getRdxRigTypes().getValue();
				if (DxConstants.RigType.PGM.getValue().equalsIgnoreCase(rigType)) {
					rdxGlobalconfig = globalConfigDAO
							.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.PGM_VERIFICATION_PERIOD.getValue());
				} else if (DxConstants.RigType.OT.getValue().equalsIgnoreCase(rigType)) {
					rdxGlobalconfig = globalConfigDAO
							.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.OT_VERIFICATION_PERIOD.getValue());
				}
				// Example: with a 12-month period and a verification 13 months ago, the moved date
				// lies about one month in the past, so diff is negative and verificationStatus is
				// forced to false. With a verification 10 months ago, diff is positive and the
				// converted status is kept. updateflag marks that diff was computed.
				if (rdxGlobalconfig != null) {
					int months = Integer.parseInt(rdxGlobalconfig.getValue());
					finishdt = finishdt.plusMonths(months);
					DateTime currdt = new DateTime(currDate);
					long diff = Days.daysBetween(currdt, finishdt).getDays();
					rigDto.setLastVerificationDate(diff);
					if (diff < 0) {
						rigDto.setVerificationStatus(false);
					}
					rigDto.setUpdateflag(true);
				}
				rigDto.setLastVerificationStatus(lastVerificationFlag);
			}
			rigDto.setServerMode(serverMode);
		} else {
			throw new RDXException(DxEConstant.IntrumentException.RIG_NOT_FOUND.getValue(), new Exception(), statuscode);
		}
		return rigDto;
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public BaseDto saveOrUpdateRig(RigDtoPost rigDto, String rigName, String rig, String apiKey) {
		String log = "rundb/api/v1/rig/{" + rigName + "} PUT (save/update) Request  , Input:" + rigDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		String serverMode = utilService.getServerMode();
		// A rig mode that differs from the server mode, ignoring case, is refused before any
		// lookup or write, and an ErrorDto with status false is returned. A null mode skips the
		// check.
		if (rigDto.getRigMode() != null && !rigDto.getRigMode().equalsIgnoreCase(serverMode)) {
			ErrorDto errorDto = new ErrorDto();
			errorDto.setStatus(FALSE);
			errorDto.setMessage(DxConstants.INSTRUMENT_CONSTANTS.MODE_MISMATCHED.getValue());
			LOGGERINSTRUMENT.info(
					"Exiting rundb/api/v1/rig/{" + rigName + "} PUT (save/update) Request with output : " + errorDto.toString());
			return errorDto;
		}
		try {
			RdxRig rdxRig = rigDAO.getByName(rigName);
			// A new rig takes its name from the path and its type from the DTO when one is given;
			// the type lookup is done only for new rigs.
			if (rdxRig == null) {
				rdxRig = new RdxRig();
				rdxRig.setName(rigName);
				if (null != rigDto.getRigType()) {
					RdxRigTypes rigType = rigDAO.getRigTypeByValue(rigDto.getRigType());
					rdxRig.setRdxRigTypes(rigType);
				}
			}
			ObjectConversionUtil.populateRdxRig(rdxRig, rigDto);
			rigDAO.saveOrUpdate(rdxRig);
			// The response is rebuilt from the saved entity through createRigDtoFromName, so it
			// carries the same verification day count and server mode that getRig would return.
			RigDto rigdto = createRigDtoFromName(rdxRig);
			LOGGERINSTRUMENT.info(
					"Exiting rundb/api/v1/rig/{" + rigName + "} PUT (save/update) Request with output : " + rigdto.toString());
			return rigdto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void authenticateApi(String rig, String apiKey) {
		// Any matching row for the rig name and API key pair is accepted; an empty result throws
		// AUTHENTICATION_FAILED. Called directly, as getServerMode does, that code reaches the
		// caller. Through authenticateAndLogInputParameters it is rewrapped as the generic
		// exception.
		List<RdxRig> rdxRigList = rigDAO.getByRigAndApiKey(rig, apiKey);
		if (rdxRigList.isEmpty()) {
			LOGGER.error("Authentication Failed for rig : " + rig);
			throw new RDXException(DxEConstant.IntrumentException.AUTHENTICATION_FAILED.getValue(), new Exception(),
					statuscode);
		}
		LOGGER.info("Authentication successful  for rig : " + rig);
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void doAudit(DoInstrumentAuditDto doInstrumentAuditDto, String rig, String apiKey) throws RDXException {
		String log = "rundb/api/v1/doaudit, Input:" + doInstrumentAuditDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {
			RdxRig rdxRig = rigDAO.getByName(rig);
			ObjectMapper mapper = new ObjectMapper();
			RdxInstrumentaudit rdxInstrumentaudit = null;
			// Only the first audit entry decides whether this is an alarm. An empty entry list
			// makes get(0) throw, which becomes the generic exception.
			List<AuditEntryDto> list = doInstrumentAuditDto.getAuditEntry();
			AuditEntryDto auditEntryDto = list.get(0);
			if (auditEntryDto.getDataobjectid().contains("Alarm")) {
				String shorcode = doInstrumentAuditDto.getPlanshortId();
				String name = doInstrumentAuditDto.getRigName();
				// Alarms are merged per rig name from the DTO and plan short id. The first stored
				// audit whose details contain Alarm is reused: Jackson parses its JSON detail list
				// and the incoming entries are appended. With three stored entries and one
				// incoming, the DTO carries four afterwards. If the stored JSON cannot be parsed,
				// only the incoming entries remain.
				if (shorcode != null) {
					List<RdxInstrumentaudit> rdxInstrumentaudits = instrumentAuditDAO.getAlarms(name, shorcode);
					if (rdxInstrumentaudits != null) {
						// append the new entries to the first existing alarm audit
						for (RdxInstrumentaudit instrumentaudit : rdxInstrumentaudits) {
							if (instrumentaudit.getDetails().contains("Alarm")) {
								rdxInstrumentaudit = instrumentaudit;
								String details = instrumentaudit.getDetails();
								List<AuditEntryDto> currentData = new ArrayList<>();
								try {
									currentData = mapper.readValue(details,
											TypeFactory.defaultInstance().constructCollectionType(List.class,
													AuditEntryDto.class));
								} catch (IOException e) {
									LOGGERINSTRUMENT.error("Error: ", e);
								}
								currentData.addAll(list);
								doInstrumentAuditDto.setAuditEntry(currentData);
								break;
							}
						}
					}
				}
			}

			// When no alarm audit is reused, a fresh entity is created. The converter fills the
			// reused or fresh entity from the DTO and the authenticated rig's type before it is
			// saved.
			if (rdxInstrumentaudit == null) {
				rdxInstrumentaudit = new RdxInstrumentaudit();
			}
			rdxInstrumentaudit = ObjectConversionUtil.convertDoInstrumentAuditDtoToRdxInstrumentaudit(
					rdxInstrumentaudit, doInstrumentAuditDto, rdxRig.getRdxRigTypes().getValue());
			instrumentAuditDAO.saveOrUpdate(rdxInstrumentaudit);
			
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
		LOGGERINSTRUMENT.info("Exiting rundb/api/v1/doaudit with no output");

	}

	/**
	 * 
	 ** rundb/api/v1/barcode/validation POST call
	 * 
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public BarcodeValidationResponseDto chipBarcodeValidation(BarcodeValidationDto validationDto, String rig,
			String apiKey) {
		String log = "rundb/api/v1/barcode/validation  , Input: " + validationDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);

		try {
			// A plan short code with no experiment fails the request rather than producing a
			// negative validation result.
			RdxExperiment rdxExperiment = getExperiment(validationDto.getPlanshortcode(), LOGGERINSTRUMENT);
			BarcodeValidationResponseDto responseDto = validateTopBottomChipBarcode(validationDto, rdxExperiment);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/barcode/validation with output : " + responseDto.toString());
			return responseDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}

	}

	/**
	 * Applies the same reuse rule as validateTopBottomChipBarcode, without the chip type or bottom
	 * barcode checks. The chip is valid unless its kit validates and the top barcode already has
	 * at least maxReactions chip rows; -1 means no limit. With maxReactions 2, two recorded rows
	 * mean rejection and one means acceptance. There is no rig authentication here.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public boolean isTopChipBarcodeValid(String planshortcode, String topChipBarCode) {
		RdxExperiment rdxExperiment = getExperiment(planshortcode, LOGGER);
		RdxKitinfo chipKit = rdxExperiment.getRdxAssay().getRdxKitinfoByChipkitId();
		LOGGER.info("chipKit.isDoesValidate()="+chipKit.isDoesValidate());
		if (chipKit.isDoesValidate()) {
			List<RdxExperimentchips> rdxExperimentchipList = experimentChipsDAO.getByTopbarcode(topChipBarCode);
			LOGGER.info("rdxExperimentchipList.size()="+rdxExperimentchipList.size());
			LOGGER.info("chipKit.getMaxReactions()   ="+chipKit.getMaxReactions());
			int maxReactions =	chipKit.getMaxReactions();
			if (maxReactions != -1 && rdxExperimentchipList.size() >= maxReactions) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts as valid and collects every failure message. A blank top barcode is an invalid
	 * format. Otherwise, a chip kit version that differs from the reported chip type is a mismatch
	 * and ends the checks, and kits that do not validate pass without usage or bottom checks. For
	 * validating kits, the usage limit and then the bottom barcode are both checked, so one
	 * response can carry CHIP_USED and CHIP_EXPIRED together.
	 */
	private BarcodeValidationResponseDto validateTopBottomChipBarcode(BarcodeValidationDto validationDto,
			RdxExperiment rdxExperiment) {
		BarcodeValidationResponseDto responseDto = new BarcodeValidationResponseDto();
		responseDto.setStatus(true);
		List<String> messages = new ArrayList<>();
		if (!ValidationUtils.isNullOrEmptyString(validationDto.getTopBarcodeValue())) {
			RdxKitinfo chipKit = rdxExperiment.getRdxAssay().getRdxKitinfoByChipkitId();
			if (!chipKit.getVersion().equalsIgnoreCase(validationDto.getChiptype())) {
				responseDto.setStatus(false);
				messages.add(DxConstants.INSTRUMENT_CONSTANTS.CHIP_TYPE_MISMATCH.getValue());
			}else if (chipKit.isDoesValidate()) {
				List<RdxExperimentchips> rdxExperimentchipList = experimentChipsDAO
						.getByTopbarcode(validationDto.getTopBarcodeValue());
				int maxReactions =	chipKit.getMaxReactions();
				if (maxReactions != -1 && rdxExperimentchipList.size() >= maxReactions) {
					responseDto.setStatus(false);
					messages.add(DxConstants.INSTRUMENT_CONSTANTS.CHIP_USED.getValue());
				}
				validateBottomBarcode(responseDto, messages, validationDto.getBottomBarcodeValue());
			} 
		} else {
			responseDto.setStatus(false);
			messages.add(DxConstants.INSTRUMENT_CONSTANTS.INVALID_CHIP_FORMAT.getValue());
		}
		responseDto.setMessage(messages);
		return responseDto;
	}

	/**
	 * A blank bottom barcode passes. Otherwise its last six characters must be numeric, the first
	 * four must form a year within the limits, and the last two a month. Fewer than six
	 * characters, non-numeric characters or an out-of-range year all give an invalid format.
	 */
	private void validateBottomBarcode(BarcodeValidationResponseDto responseDto, List<String> messages,
			String bottomBarcode) {

		if (!ValidationUtils.isNullOrEmptyString(bottomBarcode)) {
			if (bottomBarcode.length() < 6) {
				responseDto.setStatus(false);
				messages.add(DxConstants.INSTRUMENT_CONSTANTS.INVALID_CHIP_FORMAT.getValue());
			} else {
				String manufacturing = bottomBarcode.substring(bottomBarcode.length() - 6);
				if (ValidationUtils.isNumeric(manufacturing) && isValidDate(manufacturing)) {
					RdxGlobalconfig globalconfig = globalConfigDAO
							.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.CHIP_EXPIRY_PERIOD.getValue());
					// The chip lifetime in months comes from CHIP_EXPIRY_PERIOD. The suffix parses
					// to the first day of the manufacturing month, and lifetime plus one months
					// are added, so the chip stays valid through the end of month M plus lifetime.
					// With a lifetime of 12, expiry falls 13 months after that first day.
					// Non-lenient parsing makes a month such as 13 or 00 fail as an invalid
					// format.
					Integer lifetime = Integer.parseInt(globalconfig.getValue());
					try {
						DateFormat dateFormat = new SimpleDateFormat("yyyyMM");
						dateFormat.setLenient(false);
						Date date = dateFormat.parse(manufacturing);
						lifetime = lifetime + 1;
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						calendar.add(Calendar.MONTH, lifetime);
						Date expirationDate = calendar.getTime();
						if (expirationDate.before(new Date())) {
							responseDto.setStatus(false);
							messages.add(DxConstants.INSTRUMENT_CONSTANTS.CHIP_EXPIRED.getValue());
						}
					} catch (Exception e) {
						responseDto.setStatus(false);
						messages.add(DxConstants.INSTRUMENT_CONSTANTS.INVALID_CHIP_FORMAT.getValue());
					}
				} else {
					responseDto.setStatus(false);
					messages.add(DxConstants.INSTRUMENT_CONSTANTS.INVALID_CHIP_FORMAT.getValue());
				}
			}
		}
	}

	/**
	 * Reads up to the first four characters as the year and checks it against the inclusive
	 * limits. Callers reach it only after the isNumeric check has passed, through the
	 * short-circuit &&.
	 */
	private boolean isValidDate(String manufacturing) {
		String upTo4Characters = manufacturing.substring(0, Math.min(manufacturing.length(), 4));
		Integer yyyy = Integer.parseInt(upTo4Characters);
		if (yyyy >= YEAR_LOWER_LIMIT && yyyy <= YEAR_UPER_LIMIT) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 ** rundb/api/v1/expkit/validation POST call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ExpkitValidationResponseDto expkitValidation(ExpkitValidationDto validationDto, String rig, String apiKey) {
		String log = "rundb/api/v1/expkit/validation  , Input: " + validationDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {

			String barcode = validationDto.getBarcode();
			String planShortCode = validationDto.getPlanshortcode();
			// A null plan short code means no assay, so the barcode is validated against the
			// sequencing kit type alone. A short code that is given but unknown makes getAssay
			// throw, and the catch turns that into the generic exception.
			RdxAssay assay = getAssay(planShortCode);
			ExpkitValidationResponseDto responseDto = new ExpkitValidationResponseDto();
			responseDto.setStatus(true);
			List<String> message = new ArrayList<>();
			responseDto.setMessage(message);
			String error;
			if (assay == null) {
				error = barcodeValidationUtil.validateBarcode(barcode, DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue());
			} else {
				error = barcodeValidationUtil.validateBarcode(barcode, DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue(), assay);
			}
			// Any result other than VALID_BARCODE is mapped to its sequencing-barcode message and
			// returned with status false; no kit is resolved in that case.
			if (!DxConstants.BARCODE_VALIDATOR.VALID_BARCODE.getValue().equals(error)) {
				responseDto.setStatus(false);
				message.add(DxEConstant.SequencingBarcodeException.getValue(error));
				LOGGERINSTRUMENT.info("Exiting rundb/api/v1/expkit/validation with output " + responseDto.toString());
			} else {

				// Without an assay, the kit is found from the barcode: by part number, taking the
				// first kit part row, or else by device id through getUniqueKitInfoBygtinNumber.
				// With an assay, the assay's sequencing kit is returned whatever the barcode
				// encodes. An empty part list throws on get(0) and a null kit throws a bare
				// Exception; both end as the generic exception.
				RdxKitinfo kit = null;
				if (assay == null) {
					Map<String, String> map = barcodeValidationUtil.getInfoFromBarcode(barcode, DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue());
					if (map.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
						String partNumber = map.get(DxConstants.BarcodeInfo.PartNumber.getValue());
						LOGGERINSTRUMENT.info("Part Number is :" + partNumber);
						List<RdxKitpart> rdxKitpartList = kitPartDAO.getByPartnumber(partNumber);
						kit = rdxKitpartList.get(0).getRdxKitinfo();
					} else if (map.containsKey(DxConstants.BarcodeInfo.DeviceId.getValue())) {
						String deviceId = map.get(DxConstants.BarcodeInfo.DeviceId.getValue());
						LOGGERINSTRUMENT.info("Device Id is :" + deviceId);
						kit = kitInfoDAO.getUniqueKitInfoBygtinNumber(deviceId);
					}
				} else {
					kit = assay.getRdxKitinfoBySequencingkitId();
				}
				if (kit == null) {
					LOGGERINSTRUMENT.info("Barcode does not contain part number / Device Id");
					LOGGERINSTRUMENT.error("Not able to get Kit Info from provided barcode.");
					throw new Exception();

				}
				responseDto.setId(kit.getId());
				responseDto.setKitRepresentativeName(kit.getKitRepresentativeName());
				responseDto.setName(kit.getName());
				responseDto.setKit_unique_name(kit.getUniqueName());
				LOGGERINSTRUMENT.info("Exiting rundb/api/v1/expkit/validation with output " + responseDto.toString());
			}
			return responseDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * Returns null for a null short code, which callers read as no assay constraining validation.
	 * Throws INVALID_PLAN_SHORT_CODE when the code names no experiment.
	 */
	private RdxAssay getAssay(String planShortCode) {
		RdxAssay assay = null;
		if (planShortCode != null) {
			RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(planShortCode);
			if (rdxExperiment == null) {
				throw new RDXException(DxEConstant.IntrumentException.INVALID_PLAN_SHORT_CODE.getValue(), new Exception(),
						statuscode);
			}
			assay = rdxExperiment.getRdxAssay();
		}
		return assay;
	}

	/**
	 * 
	 ** rundb/api/v1/update/expbarcode POST call
	 * 
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public StatusDto updateExpbarcode(UpdateExpbarcodeDto expbarcodeDto, String rig, String apiKey) {
		StatusDto statusDto = new StatusDto();
		String log = "rundb/api/v1/update/expbarcode  , Input: " + expbarcodeDto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		boolean isUpdated = true;
		try {
			// Chip rows are written before the kit row, in the same transaction. Both helpers as
			// written return true, so a completed call reports status true and failures surface
			// only as the generic exception.
			RdxExperiment rdxExperiment = getExperiment(expbarcodeDto.getPlanShortCode(), LOGGERINSTRUMENT);
			LOGGERINSTRUMENT.info("Updating Experiment chip info");
			isUpdated = updateChipBarcode(expbarcodeDto, rdxExperiment, LOGGERINSTRUMENT);
			LOGGERINSTRUMENT.info("Updation complete");

			LOGGERINSTRUMENT.info("Updating Experiment barcode info");
			isUpdated = updateSequencingKitBarcode(expbarcodeDto, rdxExperiment, LOGGERINSTRUMENT);
			LOGGERINSTRUMENT.info("Updation complete");
			statusDto.setStatus(isUpdated);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/update/expbarcode with output " + statusDto.toString());
			return statusDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * Shared lookup for the update endpoints. A missing experiment is logged at info on the
	 * caller's logger and thrown as the generic exception, so callers use the result without a
	 * null check.
	 */
	private RdxExperiment getExperiment(String shortcode, Logger LOGGERINSTRUMENT) {
		RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(shortcode);
		if (rdxExperiment == null) {
			LOGGERINSTRUMENT.info("Experiment not found with short code : " + shortcode);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), new Exception(),
					statuscode);
		}
		return rdxExperiment;
	}

	/**
	 * Does nothing when the kit barcode is null. Otherwise it builds a new experiment-kit entity
	 * on each call and links it to the experiment as a sequencing kit. Part, lot, serial and
	 * expiry are filled only when the assay has a sequencing kit and the barcode matches its
	 * pattern. A barcode that does not match is still stored, with those fields empty.
	 */
	private boolean updateSequencingKitBarcode(UpdateExpbarcodeDto expbarcodeDto, RdxExperiment rdxExperiment,
			Logger LOGGERINSTRUMENT) throws GRDatabaseException {
		boolean isUpdated = true;
		String kitBarcode = expbarcodeDto.getKitBarcode();
		RdxKitinfo kitInfo = rdxExperiment.getRdxAssay().getRdxKitinfoBySequencingkitId();
		if (null != kitBarcode) {
			RdxExperimentkit rdxExperimentKit = new RdxExperimentkit();
			if (kitInfo != null && barcodeValidationUtil.IsValidePattern(kitBarcode, kitInfo)) {
				Map<String, String> map = barcodeValidationUtil.extractBarcodeInfoformKitInfo(kitBarcode, kitInfo);
				if (map.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
					String partNumber = map.get(DxConstants.BarcodeInfo.PartNumber.getValue());
					rdxExperimentKit.setPartNumber(partNumber);
				}

				if (map.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
					String lotNumber = map.get(DxConstants.BarcodeInfo.LotNumber.getValue());
					rdxExperimentKit.setLotNumber(lotNumber);
				}

				if (map.containsKey(DxConstants.BarcodeInfo.SerialNumber.getValue())) {
					String serialNumber = map.get(DxConstants.BarcodeInfo.SerialNumber.getValue());
					rdxExperimentKit.setDxSerialId(serialNumber);
				}

				// The expiry is parsed as yyMMdd. A parse failure is logged and leaves the expiry
				// unset, while the rest of the kit row is still saved.
				if (map.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
					String expireDateStr = map.get(DxConstants.BarcodeInfo.ExpirationDate.getValue());
					DateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_YYMMDD);
					Date expiryDate = null;
					try {
						expiryDate = dateFormat.parse(expireDateStr);
						rdxExperimentKit.setExpiryDate(expiryDate);
					} catch (ParseException e) {
						LOGGER.error("Error: ", e);
					}
				}

			}

			rdxExperimentKit.setBarcode(kitBarcode);

			RdxAllowedKitTypes rdxAllowedKitTypes = new RdxAllowedKitTypes(
					DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue());
			rdxExperimentKit.setRdxAllowedKitTypes(rdxAllowedKitTypes);
			rdxExperimentKit.setRdxExperiment(rdxExperiment);
			experimentKitDAO.saveOrUpdate(rdxExperimentKit);
		}

		return isUpdated;
	}

	/**
	 * For PGM callers, recognised by the logger that getLogger chose, runs that isThisForChef
	 * reports as chef runs write no chip row. Callers of other rig types always write one. A new
	 * chip entity is created on each call.
	 */
	private boolean updateChipBarcode(UpdateExpbarcodeDto expbarcodeDto, RdxExperiment rdxExperiment,
			Logger LOGGERINSTRUMENT) throws GRDatabaseException {
		boolean isUpdated = true;
		boolean chefRun = false;
		if (LOGGERINSTRUMENT == LOGGERPGM) {
			chefRun = ObjectConversionUtil.isThisForChef(rdxExperiment);
		}
		if (!chefRun) {
			RdxExperimentchips rdxExperimentChip = new RdxExperimentchips();
			String topBarcodeValue = expbarcodeDto.getTopBarcodeValue();
			LOGGERINSTRUMENT.info("Top chip barcode is : " + topBarcodeValue);
			String bottomBarcode = expbarcodeDto.getBottomBarcodeValue();
			LOGGERINSTRUMENT.info("Bottom chip barcode is : " + bottomBarcode);

			// The bottom barcode is stored as given. Its last six characters are parsed as yyyyMM
			// for the manufacture date when they are numeric. A barcode shorter than six
			// characters throws from substring, which is only logged.
			if (!ValidationUtils.isNullOrEmptyString(bottomBarcode)) {
				rdxExperimentChip.setBottomChipBarcode(bottomBarcode);
				try {
					String manufacturing = bottomBarcode.substring(bottomBarcode.length() - 6);
					if (ValidationUtils.isNumeric(manufacturing)) {
						DateFormat dateFormat = new SimpleDateFormat("yyyyMM");
						Date date = dateFormat.parse(manufacturing);
						rdxExperimentChip.setManufactureDate(date);
					}
				} catch (Exception e) {
					LOGGERINSTRUMENT.info("Not able parse manifacturing date from bottomBarcode :" + bottomBarcode);
					LOGGER.error("Error occurred while parsing manifacturing date :", e);
				}
			}
			// The serial number is characters 2 to 10 of the top barcode, and the manufacturing
			// number is everything from index 13 on. An 11- or 12-character barcode gets its
			// serial set and then fails on substring(13), leaving the manufacturing number unset.
			// A barcode shorter than 11 characters sets neither.
			if (!ValidationUtils.isNullOrEmptyString(topBarcodeValue)) {
				rdxExperimentChip.setTopChipBarcode(topBarcodeValue);
				try {
					rdxExperimentChip.setSerialNo(topBarcodeValue.substring(2, 11));
					rdxExperimentChip.setManufacturingNo(topBarcodeValue.substring(13));
				} catch (Exception e) {
					LOGGERINSTRUMENT.info("Not able parse manifacturing No / serial no from topBarcodeValue :"
							+ topBarcodeValue);
					LOGGER.error("Error while getting serialNo / Manufacturing No from topchip barcode", e);
				}

			}
			rdxExperimentChip.setCreatedOn(new Date());
			rdxExperimentChip.setRdxExperiment(rdxExperiment);

			experimentChipsDAO.saveOrUpdate(rdxExperimentChip);

		}
		return isUpdated;
	}

	/**
	 * 
	 ** rundb/api/v1/getAuditConfigs get call
	 * 
	 */

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public InstrumentAuditesigObjectDto getAuditConfigs(String rig, String apiKey) {
		String log = "rundb/api/v1/getAuditConfigs  , No Inputs: ";
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		InstrumentAuditesigObjectDto instrumentAuditesigObjectDto = new InstrumentAuditesigObjectDto();
		try {
			// Each auditable object is converted one to one into the objects list; an empty table
			// yields an empty list.
			List<RdxAuditesigobjects> rdxAuditesigobjectsList = auditesigObjectDAO.getAllAuditableObjects();
			List<AuditesigObjectDto> auditesigObjectDtoList = new ArrayList<AuditesigObjectDto>();
			for (RdxAuditesigobjects rdxAuditesigobjects : rdxAuditesigobjectsList) {
				AuditesigObjectDto auditesigObjectDto = com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil
						.convertToauditLocationtoDto(rdxAuditesigobjects);
				auditesigObjectDtoList.add(auditesigObjectDto);
			}
			instrumentAuditesigObjectDto.setObjects(auditesigObjectDtoList);
			LOGGERINSTRUMENT.info(
					"Exiting rundb/api/v1/getAuditConfigs with output:" + instrumentAuditesigObjectDto.toString());
			return instrumentAuditesigObjectDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public StatusDto logInstrument(Loggerdto loggerdto, String rig, String apiKey) {
		StatusDto statusDto = new StatusDto();
		String log = "rundb/api/v1/logger/instrument , Input:" + loggerdto.getMessage();
		// The instrument's message is written only through the log line inside
		// authenticateAndLogInputParameters, on the rig type's logger. The status is true whenever
		// that step succeeds.
		authenticateAndLogInputParameters(rig, apiKey, log);
		statusDto.setStatus(true);
		return statusDto;
	}

	/**
	 * Maps the rig type value, ignoring case, to the OT, PGM or CHEF logger. Any other type falls
	 * back to the class logger.
	 */
	public Logger getLogger(RdxRig rdxRig) {
		Logger LOGGERINSTRUMENT = null;
		String instrumentType = rdxRig.getRdxRigTypes().getValue();
		if (instrumentType.equalsIgnoreCase(DxConstants.ALLOWED_RIG_TYPE.OT.getValue())) {
			LOGGERINSTRUMENT = LOGGEROT;
		} else if (instrumentType.equalsIgnoreCase(DxConstants.ALLOWED_RIG_TYPE.PGM.getValue())) {
			LOGGERINSTRUMENT = LOGGERPGM;
		} else if (instrumentType.equalsIgnoreCase(DxConstants.ALLOWED_RIG_TYPE.CHEF.getValue())) {
			LOGGERINSTRUMENT = LOGGERCHEF;
		}
		if (LOGGERINSTRUMENT == null) {
			LOGGERINSTRUMENT = LOGGER;
		}
		return LOGGERINSTRUMENT;
	}

	/**
	 * 
	 ** rundb/api/v1/kitDetails get call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public KitDto getKitDetails(InstrumentBarcodeDto barcodeKey, String rig, String apiKey) {
		String log = "rundb/api/v1/kitDetails  , Input: " + barcodeKey.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		String barcode = barcodeKey.getBarcodeKey();
		try {
			// A barcode that fails the sequencing kit pattern is rejected with 403 before any
			// field is read. The RDXException catch below rethrows it unchanged, so the 403
			// reaches the caller.
			if (!barcodeValidationUtil.IsValidePattern(barcode,
					DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue())) {
				RDXException rdxException = new RDXException(
						DxEConstant.IntrumentException.NOT_VALID_BARCODE.getValue(), new Exception());
				rdxException.setHttpStatusCode(403);
				throw rdxException;
			}
			// Fields are cut at fixed offsets: part number from characters 2 to 7, lot number 10
			// to 21, and expiry 24 to 29 in yyMMdd. A barcode shorter than 30 characters throws
			// from substring and ends as NOT_VALID_BARCODE through the generic catch.
			String partNumber = barcode.substring(2, 8);
			
			String lotNumber = barcode.substring(10, 22);
			String expireDateStr = barcode.substring(24, 30);
			DateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_YYMMDD);

			Date expiryDate = dateFormat.parse(expireDateStr);
			Date expireDate = dateFormat.parse(expireDateStr);

			// An expiry before the current moment is rejected with 403 and BARCODE_EXPIRED. The
			// parsed date is midnight at the start of the expiry day, so a kit expiring today is
			// already rejected.
			if (expireDate.before(new Date())) {
				RDXException rdxException = new RDXException(DxEConstant.IntrumentException.BARCODE_EXPIRED.getValue(),
						new Exception());
				rdxException.setHttpStatusCode(403);
				throw rdxException;
			}

			// An unknown part number raises NOT_VALID_BARCODE without a status code. Otherwise the
			// KitDto combines the kit info found through the part with the lot, part, formatted
			// expiry and barcode taken from the string.
			RdxKitpart kitPart = kitPartDAO.getUniqKitPartByPartnumber(partNumber);

			if (null == kitPart) {
				throw new RDXException(DxEConstant.IntrumentException.NOT_VALID_BARCODE.getValue(), null);
			}
			KitDto kitDto = ObjectConversionUtil.convertToKitDto(kitPart.getRdxKitinfo());

			kitDto.setLotNumber(lotNumber);
			kitDto.setPartNumber(partNumber);
			kitDto.setExpirationDate(DateFormater.formatIntrumentDate(expiryDate));
			kitDto.setBarcode(barcode);
			LOGGERINSTRUMENT.info("Exiting getKitDetails with output : " + kitDto.toString());
			return kitDto;
		} catch (ParseException e) {
			LOGGERINSTRUMENT.error("Error while parsing expiry date", e);
			throw new RDXException(DxEConstant.IntrumentException.NOT_VALID_BARCODE.getValue(), e);
		} catch (RDXException e) {
			LOGGERINSTRUMENT.error("Error while getting kit Details", e);
			throw e;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error("Exception Error while getting kit Details", e);
			throw new RDXException(DxEConstant.IntrumentException.NOT_VALID_BARCODE.getValue(), e);
		}
	}

	/**
	 * 
	 ** rundb/api/v1/pgmauth post call
	 * 
	 */

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public Object verifyUser(UserDto userdto, String rig, String apiKey) {
		String input = "rundb/api/v1/pgmauth  , Input: " + userdto.toString();
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, input);
		String serverMode = utilService.getServerMode();
		// A mode mismatch returns a ModeMismatchDto flag instead of an error, before any
		// credential check. Otherwise the result of instrumentUserLogin is returned as is, so the
		// response type depends on that call.
		if (userdto.getRigMode() != null && !userdto.getRigMode().equalsIgnoreCase(serverMode)) {
			LOGGERINSTRUMENT.error("Mode MisMatched");
			ModeMismatchDto modeMismatchDto = new ModeMismatchDto();
			modeMismatchDto.setModeMismatch(true);
			LOGGERINSTRUMENT
					.info("Exiting rundb/api/v1/pgmauth with output : " + modeMismatchDto.toString());
			return modeMismatchDto;
		}
		try {
			return rdxUserService.instrumentUserLogin(userdto.getUsername(), userdto.getPassword(), rig);
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/**
	 * GET services for mode
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Map<String, String> getServerMode(String rig, String apiKey) {
		// Calls authenticateApi directly, so a bad key raises AUTHENTICATION_FAILED rather than
		// the generic wrapper. No per-rig logging or audit user is set. The map holds one key,
		// server_mode.
		authenticateApi(rig, apiKey);
		String serverMode = utilService.getServerMode();
		Map<String, String> map = new HashMap<>();
		map.put("server_mode", serverMode);
		return map;
	}

	/**
	 * 
	 ** rundb/api/v1/getseqkits get call
	 * 
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SeqKitsDto getSequencingKits(String rig, String apiKey) {
		String input = " rundb/api/v1/getseqkits  , Input: No Inputs ";
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, input);
		SeqKitsDto seqKitsDto = new SeqKitsDto();
		List<SeqKitDto> dtos = new ArrayList<>();
		try {
			// Lists only the sequencing kits whose doesValidate flag is false; kits that validate
			// are left out of the response.
			List<RdxKitinfo> kits = kitInfoDAO.getKitInfoByType(DxConstants.ALLOWED_KIT_TYPES.SEQUENCING_KIT.getValue());
			for (RdxKitinfo kit : kits) {
				if (!kit.isDoesValidate()) {
					SeqKitDto seqKitDto = new SeqKitDto();
					seqKitDto.setId(kit.getId());
					seqKitDto.setName(kit.getName());
					seqKitDto.setKit_unique_name(kit.getUniqueName());
					seqKitDto.setKitRepresentativeName(kit.getKitRepresentativeName());
					dtos.add(seqKitDto);
				}
			}
			seqKitsDto.setObjects(dtos);
			LOGGERINSTRUMENT.info("Exiting rundb/api/v1/getseqkits with output : " + seqKitsDto.toString());
			return seqKitsDto;
		} catch (Exception e) {
			LOGGERINSTRUMENT.error(e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
	}

	/*
	 * Stores the top chip barcode and the templating kit part, lot and expiry
	 * date, and updates the one touch status of the experiment.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void updateExpbarcode(PlanRunBarcodesUploadDto dto) {

		// An unknown plan short id throws before the try, as an RDXException without the shared
		// status code.
		RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(dto.getPlanShortId());
		if (rdxExperiment == null) {
			throw new RDXException("Experiment not found, planshotid=" + dto.getPlanShortId(), null);
		}
		try {
			RdxExperimentchips rdxExperimentChip = null;
			// The experiment's first chip row, in set iteration order, is reused and only its top
			// barcode is replaced. A new row is created only when the experiment has none.
			if(!rdxExperiment.getRdxExperimentchipses().isEmpty()){
				rdxExperimentChip = rdxExperiment.getRdxExperimentchipses().iterator().next();
			}
			else{
				rdxExperimentChip = new RdxExperimentchips();
				rdxExperimentChip.setCreatedOn(new Date());
				rdxExperimentChip.setRdxExperiment(rdxExperiment);
			}

			rdxExperimentChip.setTopChipBarcode(dto.getChipBarcode());
			Set<RdxExperimentkit> rdxExperimentkits = rdxExperiment.getRdxExperimentkits();
			RdxExperimentkit rdxExperimentKit= null;
			// The first kit whose allowed type value equals TEMPLATING_KIT is reused. Otherwise a
			// new one is created and added to the experiment's kit set, so the set-level save
			// below includes it.
			for(RdxExperimentkit kit:rdxExperimentkits){
				if(DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue().equals(kit.getRdxAllowedKitTypes().getValue())){
					rdxExperimentKit=kit;
					break;
				}
			}
			if (rdxExperimentKit == null) {
				rdxExperimentKit = new RdxExperimentkit();
				rdxExperimentKit.setRdxAllowedKitTypes(
						new RdxAllowedKitTypes(DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue()));
				rdxExperimentKit.setRdxExperiment(rdxExperiment);
				rdxExperimentkits.add(rdxExperimentKit);
			}
			
			String partNumber = null;
			String lotNumber = null;
			String expireDateStr = null;
			Date expiryDate = null;
			partNumber = dto.getPartNumber();
			lotNumber = dto.getLotNumber();
			expireDateStr = dto.getExpDate();

			// A null expiry string stores null, and so does an unparseable one, after logging.
			// Either way the value replaces any expiry already on a reused kit, just as part and
			// lot are overwritten with whatever the DTO carries.
			try {
				DateFormat dateFormat = new SimpleDateFormat(DATEFORMAT_YYMMDD);
				if (expireDateStr != null) {
					expiryDate = dateFormat.parse(expireDateStr);
				}
			} catch (ParseException e) {
				LOGGER.error("Error: ", e);
				LOGGER.error("Error occurred while parsing date", e);
			}

			rdxExperimentKit.setExpiryDate(expiryDate);
			rdxExperimentKit.setLotNumber(lotNumber);
			rdxExperimentKit.setPartNumber(partNumber);

			// Saves the whole kit set, then the chip row, then the experiment. The experiment's OT
			// status becomes the preparation templating state and its last update time becomes
			// now.
			experimentKitDAO.saveOrUpdate(rdxExperimentkits);
			experimentChipsDAO.saveOrUpdate(rdxExperimentChip);
			rdxExperiment.setOneTouchStatus(dto.getPrepTemplatingState());
			rdxExperiment.setOtLastUpdateTimestamp(new Date());
			experimentDAO.merge(rdxExperiment);
			experimentDAO.flush();

		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("Cannot store the barcodes and/or update the state", e);
		}

	}

	/*
	 * Updates the run progress of the experiment (operator, total and remaining
	 * processing time) and the state of the rig.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void updatePlannedRunProgress(PlannedRunStateDto dto) {
		// Rig and experiment must both exist; a missing one throws before the try, without a
		// status code.
		RdxRig rdxRig = rigDAO.getByName(dto.getRigName());
		if (rdxRig == null) {
			throw new RDXException("The instrument not found, rig name=" + dto.getRigName(), null);
		}

		RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(dto.getPlanShortId());
		if (rdxExperiment == null) {
			throw new RDXException("The experiment not found, planShortId=" + dto.getPlanShortId(), null);
		}
		try {

			if (dto.getOperatorName() != null) {
				rdxExperiment.setOneTouchOperator(dto.getOperatorName());
			}
			
			// Times are derived only when the running mode is exactly Nonstop or QC and a total
			// time is present. Remaining time is total × (100 − progress) / 100, stored as a float
			// string: a total of 120 at progress 25 gives 120 × 75 / 100 = 90.0. Without a
			// progress value, only the total is stored.
			if (("Nonstop".equals(dto.getRunningMode())||"QC".equals(dto.getRunningMode())) && dto.getTotalProcessTime() != null) {
				rdxExperiment.setOtTotalProcTime(dto.getTotalProcessTime().toString());
				if (dto.getRigRunProgress() != null) {
					Float timeLeft = dto.getTotalProcessTime().floatValue()
							* (100f - dto.getRigRunProgress().floatValue()) / 100f;
					rdxExperiment.setOtProcTimeLeft(timeLeft.toString());
				}
			}

			if (dto.getProcessLog() != null) {
				LOGGER.info(dto.getProcessLog());
			}

			rdxExperiment.setOtLastUpdateTimestamp(new Date());
			experimentDAO.merge(rdxExperiment);
			experimentDAO.flush();

			// The experiment is flushed before the rig is touched. Rig status is normalised only
			// for running and paused, in any case, to Running and Paused; any other value goes
			// into both state and status as sent. The rig is saved even when no status arrives.
			if (dto.getRigStatus() != null) {
				String rigStatus = dto.getRigStatus();
				if ("running".equalsIgnoreCase(rigStatus)) {
					rigStatus = "Running";
				} else if ("paused".equalsIgnoreCase(rigStatus)) {
					rigStatus = "Paused";
				}
				rdxRig.setState(rigStatus);
				rdxRig.setStatus(rigStatus);
			}

			rigDAO.saveOrUpdate(rdxRig);

		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("Cannot store the barcodes and/or update the state", e);
		}

	}

	/*
	 * Updates the one touch status and times of the experiment from the plan
	 * state and the last connection time of the rig.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void updatePlannedRunState(PlannedRunStateDto dto) {
		// Experiment and rig must both exist; a missing one throws before the try.
		RdxExperiment rdxExperiment = experimentDAO.getExperimentByPlanShortId(dto.getPlanShortId());
		if (rdxExperiment == null) {
			throw new RDXException("The experiment not found, planshotid=" + dto.getPlanShortId(), null);
		}
		RdxRig rdxRig = rigDAO.getByName(dto.getRigName());
		if (rdxRig == null) {
			throw new RDXException("The instrument not found, rig name=" + dto.getRigName(), null);
		}
		try {
			// Plan states map onto OT status. planned and Completed set the end time, zero
			// remaining time and COMPLETED. reserved and Reserved set the start time and Reserved.
			// voided and Voided set the end time, zero remaining time and Voided. Any other value
			// is stored unchanged with no time update. A null plan state makes the string switch
			// throw NullPointerException.
			String chefRunStatus = dto.getPlanState();
			switch (dto.getPlanState()) {
			case "planned":
			case "Completed":
				rdxExperiment.setOneTouchEndTime(new Date());
				rdxExperiment.setOtProcTimeLeft("0");
				chefRunStatus = DxConstants.OtStatus.COMPLETED.getValue();
				break;
			case "reserved":
			case "Reserved":
				rdxExperiment.setOneTouchStartTime(new Date());
				chefRunStatus = "Reserved";
				break;
			case "voided":
			case "Voided":
				rdxExperiment.setOneTouchEndTime(new Date());
				rdxExperiment.setOtProcTimeLeft("0");
				chefRunStatus = "Voided";
				break;

			default:
				break;
			}

			// The operator is overwritten even when the DTO carries null, whereas
			// updatePlannedRunProgress keeps the stored one in that case.
			rdxExperiment.setOneTouchOperator(dto.getOperatorName());
			rdxExperiment.setOneTouchStatus(chefRunStatus);
			rdxExperiment.setOtLastUpdateTimestamp(new Date());

			// A Reserved run ties the rig to the experiment's rig-results through assignOt before
			// saving. The rig's last connection time is refreshed on every state update.
			if ("Reserved".equalsIgnoreCase(chefRunStatus)) {
				assignOt(rdxExperiment, rdxRig, LOGGER);
			}
			experimentDAO.saveOrUpdate(rdxExperiment);
			rdxRig.setLastConnectedDate(new Date());
			rigDAO.saveOrUpdate(rdxRig);
		} catch (GRDatabaseException e) {
			LOGGER.error("Cannot store the barcodes and/or update the state", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);

		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void UpdatePlannedExperiment(Integer id, String rig, String apiKey, PlanExecutedDto planExecutedDto) {
		String log = " rundb/api/v1/plannedexperiment PUT call, Input:  id : " + id;
		Logger LOGGERINSTRUMENT = authenticateAndLogInputParameters(rig, apiKey, log);
		try {
			// Looks the experiment up by numeric id rather than short code. An unknown id is
			// skipped silently, and the exit is still logged. Errors are logged on the class
			// logger, not the rig's.
			RdxExperiment rdxExperiment = experimentDAO.getExperimentById(id);
			if (rdxExperiment != null) {
				rdxExperiment.setPlanExecuted(planExecutedDto.getPlanExecuted());
				rdxExperiment.setUpdatedDate(new Date());
				experimentDAO.merge(rdxExperiment);
				experimentDAO.flush();
			}
		} catch (Exception e) {
			LOGGER.error("Error: ", e);
			throw new RDXException(DxEConstant.IntrumentException.GENERIC_INSTRUMENT_EXCEPTION.getValue(), e, statuscode);
		}
		LOGGERINSTRUMENT.info("Exiting rundb/api/v1/plannedexperiment");

	}

	/*
	 * Update last communication time with the instrument rigName.
	 * 
	 * @param rigName
	 * 
	 * @throws RDXException
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void updateLastRigConnectionTime(String rigName) {
		// The not-found RDXException thrown inside the try is not a GRDatabaseException, so it
		// passes the catch unchanged. Only database errors are rewrapped with the rig name.
		try {
			RdxRig rdxRig = rigDAO.getByName(rigName);
			if (rdxRig == null) {
				throw new RDXException("The instrument not found, rig name=" + rigName, null);
			}
			rdxRig.setLastConnectedDate(new Date());
			rigDAO.saveOrUpdate(rdxRig);
		} catch (GRDatabaseException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException("Cannot update the last connection time for the rig: " + rigName, e);
		}
	}
}
