package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayRefFileMappingDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxKitinfoControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RunTemplateQcsDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxKitinfoControl;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceFileDAO;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

	private final static Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private RunTemplateQcsDAO runTemplateQcsDAO;

	@Autowired
	private ReferenceFileDAO referenceFileDAO;

	@Autowired
	private RdxChevronProcessTabDAO rdxChevronProcessTabDAO;

	@Autowired
	private RdxKitinfoControlDAO rdxKitinfoControlDAO;

	@Autowired
	private RdxAssayControlDAO rdxAssayControlDAO;

	@Autowired
	private RdxAssayRefFileMappingDAO rdxAssayRefFileMappingDAO;


	private Map<String, List<RuntemplateqcDto>> mapQcAndControls(
			Set<RdxRuntemplateqc> rdxRuntemplateqcsList, List<Integer> controlsIds) {
		Map<String, List<RuntemplateqcDto>> internalControlMap = new HashMap<String, List<RuntemplateqcDto>>();
		for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcsList) {
			RdxInternalcontrol rdxInternalcontrol = rdxRuntemplateqc.getRdxInternalcontrol();
			// Only QCs whose internal control is among the allowed control ids are kept; QCs with
			// no internal control are skipped.
			if (rdxInternalcontrol != null && controlsIds.contains(rdxInternalcontrol.getId())) {
				String name = rdxRuntemplateqc.getRdxInternalcontrol().getName();
				List<RuntemplateqcDto> runtemplateqcDtos = internalControlMap.get(name);
				if (runtemplateqcDtos == null) {
					runtemplateqcDtos = new ArrayList<RuntemplateqcDto>();
					internalControlMap.put(name, runtemplateqcDtos);
				}
				runtemplateqcDtos.add(ObjectConversionUtil.converToRuntemplateqcDto(rdxRuntemplateqc));
				// Sorting after every add keeps each list ordered by RuntemplateqcDto's natural
				// order at all times, at the cost of one sort per element.
				Collections.sort(runtemplateqcDtos);
			}
		}
		return internalControlMap;

	}

	private List<Integer> populateControlsBasedOnKit(Integer controlKitId, Integer templatekitId,
			Integer sequenceKit, RdxKitinfo kitInfo) {
		List<Integer> controlsIds = new ArrayList<Integer>();
		if (controlKitId != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(controlKitId);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		if (templatekitId != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(templatekitId);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		if (sequenceKit != null) {
			List<RdxKitinfoControl> controls = rdxKitinfoControlDAO.getControlsList(sequenceKit);
			for (RdxKitinfoControl control : controls) {
				controlsIds.add(control.getRdxInternalcontrol().getId());
			}
		}
		// The kit's own controls are added when any one of the three kit ids is null, so ids can
		// repeat in the result; callers only use contains(), so duplicates are harmless.
		if (null == controlKitId || null == templatekitId || null == sequenceKit) {
			if (kitInfo != null) {
				for (RdxKitinfoControl rdxKitInfoControl : kitInfo.getRdxKitinfoControls()) {
					controlsIds.add(rdxKitInfoControl.getRdxInternalcontrol().getId());
				}
			}
		}
		return controlsIds;
	}

	private List<CosmicQcDto> getCosmicQCs(final String libraryType,
			final List<String> allowedCosmicTypes, final Set<RdxAssayCustomQc> assayCustomQcs) {

		List<CosmicQcDto> cosmicQcDtos = new ArrayList<CosmicQcDto>();
		for (RdxAssayCustomQc rdxAssayCustomQc : assayCustomQcs) {
			// Both the cosmic type and the library type must match. libraryType must not be null,
			// and every custom QC must have a cosmic type and an internal control, or this throws
			// NullPointerException.
			if (allowedCosmicTypes.contains(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue())
					&& libraryType.equals(rdxAssayCustomQc.getLibType())) {
				CosmicQcDto cosmicQcDto = new CosmicQcDto();
				cosmicQcDto.setMinValue(rdxAssayCustomQc.getMinValue());
				cosmicQcDto.setMaxValue(rdxAssayCustomQc.getMaxValue());
				cosmicQcDto.setCosmicName(rdxAssayCustomQc.getCosmicQcName());
				cosmicQcDto.setCosmicUniqueName(rdxAssayCustomQc.getUniqueName());
				cosmicQcDto.setDataType(rdxAssayCustomQc.getDataType());
				cosmicQcDto.setCosmicType(rdxAssayCustomQc.getRdxAllowedCosmicType().getValue());
				cosmicQcDto.setLibType(rdxAssayCustomQc.getLibType());
				cosmicQcDto.setInternalControlId(rdxAssayCustomQc.getRdxInternalcontrol().getId());
				cosmicQcDtos.add(cosmicQcDto);
			}
		}
		return cosmicQcDtos;
	}

	/**
	 * @param rdxAssay
	 * @return true, if assay is not newly created
	 */
	private boolean isEditAssay(final RdxAssay rdxAssay) {
		boolean isEdit = false;
		if (rdxAssay.getRdxAssay() != null) {
			isEdit = true;
		}
		return isEdit;
	}

	private RdxAssay convertToAssay(final AssayDto assayDto) throws Exception {

		Integer assayId  = assayDto.getId();

		RdxAssay rdxAssay = null;

		// The reanalysis flag must be non-null, since unboxing it here would throw
		// NullPointerException.
		boolean isCreateReanalysisAssay = assayDto.getAssaySaveDto().getIsCreateReanalysisAssay();

		String processType = null;

		if (isCreateReanalysisAssay) {
			rdxAssay = this.getReanalysisAssay(assayId);
			processType = DxConstants.ChevronAssayProcessType.REANALYZE.getValue();
		} else {
			rdxAssay = this.getAssay(assayId, assayDto.getIsCopyAssay()) ;
			processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
		}

		// Each module is filled from its DTO only when the workflow's chevron tabs for this
		// process type include it; modules not applicable keep whatever the loaded assay already
		// holds.
		String workFlowId = rdxAssay.getIr40Workflow().getId();
		List<RdxChevronProcessTab> rdxChevronProcessTabs = rdxChevronProcessTabDAO.getProcessTabsByWorkflowId(workFlowId, processType);


		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PANEL.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePanel(rdxAssay, assayDto.getPanelDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.REAGENT.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateReagent(rdxAssay, assayDto.getReagentDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.CONTROLS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateControls(rdxAssay, assayDto.getControlDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.QC.getValue(), processType, rdxChevronProcessTabDAO)) {
			// QC criteria come from both the checked controls and the standalone QC map, so
			// controls must be populated from the same control DTO.
			this.populateQC(rdxAssay, getAllQcs(assayDto.getControlDto(), assayDto.getQcDto()));
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PRESETS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePresets(rdxAssay, assayDto.getPresetDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PARAMETERS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateParameters(rdxAssay, assayDto.getAssayParameterDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.PLUGINS.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populatePlugins(rdxAssay, assayDto.getPluginsDto());
		}

		if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs, DxConstants.ChevronModule.CNV.getValue(), processType, rdxChevronProcessTabDAO)) {
			this.populateCnv(rdxAssay, assayDto.getAssayCnvBaselineDto());
		}

		this.populateAssaySave(rdxAssay, assayDto.getAssaySaveDto());

		List<ReferenceFileDto> primerFileList = assayDto.getMetagenomicsPrimers();

		// Only the first primer file is used; the list itself must not be null.
		if(!primerFileList.isEmpty() && primerFileList.get(0) != null && primerFileList.get(0).getId() != null) {
			ReferenceFile referenceFilePrimer = referenceFileDAO.getReferenceFileById(primerFileList.get(0).getId());
			rdxAssay.setPrimerFile(referenceFilePrimer);
		}

		// The old reference-library mappings are deleted from the database only when editing and
		// the loaded assay already has some; if the DTO carries no new library, the assay keeps
		// its old in-memory set even though its rows were deleted.
		if(this.isEditAssay(rdxAssay)) {
			if(rdxAssay.getRdxAssayRefLibMappingList() != null && !rdxAssay.getRdxAssayRefLibMappingList().isEmpty()) {
				this.rdxAssayRefFileMappingDAO.deleteReferencedFilesByAssayId(rdxAssay.getId());
			}
		}
		if(assayDto.getMetagenomicsRefLib() != null && !assayDto.getMetagenomicsRefLib().isEmpty()) {
			Set<RdxAssayRefLibMapping> mappingSet = ObjectConversionUtil.convertToAssayRefLibMapping(assayDto.getMetagenomicsRefLib(), rdxAssay);
			rdxAssay.setRdxAssayRefLibMappingList(mappingSet);
		}

		if(null!=assayDto.getLabel()){
			RdxLabel rdxLabel=new RdxLabel();
			rdxLabel.setLabel(assayDto.getLabel());
			rdxAssay.setRdxLabel(rdxLabel);
		}

		this.populateMiscellaneous(rdxAssay);

		// A new assay (no parent yet) that is not a copy gets the source assay, identified by the
		// DTO id, as its parent. This must run after populateMiscellaneous and after the
		// isEditAssay checks above, because setting the parent turns isEditAssay true.
		if (!this.isEditAssay(rdxAssay) && !assayDto.getIsCopyAssay()) {
			RdxAssay parentAssay = new RdxAssay();
			parentAssay.setId(assayId);
			rdxAssay.setRdxAssay(parentAssay);
		}

		// A copy takes over the parent of the source assay instead of pointing at the source
		// itself, so copies of copies stay attached to the same parent.
		if (assayDto.getIsCopyAssay()) {
			RdxAssay rdxAssayEntity = (RdxAssay) assayDAO.getById(RdxAssay.class, assayId);
			rdxAssay.setRdxAssay(rdxAssayEntity.getRdxAssay());
		}

		return rdxAssay;
	}

	private void populateCnv(final RdxAssay rdxAssay,
			final AssayCnvBaselineDto assayCnvBaselineDto) {
		ObjectConversionUtil.populateAssayFromCnvBaselineDto(rdxAssay, assayCnvBaselineDto);
	}

	private void populatePanel(final RdxAssay rdxAssay, final PanelDto panelDto) throws RDXException {
		ObjectConversionUtil.populateAssayFromPanelDto(rdxAssay, panelDto);
	}

	private void populateReagent(final RdxAssay rdxAssay, final ReagentDto reagentDto) throws RDXException {
		ObjectConversionUtil.populateAssayFromReagentDto(rdxAssay, reagentDto);
	}

	private void populateControls(final RdxAssay rdxAssay, final QCControlDto qcControlDto) {
		List<AssayControlDto> assayControlDtos = qcControlDto.getAssayControlDtos();
		Set<RdxAssayCustomQc> rdxAssayCustomQcs = new HashSet<RdxAssayCustomQc>();
		Set<RdxAssayControl> rdxAssayControlSet = new HashSet<RdxAssayControl>();
		Set<Integer> assayControlIds =  new HashSet<Integer>() ;

		RdxAssayCustomQc rdxAssayCustomQc = null;
		if(assayControlDtos != null) {
			for (AssayControlDto assayControlDto : assayControlDtos) {
				RdxAssayControl rdxAssayControl = populateInternalControls(assayControlDto, rdxAssay);
				if(rdxAssayControl !=null){
					rdxAssayControlSet.add(rdxAssayControl);
					assayControlIds.add(rdxAssayControl.getRdxInternalcontrol().getId());
				}
				// Custom cosmic QCs are built only for new assays. On edit the set below is
				// replaced by an empty one, so stored custom QCs are cleared from the entity.
				if (!this.isEditAssay(rdxAssay)) {
					List<CosmicQcDto> cosmicQcDtos = assayControlDto.getCosmicQcDtos();
					if (cosmicQcDtos != null) {
						for (CosmicQcDto cosmicQcDto : cosmicQcDtos) {
							rdxAssayCustomQc = ObjectConversionUtil.convertToRdxAssayCustomQc(cosmicQcDto);
							rdxAssayCustomQc.setRdxAssay(rdxAssay);
							rdxAssayCustomQcs.add(rdxAssayCustomQc);
						}
					}
				}
			}

			// On edit, controls already stored on the assay but absent from the request are
			// deleted from the database and dropped from the loaded set; controls that
			// populateInternalControls returned null for are not in assayControlIds, so they count
			// as absent and are deleted too.
			if(this.isEditAssay(rdxAssay)) {
				// Delete assay controls which are not present in the current assay from DB and from the assay
				Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
				for (Iterator<RdxAssayControl> acIterator = rdxAssayControls.iterator(); acIterator.hasNext();) {
					RdxAssayControl rdxAssayControl = acIterator.next();
					if (!assayControlIds.contains(rdxAssayControl.getRdxInternalcontrol().getId())) {
						rdxAssayControlDAO.deleteAssayControlByAssayId(rdxAssay.getId(),
								rdxAssayControl.getRdxInternalcontrol().getId());
						acIterator.remove();
					}
				}
			}
		}
		// The built set replaces the loaded one, so controls missing from the request are also
		// dropped in memory, not only in the database.
		rdxAssay.setRdxAssayControlSet(rdxAssayControlSet);

		// Internal control is set as null, as it is populated from the AssayControlDtos
		rdxAssay.setRdxInternalcontrol(null);
		rdxAssay.setRdxAssayCustomQcs(rdxAssayCustomQcs);
	}

	private void populateQC(final RdxAssay rdxAssay, final List<RuntemplateqcDto> allQcs) {
		if(allQcs != null) {
			Set<RdxRuntemplateqc> rdxRuntemplateqcsNew = new HashSet<RdxRuntemplateqc>();
			// On edit, QCs are matched by id: stored QCs missing from the DTO are deleted,
			// matching ones are updated in place, and DTO QCs with unknown ids are added. DTO QCs
			// that share an id collapse to the last one in the map.
			Set<RdxRuntemplateqc> rdxRuntemplateqcs = convertToRuntemplateqcs(allQcs, rdxAssay, isEditAssay(rdxAssay));
			if(isEditAssay(rdxAssay)) {
				// Updating existing Quality Criterias.
				// First all the Id's of Quality Criterias from DTO are fetched, and Quality Criterias which are not
				// present in the Dto are deleted from the DB. The rest will be updated based all the fields and
				// values available in the DTO, except the ID.
				Map<Integer, RdxRuntemplateqc> idRunTempQcFromDtoMap = new HashMap<Integer, RdxRuntemplateqc>();
				for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
					idRunTempQcFromDtoMap.put(rdxRuntemplateqc.getId(), rdxRuntemplateqc);
				}
				Set<Integer> runTempQcIdsFromDto =  idRunTempQcFromDtoMap.keySet() ;
				Set<RdxRuntemplateqc> rdxRuntemplateqcsExist = rdxAssay.getRdxRuntemplateqcs();
				if (rdxRuntemplateqcsExist != null) {
					Set<Integer> runTemplateQcIdsExist = new HashSet<Integer>();
					for (Iterator<RdxRuntemplateqc> existItr = rdxRuntemplateqcsExist.iterator(); existItr
							.hasNext();) {
						RdxRuntemplateqc rdxRuntemplateqcExist = existItr.next();
						runTemplateQcIdsExist.add(rdxRuntemplateqcExist.getId());
						// A database failure on delete stops the whole conversion with an
						// RDXException; QCs deleted before it are not restored here.
						if (!runTempQcIdsFromDto.contains(rdxRuntemplateqcExist.getId())) {
							try {
								runTemplateQcsDAO.delete(rdxRuntemplateqcExist);
							} catch (GRDatabaseException e) {
								LOGGER.error("GRDatabaseException ", e);
								throw new RDXException(
										DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
							}
						} else {
							ObjectConversionUtil.updateRuntemplateqcs(idRunTempQcFromDtoMap.get(rdxRuntemplateqcExist.getId()),
									rdxRuntemplateqcExist);
							rdxRuntemplateqcsNew.add(rdxRuntemplateqcExist);
						}
					}

					// Add Quality Criterias from the Dto whose ID is not among the
					// existing ones of the Assay.
					for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
						if (!runTemplateQcIdsExist.contains(rdxRuntemplateqc.getId())) {
							rdxRuntemplateqcsNew.add(rdxRuntemplateqc);
						}
					}


				} else {
					rdxRuntemplateqcsNew.addAll(rdxRuntemplateqcs);
				}

			} else {
				rdxRuntemplateqcsNew.addAll(rdxRuntemplateqcs);
			}
			// Setting the Quality Criterias to rdxAssay.
			rdxAssay.setRdxRuntemplateqcs(rdxRuntemplateqcsNew);
		}
	}

	/**
	 * Controls are included only when checked, and getIsChecked must not be null. qcDto must not
	 * be null, while controlDto may be.
	 */
	private List<RuntemplateqcDto> getAllQcs(final QCControlDto controlDto, final QCControlDto qcDto) {
		List<RuntemplateqcDto> runtemplateControlDtos = new ArrayList<RuntemplateqcDto>();
		List<AssayControlDto> assayControlDtos = null;
		if(controlDto != null) {
			assayControlDtos = controlDto.getAssayControlDtos();
		}
		if(assayControlDtos != null) {
			for (AssayControlDto assayControlDto : assayControlDtos) {
				if(assayControlDto.getIsChecked()) {
					List<RuntemplateqcDto> runtemplateqcDtos = assayControlDto.getRuntemplateqcDtos();
					if (runtemplateqcDtos != null) {
						runtemplateControlDtos.addAll(runtemplateqcDtos);
					}
				}

			}
		}
		Map<String, List<RuntemplateqcDto>> qcMap = qcDto.getRdxRuntemplateqcs();
		if(ValidationUtils.isNotNull(qcMap)) {
			Set<String> keys = qcMap.keySet();
			for (String key : keys) {
				List<RuntemplateqcDto> runtemplateqcDtos = qcMap.get(key);
				if(runtemplateqcDtos != null) {
					runtemplateControlDtos.addAll(runtemplateqcDtos);
				}
			}
		}
		return runtemplateControlDtos;
	}

	private void populatePresets(final RdxAssay rdxAssay, final PresetDto presetDto) {
		if (presetDto != null) {
			ObjectConversionUtil.populateAssayFromPresetDto(rdxAssay, presetDto);
		}
	}

	private void populateParameters(final RdxAssay rdxAssay, final AssayParameterDto assayParameterDto) {
		try {
			// Database errors from building the saved parameters are rethrown as RDXException with
			// the assay-add error code.
			rdxAssay.setRdxAssaySavedParameters(addParametersToAssay(assayParameterDto.getModules() ,rdxAssay));
		} catch (GRDatabaseException e) {
			LOGGER.error(e);
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	private void populateAssaySave(final RdxAssay rdxAssay, final AssaySaveDto assaySaveDto) {
		// The displayed name keeps its inner spaces; the internal name has every space removed,
		// e.g. " My Assay 1 " gives "My Assay 1" and "MyAssay1". The displayed name must not be
		// null.
		rdxAssay.setAssayDisplayedName(assaySaveDto.getAssayDisplayedName().trim());
		rdxAssay.setAssayName(assaySaveDto.getAssayDisplayedName().replace(" ", "").trim());
		String description = assaySaveDto.getDescription();
		// An empty or null description leaves the assay's existing description unchanged.
		if (description != null && description.length() > 0) {
			rdxAssay.setDescription(description.trim());
		}
	}

}
