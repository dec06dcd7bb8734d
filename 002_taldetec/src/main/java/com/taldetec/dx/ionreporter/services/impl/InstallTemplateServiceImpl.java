/*
 * Handles installation-template verification runs: it creates a planned run from an assay, records
 * the templating kit scanned for it, lists runs for a paged table, and builds the parts of a run's
 * report. Creating a run writes an experiment, its results row, a library prep row and one or two
 * rig result rows, in that order, so later reads can start from a results id and walk back to the
 * experiment and assay. Each report reader loads the results by id, reads its experiment, kits,
 * sign-off rows, QC rows or analysis, and hands the entities to ObjectConversionUtil to build
 * DTOs. Transactional methods are read-only except createPlanRun, executePlan and
 * getReportDetails.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.InstallTemplateService;
import com.taldetec.dx.ionreporter.ir.services.PlanRunService;
import com.taldetec.dx.ionreporter.ir.services.model.AnalysisDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplatePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentInformationDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentPlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.PgmDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SequenceKitInfoReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateKitInfoRerportDto;
import com.taldetec.dx.ionreporter.ir.services.model.VerificationRunViewDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.BarcodeValidationUtil;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.InstallTemplatePlanRunExecutionValidator;
import com.taldetec.dx.ionreporter.services.validators.InstallTemplatePlanRunValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentKitDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitPartDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ResultsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigResultDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SignOffDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedKitTypes;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxExperimentchips;
import com.taldetec.dx.ngs.entities.RdxExperimentkit;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitpart;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxResultsqc;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.ver.entities.Analysis;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.log4j.Logger;
import org.hibernate.StaleObjectStateException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring bean registered as installTemplateService; apart from constants, every field is an
 * injected collaborator, so no per-call state lives on the instance.
 */
@Service("installTemplateService")
public class InstallTemplateServiceImpl implements InstallTemplateService {
	
	private static final Logger LOGGER = Logger
			.getLogger(InstallTemplateServiceImpl.class.getName());

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private ExperimentDAO experimentDAO;

	@Autowired
	private ResultsDAO resultsDAO;

	@Autowired
	private RigResultDAO rigResultDAO;
	
	@Autowired
	private ExperimentKitDAO experimentKitDAO;
	
	@Autowired
	private KitPartDAO kitPartDAO;
	
	@Autowired
	private SignOffDAO signOffDAO;

	@Autowired
	private InstallTemplatePlanRunValidator installTemplatePlanRunValidator;

	@Autowired
	private DataServiceHelper dataServiceHelper;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private InstallTemplatePlanRunExecutionValidator installTemplatePlanRunExecutionValidator;

	@Autowired
	private UserDAO userDAO;

	@Autowired
	private UtilService utilService;

	@Autowired
	private InternalControlDAO internalControlDAO;

	@Autowired
	private PlanRunService planRunService;
	
	@Autowired
	private BarcodeValidationUtil barcodeValidationUtil;
	
	/**
	 * Separator used by setTimeDetails to cut the trailing part off the start and end times read
	 * from the experiment log.
	 */
	public static final String COLLAN = ":";

	public static final String SPACE = "";

	/**
	 * Key of the start time in the experiment's JSON log.
	 */
	public static final String START_TIME = "start_time";

	/**
	 * Key of the end time in the experiment's JSON log.
	 */
	public static final String END_TIME = "end_time";

	/**
	 * Loads the assay by primary key and converts it for the view. Each of the two DAO exception
	 * types is rethrown as an RDXException with its own code, so callers never see the raw
	 * data-access exceptions.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public InstallTemplateViewDto getViewDetails(final Integer assayId) {
		try {
			final RdxAssay assay = assayDAO.getById(
					RdxAssay.class, assayId);
			return ObjectConversionUtil.convertToInstallTemplateViewDto(assay);
		} catch (final GRDatabaseException e) {
			LOGGER.error(e.getMessage());
			throw new RDXException(
					DxEConstant.InstallTemplateException.GR_DATABASE_EXCEPTION.getValue(), e);
		} catch (final GREntityNotFoundException e) {
			LOGGER.error(e.getMessage());
			throw new RDXException(
					DxEConstant.InstallTemplateException.GR_ENTITY_NOT_FOUND_EXCEPTION
							.getValue(), e);
		}
	}

	/**
	 * Validates the DTO first, so invalid input is rejected before any row is written.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean createPlanRun(final InstallTemplatePlanRunDto templatePlanRunDto) {
		installTemplatePlanRunValidator.validate(templatePlanRunDto);
		try {
			// The assay is looked up by its unique id, not by primary key; its template type
			// decides below how many rig result rows are written.
			final RdxAssay rdxAssay = assayDAO
					.getAssayByUniqueId(templatePlanRunDto.getAssayId());
			

			// create experiment
			final RdxExperiment experiment = new RdxExperiment();
			experiment.setRdxAssay(rdxAssay);
			experiment.setDisplayName(templatePlanRunDto.getPlanName());
			// Display name keeps the user's text, while the plan name swaps spaces for
			// underscores, so "Site A run" is stored as "Site_A_run".
			experiment.setPlanName(templatePlanRunDto.getPlanName().replace(
					" ", "_"));
			
			//set allowed run modes to pe
			final RdxAllowedRunModes rdxAllowedRunModes=new RdxAllowedRunModes();
			rdxAllowedRunModes.setValue("pe");
			experiment.setRdxAllowedRunModes(rdxAllowedRunModes);
			
			final String userId = utilService.getUserId();
			experiment.setCreatedById(userId);

			experiment.setUpdatedDate(new Date());
			experiment.setCreatedDate(new Date());
			
			// Short id of 5 characters, each picked at random from 36 letters and digits; nothing
			// here checks it against existing plans.
			experiment.setPlanShortId(RandomStringUtils.random(5, "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));

			// The experiment is saved first because the results, library prep and rig result rows
			// created next all point to it.
			experimentDAO.saveOrUpdate(experiment);

			// create results
			final RdxResults results = new RdxResults();
			results.setRdxExperiment(experiment);
			resultsDAO.saveOrUpdate(results);
			
			//Create Experiment Lib Prep
			RdxExperimentLibraryprep rdxExperimentLibraryprep = new RdxExperimentLibraryprep();
			rdxExperimentLibraryprep.setRdxAssay(rdxAssay);
			rdxExperimentLibraryprep.setRdxExperiment(experiment);
			rdxExperimentLibraryprep.setRdxResults(results);
			experimentLibraryprepDAO.saveOrUpdate(rdxExperimentLibraryprep);

			// if template type is install_PGM, link field engineer to PGM_instrument only
			final RdxRigresults pgmRigresults = new RdxRigresults();
			pgmRigresults.setRdxResults(results);
			pgmRigresults.setFieldEngineerName(templatePlanRunDto
					.getFieldEngineerName());
			rigResultDAO.saveOrUpdate(pgmRigresults);
			
			// A second rig result row with the same engineer name is added for every template type
			// except INSTALL_PGM. getReportDetails uses the same test to decide whether to show
			// template preparation.
			if (!DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue().equals(
					rdxAssay.getRdxTemplateTypes().getValue())) {
				// otherwise also link field engineer to the OT instrument
				
				final RdxRigresults otRigresults = new RdxRigresults();
				otRigresults.setRdxResults(results);
				otRigresults.setFieldEngineerName(templatePlanRunDto
						.getFieldEngineerName());
				rigResultDAO.saveOrUpdate(otRigresults);
			}
			
			// Flushing here pushes the pending inserts to the database inside the try block, so a
			// version conflict is caught as StaleObjectStateException below rather than at commit.
			experimentDAO.flush();
			
			return true;

		} catch (final StaleObjectStateException e) {
			final String[] options = {"Plan Run "};
			LOGGER.error("Experiment is already updated by another user", e);
			throw new RDXException(DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION.getValue(), e, options);
		}
		catch (final GRDatabaseException e) {
			LOGGER.error("Error: ", e);
		}catch (final Exception e) {
			LOGGER.error("Error: ", e);
		}
		
		return false;

	}
	
	/**
	 * Stores the templating kit barcode details of a planned run
	 * @param instrumentPlanRunDto
	 * @return
	 */
	@ChangeReason
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public boolean executePlan(final InstrumentPlanRunDto instrumentPlanRunDto){
		// Validation runs before the try block, so its failures reach the caller unchanged.
		installTemplatePlanRunExecutionValidator.validate(instrumentPlanRunDto);
		try {
			final Integer expId = instrumentPlanRunDto.getPlanId();
			final RdxExperiment rdxExperiment=experimentDAO.getById(RdxExperiment.class,expId);
			RdxExperimentkit rdxExperimentkit = null;
			// Reuses the kit row already stored for this experiment, if there is one; otherwise a
			// new row is made, so running this again updates the kit rather than adding another.
			rdxExperimentkit = experimentDAO.getExperimentKitById(rdxExperiment.getId());
			if(rdxExperimentkit==null){
				rdxExperimentkit = new RdxExperimentkit();
			}
			
			final String barcode=instrumentPlanRunDto.getBarcode();
			final RdxKitinfo kitInfo = rdxExperiment.getRdxAssay().getRdxKitinfoByTemplatekitId();
			// Barcode details are parsed only when there is a barcode, the assay has a templating
			// kit definition and the barcode matches that kit's pattern. Otherwise the part, lot,
			// serial and expiry fields keep their current values, which are empty on a new row.
			if(barcode != null && kitInfo != null) {
				if(barcodeValidationUtil.IsValidePattern(barcode, kitInfo)) {
					final Map<String,String> map = barcodeValidationUtil.extractBarcodeInfoformKitInfo(barcode, kitInfo);
					// Each field is set only if the extracted map has its key, so a pattern that
					// yields only part and lot numbers leaves serial and expiry untouched.
					if (map.containsKey(DxConstants.BarcodeInfo.PartNumber.getValue())) {
						final String partNumber = map.get(DxConstants.BarcodeInfo.PartNumber.getValue());
						rdxExperimentkit.setPartNumber(partNumber);
					}
					if (map.containsKey(DxConstants.BarcodeInfo.LotNumber.getValue())) {
						final String lotNumber = map.get(DxConstants.BarcodeInfo.LotNumber.getValue());
						rdxExperimentkit.setLotNumber(lotNumber);
					}
					if (map.containsKey(DxConstants.BarcodeInfo.SerialNumber.getValue())) {
						final String serialNumber = map.get(DxConstants.BarcodeInfo.SerialNumber.getValue());
						rdxExperimentkit.setDxSerialId(serialNumber);
					}
					if (map.containsKey(DxConstants.BarcodeInfo.ExpirationDate.getValue())) {
						String expireDateStr = map.get(DxConstants.BarcodeInfo.ExpirationDate.getValue());
						// The expiry is read as a two-digit year, then month, then day. A value
						// that does not parse is logged and the expiry stays as it was, without
						// failing the whole call.
						final DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
						Date expiryDate = null;
						try {
							expiryDate = dateFormat.parse(expireDateStr);
							rdxExperimentkit.setExpiryDate(expiryDate);
						} catch (ParseException e) {
							LOGGER.error("Error: ", e);
						}
					}
				}
			}
			// Whatever the parsing did, the kit is always marked as a templating kit and the raw
			// barcode is stored. getTemplatePreparationInfo later finds the kit by this type.
			rdxExperimentkit.setRdxAllowedKitTypes(new RdxAllowedKitTypes(DxConstants.ALLOWED_KIT_TYPES.TEMPLATING_KIT.getValue()));
			rdxExperimentkit.setBarcode(barcode);
			rdxExperimentkit.setRdxExperiment(rdxExperiment);
			experimentKitDAO.saveOrUpdate(rdxExperimentkit);
			
			// The experiment is saved and flushed inside the try block, so a version conflict on
			// it is caught as StaleObjectStateException below.
			experimentDAO.saveOrUpdate(rdxExperiment);
			experimentDAO.flush();
		} catch (final StaleObjectStateException e) {
			final String[] options = {"Plan Run "};
			LOGGER.error("Experiment is already updated by another user", e);
			throw new RDXException(DxEConstant.PlanRunException.STALE_OBEJECT_EXCEPTION.getValue(), e, options);
		}
		catch (final GRDatabaseException e) {
			LOGGER.error("Error: ", e);
			throw new RDXException(
					DxEConstant.InstallTemplateException.GR_DATABASE_EXCEPTION.getValue(), e);
		}catch (final GREntityNotFoundException e){
			LOGGER.error("Error: ", e);
			throw new RDXException(
					DxEConstant.InstallTemplateException.GR_ENTITY_NOT_FOUND_EXCEPTION
							.getValue(), e);
		}
		// Database, lookup and stale version errors reach the caller as RDXException.
		return true;
	}
	
	/**
	 * Returns the direction name, such as ASC or DESC, of the first sort order only; any further
	 * orders are ignored. Returns null when the pageable has no sort.
	 */
	private String getOrderDirection(final Pageable pageable) {
		if (pageable.getSort() != null) {
			final Iterator<Sort.Order> iterator = pageable.getSort()
					.iterator();
			final Sort.Order order = iterator.next();
			return order.getDirection().name();
		}
		return null;
	}

	

	/**
	 * Same rule as getOrderDirection, but returns the property name of the first sort order, or
	 * null when there is no sort.
	 */
	private String getOrderProperty(final Pageable pageable) {
		if (pageable.getSort() != null) {
			final Iterator<Sort.Order> iterator = pageable.getSort()
					.iterator();
			final Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}


	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<VerificationRunViewDto> getListVerificationRun(
			final Pageable pageable) {
		// Direction and property are sent to the DAO query, so sorting happens in the database
		// before the in-memory filtering and paging below.
		final String orderDirection = getOrderDirection(pageable);
		String orderProperty = getOrderProperty(pageable);
		// Maps the column names used by the table to entity paths in the query. A name not listed
		// here is passed through unchanged, and a null property stays null.
		if ("plannedRun".equals(orderProperty)) {
			orderProperty = "rdxExperiment.displayName";
		} else if ("instrumentName".equals(orderProperty)) {
			orderProperty = "rdxExperiment.pgmName";
		} else if ("runStatus".equals(orderProperty)) {
			orderProperty = "rdxResults.status";
		} else if ("qCStatus".equals(orderProperty)) {
			orderProperty = "rdxResults.qcStatus";
		} else if ("results".equals(orderProperty)) {
			orderProperty = "rdxResults.resultsName";
		} else if ("analysisCompletion".equals(orderProperty)) {
			orderProperty = "rdxResults.endDatetimeStamp";
		} else if ("oneTouchCompletion".equals(orderProperty)) {
			orderProperty = "rdxExperiment.oneTouchEndTime";
		} else if ("pgmCompletion".equals(orderProperty)) {
			orderProperty = "rdxExperiment.updatedDate";
		} 


		final List<RdxExperimentLibraryprep> rdxExperimentSampleList = 	experimentLibraryprepDAO.getVerificationRuns(orderDirection, orderProperty);

		final List<VerificationRunViewDto> verificationRunViewDtoList = new ArrayList<VerificationRunViewDto>();

		for (final RdxExperimentLibraryprep rdxExperimentLibraryprep : rdxExperimentSampleList) {

			// Skip runs without PGM status, one touch status and results name
			String resultsName = rdxExperimentLibraryprep.getRdxResults()!=null?rdxExperimentLibraryprep.getRdxResults().getResultsName():null;
			// A run is dropped only when all three values are empty. A run with just a results
			// name, or just a one-touch status, is still listed.
			if (ValidationUtils.isNullOrEmptyString(rdxExperimentLibraryprep.getRdxExperiment().getPgmStatus()) && ValidationUtils.isNullOrEmptyString(rdxExperimentLibraryprep.getRdxExperiment().getOneTouchStatus()) && ValidationUtils.isNullOrEmptyString(resultsName)){
				continue;
			}


			final VerificationRunViewDto verificationRunViewDto = ObjectConversionUtil
					.convertToVerificationRunViewDto(
							rdxExperimentLibraryprep);

			// The current instrument status decides both the displayed status and, through
			// showResult, whether the row offers a link to open its results.
			final NameValueDto runStatus = dataServiceHelper
					.getCurrentInstrumentStatus(rdxExperimentLibraryprep);
			// CHECK IF OPEN RESULT LINK feature should be enabled or disable for run
			boolean showResult = ObjectConversionUtil.showResult(runStatus);
			verificationRunViewDto.setShowResult(showResult);

			verificationRunViewDto.setRunStatus(runStatus);

			verificationRunViewDtoList.add(verificationRunViewDto);

		}


		// The requested page is sliced from the kept runs. The reported total is the number of
		// rows kept after skipping.
		final int start = Math.min(pageable.getOffset(), verificationRunViewDtoList.size());
		// Example: with 25 kept rows, offset 20 and page size 10 give start 20 and end 25, a page
		// of 5 rows; offset 40 is clamped to 25, so the page is empty but the total stays 25.
		final int end = Math.min(start + pageable.getPageSize(), verificationRunViewDtoList.size());
		return new PageImpl<VerificationRunViewDto>(verificationRunViewDtoList.subList(start, end),
				pageable, verificationRunViewDtoList.size());
	}

	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getSequencingInfo(java.lang.Integer)
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SequenceKitInfoReportDto getSequencingInfo(final Integer resultId) {
		// Builds the sequencing section of a report; fields with no source data are left unset on
		// the DTO.
		final SequenceKitInfoReportDto sequenceKitInfoReportDto = new SequenceKitInfoReportDto();

		final RdxResults rdxResults = resultsDAO.loadResult(resultId);
		final RdxExperiment exp = rdxResults.getRdxExperiment();
		RdxExperimentchips chip=null;

		// Set Chip info
		if(!exp.getRdxExperimentchipses().isEmpty()){
			final Set<RdxExperimentchips> experimentChips = exp.getRdxExperimentchipses();
			if(experimentChips.iterator().hasNext()){
				chip=experimentChips.iterator().next();
			}
		}

		// The chip name shown comes from the assay's chip kit definition, not from the experiment
		// chip picked above.
		final RdxKitinfo chipkit = exp.getRdxAssay().getRdxKitinfoByChipkitId();
		if(chipkit!=null){
			sequenceKitInfoReportDto.setChip(chipkit.getName());	
		}

		// set sequencing kit info
		List<RdxExperimentkit> kitList = new ArrayList<RdxExperimentkit>();
		try {
			// A database error here is only logged, and the empty list leaves the kit, part number
			// and kit name unset.
			kitList = experimentDAO.getExperimentKitBykitAndId(exp.getId(), "SequencingKit");
		} catch (final GRDatabaseException e) {
			LOGGER.error("Error: ", e);
		}
		RdxExperimentkit kit = null;
		String partName = null;
		if(!kitList.isEmpty()){
			kit = kitList.get(0);
			partName = kit.getPartNumber();
		}
		if(partName!=null){
			// The kit name is found by going from the scanned part number to its kit part, then to
			// the kit info's name. With no sequencing kit or no part number, the lookup is
			// skipped.
			final RdxKitpart kitPart = kitPartDAO.getUniqKitPartByPartnumber(partName);
			if(kitPart!=null){
				sequenceKitInfoReportDto.setKitname(kitPart.getRdxKitinfo().getName());
			}
		}

		setTimeDetails(sequenceKitInfoReportDto, exp);

		// set operator info
		final PgmDetailDto pgmDetailDto = planRunService.getPgmDetails(rdxResults.getRdxExperiment().getId());
		sequenceKitInfoReportDto.setOperator(pgmDetailDto.getOperator());
		
		// set all sequence information - InstallTemplate specified
		ObjectConversionUtil.convertResultToSequenceKitInfoReportDto(sequenceKitInfoReportDto, chip, kit);

		return sequenceKitInfoReportDto;
	}

	/**
	 * Reads start and end times from the experiment's log, which is stored as a JSON object, and
	 * writes them to the DTO without their last colon-separated part.
	 */
	private void setTimeDetails(final SequenceKitInfoReportDto sequenceKitInfoReportDto, final RdxExperiment exp){
		final Gson gson = new Gson();
		// convert JSON string to Map
		final Map<String, String> objLogs = gson.fromJson(exp.getLog(), HashMap.class);
		if (objLogs != null) {
			if (objLogs.get(START_TIME) != null && !objLogs.get(START_TIME).equals(SPACE)) {
				String pgmStartDate = objLogs.get(START_TIME);
				// Cuts the value at its last colon, so a time ending in seconds such as 10:15:42
				// becomes 10:15.
				pgmStartDate = pgmStartDate.substring(0, pgmStartDate.lastIndexOf(COLLAN));
				sequenceKitInfoReportDto.setStartDate(pgmStartDate);
			}
			if (objLogs.get(END_TIME) != null && !objLogs.get(END_TIME).equals(SPACE)) {
				String pgmEndDate = objLogs.get(END_TIME);
				pgmEndDate = pgmEndDate.substring(0, pgmEndDate.lastIndexOf(COLLAN));
				sequenceKitInfoReportDto.setCompletionDate(pgmEndDate);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getTemplatePreparationInfo(java.lang.Integer)
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public TemplateKitInfoRerportDto getTemplatePreparationInfo(final Integer resultId) {
		// Builds the template preparation section from the experiment's templating kit and its
		// one-touch timing and operator.
		final TemplateKitInfoRerportDto templateKitInfoRerportDto = new TemplateKitInfoRerportDto();
		final RdxResults rdxResults = resultsDAO.loadResult(resultId);
		final RdxExperiment exp = rdxResults.getRdxExperiment();


		// set installation kit
		List<RdxExperimentkit> kitList = new ArrayList<RdxExperimentkit>();
		try {
			// Looks for the kit stored by executePlan under the templating kit type. A database
			// error is logged and treated as no kit.
			kitList = experimentDAO.getExperimentKitBykitAndId(exp.getId(), "TemplatingKit");
		} catch (final GRDatabaseException e) {
			LOGGER.error("Error: ", e);
		}
		RdxExperimentkit kit = null;
		String partName = null;
		if(!kitList.isEmpty()){
			kit = kitList.get(0);
			partName = kit.getPartNumber();
		}
		// The lookup runs even when no kit was found, in which case the part number passed is
		// null. The kit name is set only if a kit part comes back.
		final RdxKitpart kitPart = kitPartDAO.getUniqKitPartByPartnumber(partName);
		if(kitPart!=null){
			templateKitInfoRerportDto.setKitname(kitPart.getRdxKitinfo().getName());
		}
		
		// start / end date
		if(exp.getOneTouchStartTime()!=null){
			// One-touch start and end times are formatted only when present; a missing time leaves
			// that field unset.
			templateKitInfoRerportDto.setStartdate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(exp.getOneTouchStartTime()));
		}
		if(exp.getOneTouchEndTime()!=null){
			templateKitInfoRerportDto.setEnddate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(exp.getOneTouchEndTime()));
		}
		

		// set operator info
		templateKitInfoRerportDto.setOperator(exp.getOneTouchOperator());
		
		// set all installation information - InstallTemplate specified
		ObjectConversionUtil.convertResultToTemplateKitInfoRerportDto(templateKitInfoRerportDto, kit);


		return templateKitInfoRerportDto;
	}
	
	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getSignOffDetails(java.lang.Integer)
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public SignOffReportDto getSignOffDetails(final Integer resultId) {

		// Returns null unless the results exist and are marked signed off. Otherwise the first
		// sign-off row for the results is converted; if there is none, null is passed to the
		// converter.
		final RdxResults rdxResults = resultsDAO.loadResult(resultId);
		SignOffReportDto signOffReportDto = null;
		if ((rdxResults != null) && rdxResults.isIsSignedOff()) {
			RdxSignOff rdxSignOff = null;
			List<RdxSignOff> list = null;
			try {
				list = signOffDAO.getByResultId(resultId);
			} catch (final GRDatabaseException e) {
				LOGGER.error("Error: ", e);
			}
			if (!list.isEmpty()) {
				rdxSignOff = list.get(0);
			}
			signOffReportDto = ObjectConversionUtil.convertRdxSignoffEntityToSignOffReportDto(rdxSignOff);
		}
		return signOffReportDto;
	}
	
	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getInstrumentInformation(java.lang.Integer)
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public InstrumentInformationDto getInstrumentInformation(final Integer resultId) {
		
		// All rig result rows for the results, one or two as written by createPlanRun, are
		// converted together into one instrument information DTO.
		final List<RdxRigresults> rdxRigresults = rigResultDAO.getRigByResultId(resultId);
		return ObjectConversionUtil.convertToInstrumentInformationReportDto(rdxRigresults);
		
	}

	/**
	 * Not read-only because a results row that has no name is given a default one and saved.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public ReportDetailsDto getReportDetails(final Integer resultId) {
		final ReportDetailsDto reportDetailsDto = new ReportDetailsDto();
		final RdxResults rdxResults = resultsDAO.loadResult(resultId);

		// prepare report name
		String reportName = rdxResults.getResultsName();
		// A missing or empty results name becomes "PQ Report " plus the results id, for example
		// "PQ Report 42". It is saved so that later calls and the verification run list show the
		// same name.
		if ((reportName == null) || "".equals(reportName)) {
			final String id = rdxResults.getId().toString();
			final String report = "PQ Report ";
			reportName = report.concat(id);

			rdxResults.setResultsName(reportName);
			try {
				resultsDAO.saveOrUpdate(rdxResults);
			} catch (final GRDatabaseException e) {
				LOGGER.error("Error: ", e);
			}

		}

		// Sign-off is offered only when the analysis status equals COMPLETED, ignoring case, and
		// the QC status is present and true. A null QC status is checked first so the Boolean is
		// never unboxed when null.
		if(DxConstants.AnalysisStatus.COMPLETED.getValue().equalsIgnoreCase(rdxResults.getAnalysisStatus()) && null!=rdxResults.isQcStatus() && rdxResults.isQcStatus()){
			reportDetailsDto.setShowSignOff(true);
		}

		// set isSignDoff
		reportDetailsDto.setSignoff(rdxResults.isIsSignedOff());
		reportDetailsDto.setAssayId(rdxResults.getRdxExperiment().getRdxAssay().getId());
		reportDetailsDto.setVerificationTemplateName(rdxResults.getRdxExperiment().getRdxAssay().getAssayDisplayedName());
		reportDetailsDto.setReportName(reportName);
		// Whether the current user may sign off is worked out separately from whether sign-off is
		// shown, so the page can show the action but disable it.
		final boolean canSignoff = canUserSignOff();
		reportDetailsDto.setCanSignoff(canSignoff);
		reportDetailsDto.setShowTemplatePrep(!rdxResults.getRdxExperiment().getRdxAssay().getRdxTemplateTypes().getValue().equals(DxConstants.TEMPLATE_TYPES.INSTALL_PGM.getValue()));
		return reportDetailsDto;
	}

	// a current user holding the operator role cannot sign off
	private boolean canUserSignOff() {
		// Starts at false, so a user with no roles, or a user whose lookup fails, cannot sign off.
		// A non-operator role sets it to true, but finding an operator role in any position forces
		// false and stops the loop.
		final String userID = utilService.getUserId();
		boolean signoff = false;
		try {
			final User user = userDAO.getUserById(userID);
			final Set<Role> roles = user.getRoleSet();
			for (final Role role : roles) {
				if (role.getRoleName().equalsIgnoreCase(DxConstants.USER_ROLE.OPERATOR.getValue())) {
					signoff = false;
					break;
				}
				else {
					signoff = true;
				}
			}
		} catch (GRDatabaseException | GREntityNotFoundException e) {
			LOGGER.error("ERROR: ", e);
		}
		return signoff;
	}
	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getAnalysisInfo(java.lang.Integer)
	 */
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AnalysisDto getAnalysisInfo(final Integer resultId) {
		// The operator is shown as "Auto" only when the results have rig result rows; otherwise it
		// is left unset.
		final AnalysisDto analysisDto = new AnalysisDto();
		final RdxResults rdxResults = resultsDAO.loadResult(resultId);
		if(!rdxResults.getRdxRigresultses().isEmpty()){
			analysisDto.setOperator("Auto");
		}
		
		final Set<RdxExperimentLibraryprep> rdxExperimentLibrarypreps = rdxResults.getRdxExperimentLibrarypreps();
		// Uses whichever library prep the set's iterator yields first, and reads the date from its
		// analysis.
		final RdxExperimentLibraryprep rdxExperimentLibraryprep = rdxExperimentLibrarypreps.iterator().next();
		
		final Analysis analysis = rdxExperimentLibraryprep.getAnalysis();
		// The completion date takes priority; the failure date is used only when there is no
		// completion date. If neither exists, the date stays unset.
		if (analysis.getCompletedOn() != null) {
			analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getCompletedOn()));
		} else if (analysis.getFailedOn() != null) {
			analysisDto.setDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getFailedOn()));
		}
		return analysisDto;
	}
	
	/**
	 * Formats the date in the instrument date style. Returns an empty string when the date is null
	 * or the formatter throws; the error is logged, not rethrown.
	 */
	public String getDateString(Date date) {
		String dateStr = "";
		if(date != null) {
			try {
				dateStr = DateFormater.formatIntrumentDate(date);
			} catch (Exception e) {
				LOGGER.error("Failed to format date ", e);
			}
		}
		return dateStr;
	}
	
	

	/* (non-Javadoc)
	 * @see com.taldetec.dx.ionreporter.ir.services.InstallTemplateService#getRunTemplateQc(java.lang.Integer)
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<RuntemplateqcReportDto> getRunTemplateQc(final Integer resultId) {
		
		// Builds at most two entries, first the PGM install control and then the system install
		// control. Each is added only when the conversion gave it a name, which is how a control
		// with no matching QC data is left out.
		List<RuntemplateqcReportDto> runtemplateqcReportDtoList = new ArrayList<RuntemplateqcReportDto>();
		RuntemplateqcReportDto runtemplateqcReportDto = getControlList(resultId,DxConstants.CONTROLS.ION_DX_PGM_INSTALL_CONTROL.getValue());
		if(runtemplateqcReportDto.getName() != null) {
			runtemplateqcReportDtoList.add(runtemplateqcReportDto);
		}
		
		runtemplateqcReportDto = getControlList(resultId,DxConstants.CONTROLS.ION_DX_SYSTEM_INSTALL_CONTROL.getValue());
		if(runtemplateqcReportDto.getName() != null) {
			runtemplateqcReportDtoList.add(runtemplateqcReportDto);
		}
		
		return runtemplateqcReportDtoList;
	}
	
	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public RuntemplateqcReportDto getControlList(Integer resultId, final String controlName) {

		// Builds the QC report for one named internal control of the given results.
		final RdxResults rdxResults = resultsDAO.loadResult(resultId);
		final List<RdxInternalcontrol> ics = internalControlDAO.getInternalControlByUniqueName(controlName);
		// Stays 0 when no internal control has this unique name; that id is then passed to the
		// conversion as is. With several matches, only the first one returned is used.
		Integer internalControlId = 0;
		if(!ics.isEmpty()){
			final RdxInternalcontrol rdxInternalcontrol = ics.iterator().next();
			internalControlId = rdxInternalcontrol.getId();
		}

		final Set<RdxResultsqc> qcs = rdxResults.getRdxResultsqcs();
		
		// The conversion picks this control's entries out of all the results' QC rows using the
		// control id.
		final RuntemplateqcReportDto runtemplateqcReportDto = ObjectConversionUtil.convertToRunTemplateQcs(qcs, internalControlId);
		
		final Comparator<InternalControlReportDto> comparator = new Comparator<InternalControlReportDto>() {
			@Override
			public int compare(final InternalControlReportDto metricsDto1, final InternalControlReportDto metricsDto2) {
				// Orders metrics by name in natural String order, so uppercase letters sort before
				// lowercase and "Z" comes before "a".
				return metricsDto1.getMetricName().compareTo(metricsDto2.getMetricName());
			}
		};
		
		final List<InternalControlReportDto> internalControlList = runtemplateqcReportDto.getInternalControlList();
		if(internalControlList != null) {
			// Sorts the DTO's own list in place, so the returned DTO carries the ordered metrics.
			// A null list is left as it is.
			Collections.sort(internalControlList, comparator);
		}
		
		return runtemplateqcReportDto;
	}

	
}
