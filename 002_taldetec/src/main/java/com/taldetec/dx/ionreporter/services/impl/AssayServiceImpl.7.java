package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.ir.services.model.PresetDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReagentDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.TypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.validators.AssayChevronFusionPanelValidator;
import com.taldetec.dx.ionreporter.services.validators.AssayCnvBaselinePanelValidator;
import com.taldetec.dx.ionreporter.services.validators.AssayParameterValidator;
import com.taldetec.dx.ionreporter.services.validators.AssaySaveValidator;
import com.taldetec.dx.ionreporter.services.validators.ControlValidator;
import com.taldetec.dx.ionreporter.services.validators.PanelValidator;
import com.taldetec.dx.ionreporter.services.validators.PresetValidator;
import com.taldetec.dx.ionreporter.services.validators.QCValidator;
import com.taldetec.dx.ionreporter.services.validators.ReagentValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.ExperimentLibraryprepDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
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
	private InternalControlDAO internalControlDAO;

	@Autowired
	private AssayParameterValidator assayParameterValidator;

	@Autowired
	private QctypeDAO qctypeDAO;

	@Autowired
	private AssayparametersDAO assayparametersDAO;

	@Autowired
	private QCValidator qcValidator;

	@Autowired
	private ControlValidator controlValidator;

	@Autowired
	private PanelValidator panelValidator;

	@Autowired
	private AssayChevronFusionPanelValidator assayChevronFusionPanelValidator;

	@Autowired
	private ReagentValidator reagentValidator;

	@Autowired
	private PresetValidator presetValidator;

	@Autowired
	private AssaySaveValidator assaySaveValidator;

	@Autowired
	private ExperimentLibraryprepDAO experimentLibraryprepDAO;

	@Autowired
	private AssayCnvBaselinePanelValidator assayCnvBaselinePanelValidator;

	/**
	 * Every assay gets the default template types from the conversion utility, replacing any it
	 * already had.
	 */
	private void populateMiscellaneous(RdxAssay rdxAssay) {
		// Attach the default template types to the assay.
		rdxAssay.setRdxTemplateTypes(ObjectConversionUtil.createTemplateType());
	}

	/**
	 * Converts each QC row for the assay; a Set is used, so rows the entity treats as equal
	 * collapse into one. A null list throws a NullPointerException.
	 */
	private Set<RdxRuntemplateqc> convertToRuntemplateqcs(List<RuntemplateqcDto> runtemplateqcDtos, RdxAssay assay, boolean isEdit) throws RDXException {
		Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();
		for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
			RdxRuntemplateqc rdxRuntemplateqc = convertToRuntemplateqc(runtemplateqcDto, assay, isEdit);
			if (rdxRuntemplateqc != null) {
				qcs.add(rdxRuntemplateqc);
			}
		}
		return qcs;
	}

	private RdxRuntemplateqc convertToRuntemplateqc(RuntemplateqcDto runtemplateqcDto, RdxAssay assay, boolean isEdit) throws RDXException {
		RdxRuntemplateqc rdxRuntemplateqc = null;
		try {
			// Both lookup failures are wrapped in the same add-time error code, even when called
			// for an edit.
			rdxRuntemplateqc = ObjectConversionUtil.convertToRuntemplateqcs(runtemplateqcDto, assay, isEdit);
			rdxRuntemplateqc.setRdxQctype((RdxQctype) qctypeDAO.getById(RdxQctype.class, runtemplateqcDto.getQcTypeId()));

			// Internal control id takes precedence: when both ids are non-zero only the internal
			// control is linked and the kit info id is ignored. A zero id means none; when both
			// are zero neither is set.
			if (runtemplateqcDto.getInternalControlId() != 0) {
				rdxRuntemplateqc.setRdxInternalcontrol((RdxInternalcontrol) internalControlDAO.getById(RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
			} else if (runtemplateqcDto.getKitInfoId() != 0) {
				rdxRuntemplateqc.setRdxKitinfo((RdxKitinfo) kitInfoDAO.getById(RdxKitinfo.class, runtemplateqcDto.getKitInfoId()));
			}

			return rdxRuntemplateqc;
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto validatePanel(PanelDto panelDto) throws RDXException {
		panelValidator.validate(panelDto);
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto validateFusionPanel(PanelDto panelDto) throws RDXException {
		assayChevronFusionPanelValidator.validate(panelDto);
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayCnvBaselineDto validateCnvBaselinePanel(AssayCnvBaselineDto assayCnvBaselineDto) throws RDXException {
		assayCnvBaselinePanelValidator.validate(assayCnvBaselineDto);
		return assayCnvBaselineDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReagentDto validateReagent(ReagentDto reagentDto) throws RDXException {
		reagentValidator.validate(reagentDto);
		return reagentDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ValidationQCControlDto validateControls(ValidationQCControlDto qcControlDto) throws RDXException {
		controlValidator.validate(qcControlDto);
		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ValidationQCControlDto validateQC(ValidationQCControlDto qcControlDto) throws RDXException {
		qcValidator.validate(qcControlDto);
		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PresetDto validatePresets(PresetDto presetDto) throws RDXException {
		presetValidator.validate(presetDto);
		return presetDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssayParameterDto validateParameters(AssayParameterDto assayParameterDto) throws RDXException {
		// Each module is validated on its own; a null module set passes with nothing checked.
		Set<ModulesDto> modules = assayParameterDto.getModules();
		if (modules != null) {
			for (ModulesDto modulesDto : modules) {
				assayParameterValidator.validate(modulesDto);
			}
		}
		return assayParameterDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssaySaveDto validateAssaySave(AssaySaveDto assaySaveDto) throws RDXException {
		assaySaveValidator.validate(assaySaveDto);
		return assaySaveDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PluginsDto validatePlugins(PluginsDto pluginsDto) throws RDXException {
		// Returns a new DTO holding only the selected plugins in their original order; the input
		// is not changed. An unselected or empty list gives an empty list.
		PluginsDto slectedPlaugns = new PluginsDto();
		List<PluginDto> listPlugin = new ArrayList<PluginDto>();
		for (PluginDto pluginDto : pluginsDto.getPluginDtoList()) {
			if (pluginDto.getIsSelected()) {
				listPlugin.add(pluginDto);
			}
		}
		slectedPlaugns.setPluginDtoList(listPlugin);
		return slectedPlaugns;
	}

	private List<RdxAssay> getAssayTemplate(TypeDto typeDto) throws RDXException {
		List<RdxAssay> rdxAssayList = null;
		try {
			// Only resolves a template when the caller has no assay id yet; if one is already set
			// this returns null and the caller leaves the DTO unchanged.
			if (typeDto.getAssayId() == null) {
				String type = typeDto.getApplicationType();
				String versionId = typeDto.getApplicationVersion().getId();
				String templateType = null;
				// Maps the application type, compared case-insensitively, to a template type. DNA
				// and DNA_44 share one template. An unmatched type leaves templateType null, and
				// the lookup still runs with null.
				if (DxConstants.APPLICATION_TYPE.DNA_RNA.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_FUSION.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA.getValue().equalsIgnoreCase(type)
						|| DxConstants.APPLICATION_TYPE.DNA_44.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.IONDX.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_SOMATIC.getValue();
				} else if (DxConstants.APPLICATION_TYPE.OCP.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.FUSION.getValue();
				} else if (DxConstants.APPLICATION_TYPE.RNA.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.RNA.getValue();
				} else if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(type)) {
					// Metagenomics uses its application type value as the template type, not a
					// TemplateType constant.
					templateType = DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue();
				} else if (DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue().equalsIgnoreCase(type)) {
					templateType = Constants.TemplateType.DNA_GENERIC.getValue();
				}
				rdxAssayList = assayDAO.getTemplateByTypeAndVersion(templateType, versionId);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (RDXException e) {
			LOGGER.error("RDXException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return rdxAssayList;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public TypeDto getTemplateAssay(TypeDto typeDto) throws RDXException {
		// Both application type and version are required, because the template lookup needs the
		// version id; otherwise the call fails with the invalid-template error.
		if (null != typeDto.getApplicationType() && null != typeDto.getApplicationVersion()) {
			try {
				List<RdxAssay> assay = getAssayTemplate(typeDto);
				// When several templates match, the first one returned decides the assay id and
				// the application type that replaces the caller's value. No match leaves the DTO
				// as passed in.
				if (assay != null && !assay.isEmpty()) {
					Integer assayId = assay.get(0).getId();
					typeDto.setAssayId(assayId);
					typeDto.setApplicationType(assay.get(0).getIr40Workflow().getWorkflowApplicationType()
							.getApplicationType());
				}

			} catch (RDXException e) {
				LOGGER.error("RDXException ", e);
				throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
			}
		} else {
			LOGGER.error("Not valid input for getting assay template");
			throw new RDXException(DxEConstant.AssayException.INVALID_TEMPLATE_INFO.getValue(), null);
		}
		return typeDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PanelDto getPanel(Integer assayId) throws RDXException {
		// An unknown assay id yields an empty PanelDto, not an error; the other getters below
		// follow the same rule.
		PanelDto panelDto = new PanelDto();

		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {

				panelDto = ObjectConversionUtil.populatePanelDtoFromAssay(rdxAssay);
				panelDto.setGenomeReference(convertToContentuploadDto(rdxAssay.getLibrary()));
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return panelDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ReagentDto getReagent(Integer assayId) throws RDXException {
		ReagentDto reagentDto = new ReagentDto();

		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {
				reagentDto = ObjectConversionUtil.populateReagentDtoFromAssay(rdxAssay);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return reagentDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public QCControlDto getControls(Integer assayId, Integer controlKitId, Integer templatekitId, Integer sequenceKit) throws RDXException {
		QCControlDto qcControlDto = new QCControlDto();
		qcControlDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			AssayControlWrapperDto assayControls = null;
			// The assay may be null here; getAssayControls receives it as is. A null wrapper
			// yields an empty control list, never null.
			assayControls = getAssayControls(rdxAssay, null, controlKitId, templatekitId, sequenceKit);
			List<AssayControlDto> assayControlDtos = new ArrayList<AssayControlDto>();
			if (assayControls != null) {
				assayControlDtos.addAll(assayControls.getInternalControls());
			}
			qcControlDto.setAssayControlDtos(assayControlDtos);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}

		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public QCControlDto getQC(Integer assayId) throws RDXException {
		QCControlDto qcControlDto = new QCControlDto();
		qcControlDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			// QC rows are copied only when the assay exists and has a QC set; otherwise the
			// returned DTO carries just the assay id.
			if (rdxAssay != null && rdxAssay.getRdxRuntemplateqcs() != null) {
				qcControlDto.setRdxRuntemplateqcs(ObjectConversionUtil.convertRunTemplateQCDto(rdxAssay.getRdxRuntemplateqcs()));
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}

		return qcControlDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public PresetDto getPreset(Integer assayId) throws RDXException {
		// The assay id is set only on the fallback DTO; when the assay exists, the converted DTO
		// replaces it entirely.
		PresetDto presetDto = new PresetDto();
		presetDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {
				presetDto = ObjectConversionUtil.convertToPresetDto(rdxAssay);
			}
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return presetDto;
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParametersByAssayId(Integer id) {
		try {
			List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
			// Loads by primary key rather than unique id, so a missing assay fails with
			// GREntityNotFoundException instead of returning empty.
			RdxAssay assay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
			String varientType = assay.getVcType();
			String varientLevel = assay.getVcLevel();
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters = assay.getRdxAssaySavedParameters();
			// The stored type and level are compared with values just read from the same entity,
			// so this branch always runs for an assay whose type and level are set; the else
			// branch is reached only when they differ, and a null level throws a
			// NullPointerException here.
			if (assay.getVcLevel().equalsIgnoreCase(varientLevel) && assay.getVcType().equalsIgnoreCase(varientType)) {
				rdxAssaySavedParam = getEditedParameter(rdxAssaySavedParameters);
			} else {
				rdxAssaySavedParam.addAll(getEditedParameterWitoutVarient(rdxAssaySavedParameters));
				// Saved values that are not variant-specific are kept, and the variant-specific
				// ones are reloaded from the parameter definitions for the assay's variant type
				// and level.
				rdxAssaySavedParam.addAll(convertToSavedParam(assayparametersDAO.getParametersListForEdit(id, varientType, varientLevel)));
			}
			return getParameterForEditAssay(rdxAssaySavedParam);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
		}
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public AssaySaveDto getAssaySave(Integer assayId) throws RDXException {
		AssaySaveDto assaySaveDto = new AssaySaveDto();
		assaySaveDto.setAssayId(assayId);
		try {
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayId);
			if (rdxAssay != null) {
				// An assay that is not an edit of another is reported as a parent; isParent is
				// left unset otherwise.
				if(!isEditAssay(rdxAssay)){
					assaySaveDto.setIsParent(true);
				}
				assaySaveDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
			}

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return assaySaveDto;
	}

	@Override
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	@ChangeReason
	public AssayDto deleteAssay(AssayDto assayDto) throws RDXException {
		try {

			// Bean validation on the DTO runs before any database access, so an invalid request
			// fails without touching the assay.
			RDXValidator<AssayDto> rdxValidator = RDXValidator.getDefaultValidator(AssayDto.class);
			rdxValidator.validate(assayDto);
			RdxAssay rdxAssay = assayDAO.getAssayByUniqueId(assayDto.getId());
			if (rdxAssay != null) {
				Long count = experimentLibraryprepDAO.getExperimentLibraryprepCountByAssayId(rdxAssay.getId());
				// An assay still referenced by experiment library preps must not be removed;
				// deletion is refused and the transaction rolls back on the thrown error.
				if (count != null && count > 0) {
					throw new RDXException(DxEConstant.AssayException.ASSAY_CAN_NOT_BE_DELETED.getValue(), null);
				} else {
					// Dependent rows are deleted by id first, then the entity itself, all in this
					// one write transaction; an id with no assay is silently a no-op.
					assayDAO.deleteAssay(assayDto.getId());
					assayDAO.delete(rdxAssay);
				}
			}

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
		}
		return assayDto;
	}

}
