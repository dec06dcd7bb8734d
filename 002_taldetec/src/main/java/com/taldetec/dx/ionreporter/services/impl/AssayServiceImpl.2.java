package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.SettingsService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDetailDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.FlowsDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.KitDto;
import com.taldetec.dx.ionreporter.ir.services.model.QcDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.services.SearchEngine;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SearchResults;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.FlowsDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxFlows;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("assayService")
public class AssayServiceImpl implements AssayService {


	
	private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());
	
	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	KitInfoDAO kitInfoDAO;

	@Autowired
	private SearchEngine searchEngine;

	@Autowired
	private UtilService utilService;

	@Autowired
	private RdxReferenceFileDAO rdxReferenceFileDAO;

	@Autowired
	private FlowsDAO flowsDAO;

	
	@Autowired
	private SettingsService settingsService;
	
	@Value("${application.mode}")
	private String serverMode;
	
	
	
	public List<AssayDetailDto> getAssays(Long[] ids) {
		LOGGER.error( assayDAO.getList(RdxAssay.class,new HashMap(), new Criterion[]{}));
		return null;
	}

	public String getAssayImportFormatFile() {
		return null;
	}

	
	public List<String> getMasterData(String fieldName) {
		return null;
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<AssayDetailDto> searchAssay(Map<String, Object> map, Pageable pageable) throws RDXException {
		// This writes into the caller's map and overwrites any templateTypes value it already
		// held, so every search is limited to CUSTOM templates.
		map.put("templateTypes", Constants.TemplateType.CUSTOM.getValue());
		List<AssayDetailDto> rdxAssayDtos = new ArrayList<AssayDetailDto>();
		try {
			SearchResults searchResults = searchEngine.performSearch(map, RdxAssay.class, pageable);
			// When no searchables come back, the page is empty but still carries the count
			// reported by the search engine.
			if (searchResults.getSearchables() != null) {
				@SuppressWarnings("unchecked")
				List<RdxAssay> assayList = (List<RdxAssay>) searchResults.getSearchables();
				for (RdxAssay assay : assayList) {
					AssayDetailDto assayDto = ObjectConversionUtil.convertToRdxAssayDto(assay);

					setReferenceFileExternalNames(assayDto, assay);
					rdxAssayDtos.add(assayDto);
				}
			}
			// The page total comes from the search count, not from the size of this page's list.
			return new PageImpl<AssayDetailDto>(rdxAssayDtos, pageable, searchResults.getCount());
		} catch (ParseException e) {
			LOGGER.error("ParseException While searching assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.SERACH_PARSE_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error While searching assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<AssayDetailDto> getAssayList(Map<String, Object> map, Pageable pageable) throws RDXException {
		List<AssayDetailDto> rdxAssayDtos = new ArrayList<AssayDetailDto>();

		// This is a zero-based row offset; for example, page 2 with size 20 starts at row 40.
		int firstResult = pageable.getPageNumber() * pageable.getPageSize();
		int pageSize = pageable.getPageSize();
		String orderProperty = getOrderProperty(pageable);
		String orderDirection = getOrderDirection(pageable);

		String assayName = (String) map.get("assayName");

		List<RdxAssay> assayList = null;
		long assayListCount = 0;

		// Sorting by "state" is mapped to the nested state value property, so the DAO orders by
		// the state's value.
		if ("state".equals(orderProperty))
			orderProperty = "rdxAllowedState.value";

		String assayDisplayName = assayName == null ? "" : assayName;
		// Without a sort the order falls back to "id" ascending, and a missing name becomes "" for
		// the DAO filter.
		String orderProp = orderProperty == null ? "id" : orderProperty;
		String orderDir = orderDirection == null ? "asc" : orderDirection;

		// Users with this permission get the unfiltered list. Others get the DAO variants that
		// take the DRAFT state. The list and the count use the same filter, so the page total
		// matches the rows returned.
		if (utilService.hasPermission("View Draft Assay")) {
			assayList = assayDAO.getAssayList(assayDisplayName, firstResult, pageSize, orderProp, orderDir);
			assayListCount = assayDAO.getAssayListCount(assayDisplayName);
		} else {
			assayList = assayDAO.getAssayList(assayDisplayName, firstResult, pageSize, orderProp, orderDir,
					DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
			assayListCount = assayDAO.getAssayListCount(assayDisplayName,
					DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue());
		}
		// The server mode is read again on every call and replaces the value injected from
		// application.mode.
		serverMode=utilService.getServerMode();
		for (RdxAssay assay : assayList) {
			AssayDetailDto assayDto = ObjectConversionUtil.convertToRdxAssayDto(assay);

			setReferenceFileExternalNames(assayDto, assay);

			
			//Copying an assay is not allowed for operators or in DX mode
			String role=settingsService.getCurrentUserRole();
			// Copying is disabled for operators and in DX mode, and enabled in every other case.
			if(DxConstants.USER_ROLE.OPERATOR.getValue().equals(role) || DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode))						
			{
				assayDto.setCopyAllowed(false);
			}
			else
				assayDto.setCopyAllowed(true);
			
			
			// These flags are only ever set to true here. Without the permission, the flag keeps
			// whatever value the converted DTO already has.
			if (utilService.hasPermission("Obsolute Assay")) {
				assayDto.setCanObsolute(true);
			}
			if(utilService.hasPermission("Export Assay Permission"))
			{
				assayDto.setCanExport(true);
			}
			rdxAssayDtos.add(assayDto);
		}

		return new PageImpl<AssayDetailDto>(rdxAssayDtos, pageable, assayListCount);
	}

	private String getOrderProperty(Pageable pageable) {
		// Only the first sort order is used; any further orders are ignored.
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getProperty();
		}
		return null;
	}

	private String getOrderDirection(Pageable pageable) {
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			return order.getDirection().name();
		}
		return null;
	}

	private void validateAssayStateTransition(RdxAssay assay, String finalState) throws RDXException {
		// Moving to OBSOLETE also needs the "View Draft Assay" permission. This check runs before
		// the order check, so a caller without it gets the permission error even when the
		// transition itself would be invalid.
		if(finalState.equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.OBSOLETE.getValue())){
			if(!utilService.hasPermission("View Draft Assay")){
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_STATE_PERMISSION_EXCEPTION.getValue(), null);
			}
		}
		DxConstants.ASSAY_ALLOWED_STATE startState = DxConstants.ASSAY_ALLOWED_STATE.getKey(assay
				.getRdxAllowedState().getValue());
		DxConstants.ASSAY_ALLOWED_STATE endState = DxConstants.ASSAY_ALLOWED_STATE.getKey(finalState);
		// A transition is accepted only when both states are known and the target comes strictly
		// later than the current state in the declaration order of ASSAY_ALLOWED_STATE. The same
		// state or a backward move is rejected, so reordering the enum constants changes which
		// transitions are allowed.
		if (endState == null || startState == null || endState.equals(startState)
				|| endState.compareTo(startState) <= 0) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_STATE_VALIDATION_EXCEPTION.getValue(), null);
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public boolean updateAssayState(AssayStateDto assayStatusDto) throws RDXException {
		try {
			RDXValidator<AssayStateDto> rdxValidator = RDXValidator
					.getDefaultValidator(AssayStateDto.class);
			// The DTO is validated before any lookup, so an invalid request touches no entity.
			rdxValidator.validate(assayStatusDto);

			Integer id = assayStatusDto.getId();
			String state = assayStatusDto.getState();

			RdxAllowedState allowedState = (RdxAllowedState) assayDAO
					.getById(RdxAllowedState.class, state);
			RdxAssay assay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);

			// The transition is checked against the assay's stored state before the new state is
			// assigned. A rejected transition therefore never reaches update.
			validateAssayStateTransition(assay, state);

			assay.setRdxAllowedState(allowedState);
			assayDAO.update(assay);
			return true;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Exception Error while saving assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}


	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<KitDto> getKits(String type) throws RDXException {
		try {
			List<RdxKitinfo> rdxKitinfos = kitInfoDAO.getKitInfoByType(type);
			List<KitDto> kitDtos = new ArrayList<KitDto>();
			for (RdxKitinfo rdxKitinfo : rdxKitinfos) {
				KitDto kitDto = ObjectConversionUtil.convertToKitDto(rdxKitinfo);
				kitDtos.add(kitDto);
			}
			return kitDtos;
		} catch (Exception e) {
			LOGGER.error("Error while getting Kit. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}

	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Integer getFlow() throws RDXException {
		try {
			List<RdxAssay> assays = assayDAO.getTemplateByType(Constants.TemplateType.IONDX.getValue());
			// Validate.notNull and Validate.notEmpty throw IllegalArgumentException on a null or
			// empty list, which the generic catch maps to GENERIC_EXCEPTION. Otherwise only the
			// first template's flows are returned.
			Validate.notNull(assays);
			Validate.notEmpty(assays);
			RdxAssay rdxAssay = assays.get(0);
			return rdxAssay.getFlows();
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public FlowsDto getFlows(String sequencingKitId, String sequencyingChipKitId, String templateSize)
			throws RDXException {

		LOGGER.debug("Inside getFlows. Sequencing Kit Id : " + sequencingKitId + " Sequencing Kit Chip Id : "
				+ sequencyingChipKitId + " Template Size : " + templateSize);

		// The DTO echoes the request values, so callers get them back along with the flows.
		FlowsDto flowsDto = new FlowsDto();
		flowsDto.setSequencingKitId(sequencingKitId);
		flowsDto.setSequencyingChipKitId(sequencyingChipKitId);
		flowsDto.setTemplateSize(templateSize);

		try {
			// All three inputs must be integer strings before Integer.parseInt runs. Each failure
			// throws GET_FLOW_EXCEPTION, and the generic catch below rewraps it as
			// GENERIC_EXCEPTION.
			if (!ValidationUtils.isIntegerValue(sequencingKitId)) {
				LOGGER.error("Invalid Sequencing Kit Id : " + sequencingKitId);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}
			
			if (!ValidationUtils.isIntegerValue(sequencyingChipKitId)) {
				LOGGER.error("Invalid Sequencing Kit Chip Id : " + sequencyingChipKitId);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}
			
			if (!ValidationUtils.isIntegerValue(templateSize)) {
				LOGGER.error("Invalid Template Size : " + templateSize);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), null);
			}

			RdxFlows rdxFlows = flowsDAO.getFlows(Integer.parseInt(sequencingKitId),
					Integer.parseInt(sequencyingChipKitId), Integer.parseInt(templateSize));

			// A missing row and a row with null flows are treated the same way.
			if (rdxFlows != null && rdxFlows.getFlows() != null) {
				flowsDto.setFlows(rdxFlows.getFlows().toString());
				LOGGER.info("Flows found with this criteria. Sequencing Kit Id : " + sequencingKitId
						+ " Sequencing Kit Chip Id : " + sequencyingChipKitId + " Template Size : " + templateSize
						+ " Flows : " + rdxFlows.getFlows().toString());
			} else {
				LOGGER.info("No flows found with this criteria. Sequencing Kit Id : " + sequencingKitId
						+ " Sequencing Kit Chip Id : " + sequencyingChipKitId + " Template Size : " + templateSize);
				// With no match, flows defaults to "500", stored as a string like the value found
				// above.
				flowsDto.setFlows("500");
				LOGGER.info("Setting default flows:500");
			}
			return flowsDto;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_FLOW_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting Flows. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayDto getAssayDetails(Integer id) throws RDXException {
		AssayDto assayDto = new AssayDto();
		try {
			RdxAssay assay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
			// Basic conversion runs first, and then the assay parameters are applied to the
			// resulting DTO, so this order decides which values end up in the result.
			assayDto = ObjectConversionUtil.convertToAssayDto(assay, rdxReferenceFileDAO);
			assayDto = ObjectConversionUtil.setAssayParametersToAssayDto(assay, assayDto);
			return assayDto;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting assay. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_ASSAY_DETAILS_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting assay. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<ReferencegenomeDto> getReferenceGenomes() throws RDXException {
		try {
			List<ReferencegenomeDto> referencegenomeDtos = new ArrayList<ReferencegenomeDto>();
			List<ReferenceFile> referencegenomes = rdxReferenceFileDAO.getReferences();
			for (ReferenceFile referenceFile : referencegenomes) {
				ReferencegenomeDto referencegenomeDto = new ReferencegenomeDto();
				// The reference file id is exposed as a string.
				referencegenomeDto.setId(referenceFile.getReferenceFileId().toString());
				referencegenomeDto.setName(referenceFile.getName());
				referencegenomeDtos.add(referencegenomeDto);
			}
			return referencegenomeDtos;
		} catch (HibernateException e) {
			LOGGER.error("HibernateException while getting list of reference genome. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_REFERENCE_GENOMES.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting list of reference genome. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public AssayDetailDto createReanalysisAssay(AssayDetailDto assayDto) throws RDXException {
		RdxAssay assay = null;
		try {
			assay = (RdxAssay) assayDAO.getById(RdxAssay.class, assayDto.getId());
			assayDAO.create(assay);

			List<QcDto> qcs = assayDto.getRunTemplateQc();
			Set<RdxRuntemplateqc> templateQcs = new HashSet<RdxRuntemplateqc>();
			// Each QC type is loaded by its numeric id. A non-numeric qcTypeId makes
			// Integer.valueOf throw before any QC row is built.
			for (QcDto qc : qcs) {
				RdxQctype qcType = (RdxQctype) assayDAO.getById(RdxQctype.class, Integer.valueOf(qc.getQcTypeId()));
				// Each new QC row takes the threshold from the request and -1d as its last
				// constructor value.
				RdxRuntemplateqc templateQc = new RdxRuntemplateqc(qcType, assay, qc.getThreshold(), -1d);
				templateQcs.add(templateQc);
			}
			// The QC rows are saved together, only after every QC type lookup has succeeded.
			assayDAO.create(templateQcs);

			// The returned DTO is built from the assay entity, not from the incoming DTO.
			return ObjectConversionUtil.convertToRdxAssayDto(assay);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("Exception Error while saving assay ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ControlDto getControl(Integer id) {
		try {
		List<RdxAssay> assay = null;
		
		assay  = assayDAO.getAssayByID(id);
		
		// Only the first assay in the result is used; a null or empty result is reported as
		// GENERIC_EXCEPTION.
		Validate.notNull(assay);
		Validate.notEmpty(assay);
		return ObjectConversionUtil.convertToControDto(assay.get(0).getRdxInternalcontrol());
		}
		catch(GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (Exception e) {
			LOGGER.error("Error while getting list of assays. {}", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
	}

	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Page<InstallTemplateDto> getInstallTemplates(Pageable pageable) {
		// The rows for the page and the total count come from two separate DAO calls.
		List<RdxAssay> rdxAssays = assayDAO.getInstallTemplate(pageable);
		List<InstallTemplateDto> templateDtos = new ArrayList<InstallTemplateDto>();
		for (RdxAssay rdxAssay : rdxAssays) {
			InstallTemplateDto templateDto = ObjectConversionUtil.convertToInstallTemplateDto(rdxAssay);
			templateDtos.add(templateDto);
		}
		Long count = assayDAO.getInstallTemplateCount();
		return new PageImpl<InstallTemplateDto>(templateDtos, pageable, count);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<AssayDto> getReanalysisAssayByID(Integer assayId) {
		try {
		// Every reanalysis assay linked to assayId is converted, with reference names resolved
		// through rdxReferenceFileDAO.
		List<RdxAssay> assayList = assayDAO.getReanalysisAssayByAssayId(assayId);
		List<AssayDto> assayDtoList = new ArrayList<>();
		for(RdxAssay rdxAssay : assayList) {
			assayDtoList.add(ObjectConversionUtil.convertToAssayDto(rdxAssay, rdxReferenceFileDAO));
		}
		return assayDtoList;
		}
		catch(GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ",e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}
}
