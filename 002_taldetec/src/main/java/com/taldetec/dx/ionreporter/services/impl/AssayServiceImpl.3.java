package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayCnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssaySavedParametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayparametersDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GRWorkflowApplicationTypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("assayService")
public class AssayServiceImpl implements AssayService {
	private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class
			.getName());

	@Autowired
	private AssayDAO assayDAO;

	@Autowired
	private AssayparametersDAO assayparametersDAO;

	@Autowired
	private GRWorkflowApplicationTypeDAO grWorkflowApplicationTypeDAO;

	@Autowired
	private VersionDAO versionDAO;

	@Autowired
	private AssaySavedParametersDAO assaySavedParametersDAO;
	
	@Value("${application.mode}")
	private String serverMode;

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParameters(Integer workflowId, String varientType,
			String varientLevel) {
		try {
			Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
			List<RdxAssayparameters> rdxAssayparameters = null;
			// workflowId must be non-null because it is turned into a string for the lookup.
			rdxAssayparameters = assayparametersDAO.getParametersList(workflowId.toString(), varientType, varientLevel);
			modulesSet = getParameterForAssay(rdxAssayparameters);

			return modulesSet;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
	}

	@Override
	@Transactional (readOnly=true,propagation=Propagation.REQUIRED)
	public AssayCnvBaselineDto getAssayCnvBaseline(Integer assayId){
		
		AssayCnvBaselineDto assayCnvBaselineDto=null;
	
		try {
			RdxAssay assay= (RdxAssay)assayDAO.getById(RdxAssay.class, assayId);
			// The default cellularity is passed along so the conversion can use it alongside the
			// assay's own data.
			String defaultPercentCellularity = getDefaultCellularity();
			assayCnvBaselineDto=ObjectConversionUtil.
					convertToAssayCnvBaselineDto(assay,defaultPercentCellularity);
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			// A missing assay is reported with the add-assay database code, not a not-found code.
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
							.getValue(), e);

		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
		return assayCnvBaselineDto;
		
	}
	@Transactional (readOnly=true,propagation=Propagation.REQUIRED)
	@Override
	public String loadCellularity(Integer id){
		
		// The percent cellularity comes from the same conversion used for the CNV baseline.
		AssayCnvBaselineDto assayCnvBaselineDto= getAssayCnvBaseline(id);
		return assayCnvBaselineDto.getPercentCellularity();
		
	}
	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	@Override
	public Set<ModulesDto> getParametersByAssayWorkflow(Integer assayId,boolean cnvDisabled) {
		LOGGER.info("getParametersByAssayWorkflow Assay Id : " + assayId);
		Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
		try {
			RdxAssay assay = (RdxAssay)assayDAO.getById(RdxAssay.class, assayId);
			Set<ModulesDto> modulesFromAssay = getParametersByAssayId(assayId);
			// The assay's own saved parameters take precedence. The workflow definitions for its
			// variant type and level are used only when it has none.
			if (modulesFromAssay!=null && !modulesFromAssay.isEmpty()) {
				modulesSet.addAll(modulesFromAssay);
				LOGGER.info("Assay parameters found. Assay Name : " 
						+ assay.getAssayName());
			} else {
				String varientType = assay.getVcType();
				String varientLevel = assay.getVcLevel();
				String workflowId = assay.getIr40Workflow().getId();
				List<RdxAssayparameters> rdxAssayparameters = null;
				rdxAssayparameters = assayparametersDAO.getParametersList(workflowId, varientType, varientLevel);
				modulesSet.addAll(getParameterForAssay(rdxAssayparameters));
				LOGGER.info("No assay parameters found. Using workflow parameters. " 
						+ "Assay Name : " + assay.getAssayName() + " Workflow Id : " + workflowId);
			}
			// When CNV is disabled, the CNV module is always removed, even if the assay saved one.
			// Otherwise it may be borrowed from the parent.
			if (cnvDisabled) {
				modulesSet = removeCnvParamters(modulesSet);
			} else {
				addCnvParameters(modulesSet, assay);				
			}
			return modulesSet;
		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
					.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_PARAMETER_GET_EXCEPTION
							.getValue(), e);
		}
	}

	private Set<ModulesDto> removeCnvParamters(Set<ModulesDto> modulesSet) {
		Set<ModulesDto> moduleNewSet = new HashSet<ModulesDto>();
		Iterator<ModulesDto> iterator = modulesSet.iterator();
		while (iterator.hasNext()) {
			ModulesDto modulesDto = iterator.next();
			// The name match ignores case. A new set is returned, and the input set is left
			// unchanged.
			if (!"CNV Finding".equalsIgnoreCase(modulesDto.getName())) {
				moduleNewSet.add(modulesDto);
			}
		}
		return moduleNewSet;
	}

	// Takes the CNV module from the parent assay when this assay has none of its own
	private void addCnvParameters(Set<ModulesDto> modulesSet, RdxAssay assay)
			throws GRDatabaseException {
		
		Set<String> moduleNames = new HashSet<String>();
		for (ModulesDto modulesDto : modulesSet) {
			moduleNames.add(modulesDto.getName());
		}
		// A parent's CNV module is borrowed only when this assay has none and a parent assay
		// exists. At most one module is copied, because of the break below.
		if (!moduleNames.contains("CNV Finding") && assay.getRdxAssay() != null) {
			Set<ModulesDto> parentModulesDtos = getParameterForEditAssay(new ArrayList<RdxAssaySavedParameters>(assay
					.getRdxAssay().getRdxAssaySavedParameters()));
			if (parentModulesDtos != null) {
				for (ModulesDto parentModulesDto : parentModulesDtos) {
					if ("CNV Finding".equalsIgnoreCase(parentModulesDto.getName())) {
						List<ParametersDto> parentParameters = parentModulesDto.getParameters();
						if (parentParameters != null) {
							for (ParametersDto parentParameter : parentParameters) {
								// Clearing the ids stops the borrowed parameters from pointing at
								// the parent's saved rows. When they are stored for this assay, a
								// null id matches no existing row, so they are added as new rows.
								parentParameter.setParamId(null);
							}
						}
						modulesSet.add(parentModulesDto);
						break;
					}
				}	
			}
		}
	}


	private Set<RdxAssaySavedParameters> addParametersToAssay(
			Set<ModulesDto> modules, RdxAssay rdxAssay)
			throws GRDatabaseException {
		Set<RdxAssaySavedParameters> rdxAssaySavedParametersNew = new HashSet<RdxAssaySavedParameters>();
		Set<RdxAssaySavedParameters> rdxAssaySavedParamsSetFromDto = new HashSet<RdxAssaySavedParameters>();

		rdxAssaySavedParamsSetFromDto
				.addAll(ObjectConversionUtil
						.convertToRdxAssaySavedParametersFromModules(modules,rdxAssay, isEditAssay(rdxAssay)));

		// On edit, the assay's stored rows are reconciled against the incoming ones by id. A
		// stored row whose id is absent from the incoming set is deleted right away. A stored row
		// whose id is present gets the incoming value copied onto it. Incoming rows whose id
		// matches no stored row are returned as new. Example: stored ids {1,2,3} and incoming ids
		// {2,3,null} delete 1, update 2 and 3, and return the null-id row.
		if (isEditAssay(rdxAssay)) {
			// The map is keyed by id, so incoming rows that share an id, such as several with a
			// null id, collapse to one entry. That only affects the membership check; every
			// unmatched incoming row is still returned from the loop below.
			Map<Integer, RdxAssaySavedParameters> idAssaySavedParamsFromDtoMap = new HashMap<Integer, RdxAssaySavedParameters>();
			for (RdxAssaySavedParameters rdxAssaySavedParamsFromDto : rdxAssaySavedParamsSetFromDto) {
				idAssaySavedParamsFromDtoMap.put(
						rdxAssaySavedParamsFromDto.getId(),
						rdxAssaySavedParamsFromDto);
			}
			Set<Integer> assaySavedParamIdsFromDto = idAssaySavedParamsFromDtoMap
					.keySet();

			Set<RdxAssaySavedParameters> rdxAssaySavedParamsSetExist = rdxAssay
					.getRdxAssaySavedParameters();
			// With no stored collection, every incoming row is treated as new.
			if (rdxAssaySavedParamsSetExist != null) {
				Set<Integer> assaySavedParamIdsExist = new HashSet<Integer>();
				Iterator<RdxAssaySavedParameters> existItr = rdxAssaySavedParamsSetExist
						.iterator();
				while (existItr.hasNext()) {
					RdxAssaySavedParameters rdxAssaySavedParamExist = existItr
							.next();
					assaySavedParamIdsExist.add(rdxAssaySavedParamExist
							.getId());
					if (!assaySavedParamIdsFromDto
							.contains(rdxAssaySavedParamExist.getId())) {
						try {
							// Deletion happens while iterating the entity's own set. A database
							// failure aborts with an add-assay error code rather than the update
							// code.
							assaySavedParametersDAO
									.delete(rdxAssaySavedParamExist);
						} catch (GRDatabaseException e) {
							LOGGER.error("GRDatabaseException ", e);
							throw new RDXException(
									DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
											.getValue(), e);
						}
					} else {
						// Only the value is copied. The persistent row keeps its own parameter
						// link and id.
						rdxAssaySavedParamExist
								.setParamValue(idAssaySavedParamsFromDtoMap
										.get(rdxAssaySavedParamExist.getId())
										.getParamValue());
					}
				}
				for (RdxAssaySavedParameters rdxAssaySavedParamsFromDto : rdxAssaySavedParamsSetFromDto) {
					if (!assaySavedParamIdsExist
							.contains(rdxAssaySavedParamsFromDto.getId())) {
						rdxAssaySavedParametersNew
								.add(rdxAssaySavedParamsFromDto);
					}
				}
			} else {
				rdxAssaySavedParametersNew
						.addAll(rdxAssaySavedParamsSetFromDto);
			}

		} else {
			rdxAssaySavedParametersNew.addAll(rdxAssaySavedParamsSetFromDto);
		}
		return rdxAssaySavedParametersNew;
	}

	private Set<ModulesDto> getParameterForAssay(
			List<RdxAssayparameters> rdxAssayparameters) throws GRDatabaseException {
		Map<String, List<ParametersDto>> actorParaMap = new HashMap<String, List<ParametersDto>>();
		// Parameters are grouped by actor name. Within a group they keep list order until they are
		// sorted in convertToModule.
		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			if (actorParaMap.containsKey(rdxAssayparameter.getRdxActor()
					.getActorname())) {
				List<ParametersDto> paramList = actorParaMap
						.get(rdxAssayparameter.getRdxActor().getActorname());
				// A null saved id marks these as plain definitions with no stored row yet.
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,null);
				paramList.add(parametersDto);
			} else {
				List<ParametersDto> paramList = new ArrayList<ParametersDto>();
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,null);
				paramList.add(parametersDto);
				actorParaMap.put(rdxAssayparameter.getRdxActor().getActorname(),
						paramList);
			}
		}
		return convertToModule(actorParaMap);
	}

	private Set<ModulesDto> getParameterForEditAssay(
			List<RdxAssaySavedParameters> rdxAssaySavedParam) throws GRDatabaseException {
		Map<String, List<ParametersDto>> actorParaMap = new HashMap<String, List<ParametersDto>>();

		for (RdxAssaySavedParameters rdxAssaySavedParameters : rdxAssaySavedParam) {
			RdxAssayparameters rdxAssayparameter = rdxAssaySavedParameters
					.getRdxAssayparameters();
			if (actorParaMap.containsKey(rdxAssayparameter.getRdxActor()
					.getActorname())) {
				List<ParametersDto> paramList = actorParaMap
						.get(rdxAssayparameter.getRdxActor().getActorname());
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,rdxAssaySavedParameters.getId());
				parametersDto.setValue(rdxAssaySavedParameters.getParamValue());
				paramList.add(parametersDto);
			} else {
				List<ParametersDto> paramList = new ArrayList<ParametersDto>();
				ParametersDto parametersDto = ObjectConversionUtil
						.convertToParameterDTO(rdxAssayparameter,rdxAssaySavedParameters.getId());
				parametersDto.setValue(rdxAssaySavedParameters.getParamValue());
				paramList.add(parametersDto);
				actorParaMap.put(rdxAssayparameter.getRdxActor().getActorname(),
						paramList);
			}
		}
		return convertToModule(actorParaMap);
	}

	private Set<ModulesDto> convertToModule(
			Map<String, List<ParametersDto>> actorParaMap) {
		Set<ModulesDto> modulesSet = new HashSet<ModulesDto>();
		for (Map.Entry<String, List<ParametersDto>> entry : actorParaMap
				.entrySet()) {
			ModulesDto modulesDto = new ModulesDto();

			// The actor name decides the module's display name. An actor not listed here still
			// produces a module, but with no name or description set.
			if ("AnnotatorActor".equals(entry.getKey())) {
				modulesDto.setName("Annotation");
				modulesDto.setDescription("Annotator Plugin");
			} else if ("StatsActor".equals(entry.getKey())) {
				modulesDto.setName("BamStats");
				modulesDto.setDescription("BamStats Plugin");
			} else if ("CnvActor".equals(entry.getKey())) {
				modulesDto.setName("CNV Finding");
				modulesDto.setDescription("CNV Plugin");
			} else if ("LongDeletionsActor".equals(entry.getKey())) {
				modulesDto.setName("LongDeletions");
				modulesDto.setDescription("LongDeletions");
				// LongDeletions is still returned but marked hidden.
				modulesDto.setHidden(true);
			} else if ("PrimerTrimmerActor".equals(entry.getKey())) {
				modulesDto.setName("Primer Trimmer");
				modulesDto.setDescription("Primer Trimmer Plugin");
			} else if ("TmapExecutionActor".equals(entry.getKey())) {
				modulesDto.setName("Read Mapping");
				modulesDto.setDescription("Read Mapping Plugin");
			} else if ("VariantCallerActor".equals(entry.getKey())) {
				modulesDto.setName("Variant Finding");
				modulesDto.setDescription("Variant Finding Plugin");
			} else if ("MetagenomicsActor".equals(entry.getKey())) {
				modulesDto.setName("Metagenomics");
				modulesDto.setDescription("Parameters for MetagenomicsActor");
			} else if ("RNACountsActor".equals(entry.getKey())) {
				modulesDto.setName("Fusions");
				modulesDto.setDescription("Fusions");
			} else if ("VizapiActor".equals(entry.getKey())
					|| "AppRunnerActor".equals(entry.getKey())) {
				// The Vizapi and AppRunner actors produce no module at all.
				continue;
			}
			List<ParametersDto> parametersList = entry.getValue();
			// Sorts the grouped list in place using the natural ordering of ParametersDto.
			Collections.sort(parametersList);
			modulesDto.setParameters(parametersList);
			modulesSet.add(modulesDto);
		}

		return modulesSet;
	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public Set<ModulesDto> getParametersById(Integer id, String varientType,
			String varientLevel) {

		try {
			List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
			RdxAssay assay = (RdxAssay)assayDAO.getById(RdxAssay.class, id);
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters = assay
					.getRdxAssaySavedParameters();
			// If vc level, vc type not changed in edit assay
			if (assay.getVcLevel().equalsIgnoreCase(varientLevel)
					&& assay.getVcType().equalsIgnoreCase(varientType)) {
				rdxAssaySavedParam = getEditedParameter(rdxAssaySavedParameters);
			} else {
				// If vc level,vc type changed in edit assay
				rdxAssaySavedParam
						.addAll(getEditedParameterWitoutVarient(rdxAssaySavedParameters));

				// When the type or level changed, saved values are kept for every module except
				// the variant caller. The variant caller parameters come fresh, with no saved
				// value or id, from the definitions for the new type and level.
				rdxAssaySavedParam
						.addAll(convertToSavedParam(assayparametersDAO.getParametersListForEdit(
								id, varientType, varientLevel)));
			}

			return getParameterForEditAssay(rdxAssaySavedParam);

		} catch (GREntityNotFoundException e) {
			LOGGER.error("GREntityNotFoundException ", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION
					.getValue(), e);
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			// Database failures here use the update code, because this path serves editing an
			// assay.
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION
							.getValue(), e);
		}
	}

	private List<RdxAssaySavedParameters> getEditedParameter(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();
		for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
			rdxAssaySavedParam.add(rdxAssaySavedParameter);
		}
		return rdxAssaySavedParam;

	}

	private List<RdxAssaySavedParameters> getEditedParameterWitoutVarient(
			Set<RdxAssaySavedParameters> rdxAssaySavedParameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParam = new ArrayList<RdxAssaySavedParameters>();

		for (RdxAssaySavedParameters rdxAssaySavedParameter : rdxAssaySavedParameters) {
			RdxAssayparameters rdxAssayparameter = rdxAssaySavedParameter
					.getRdxAssayparameters();
			if (!"VariantCallerActor"
					.equals(rdxAssayparameter.getRdxActor().getActorname())) {
				// This writes the saved value into the shared parameter definition's default value
				// on the loaded entity. The conversion can then show it as the default.
				rdxAssayparameter.setDefaultValue(rdxAssaySavedParameter
						.getParamValue());
				rdxAssaySavedParam.add(rdxAssaySavedParameter);
			}
		}

		return rdxAssaySavedParam;

	}

	private List<RdxAssaySavedParameters> convertToSavedParam(
			List<RdxAssayparameters> rdxAssayparameters) {
		List<RdxAssaySavedParameters> rdxAssaySavedParameters = new ArrayList<RdxAssaySavedParameters>();

		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			// The new saved row has no id and no value, so the conversion falls back to the
			// definition.
			RdxAssaySavedParameters rdxAssaySavedParameter = new RdxAssaySavedParameters();
			rdxAssaySavedParameter.setRdxAssayparameters(rdxAssayparameter);
			rdxAssaySavedParameters.add(rdxAssaySavedParameter);
		}

		return rdxAssaySavedParameters;

	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public List<String> getApplications() {
		try {
			List<String> applicationTypesList = new ArrayList<String>();
			List<GRWorkflowApplicationType> applicationTypes= grWorkflowApplicationTypeDAO.getApplicationTypes();
			for (GRWorkflowApplicationType applications : applicationTypes) {
				// In DX mode the DNA_RNA and OCP application types are left out. Other modes list
				// every type.
				if (serverMode.equalsIgnoreCase(DxConstants.APPLICATION_MODE_TYPE.DX.getValue())) {
					if ("DNA_RNA".equals(applications.getApplicationType()) 
							|| "OCP".equals(applications.getApplicationType())) {
						continue;
					}
				}
				applicationTypesList.add(applications.getApplicationType());
			}
			return applicationTypesList;
		} catch (GRDatabaseException e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.APPLICATIO_TYPE_GET_ERROR
							.getValue(), e);
		}
	}

	@Transactional(readOnly = true,propagation = Propagation.REQUIRED)
	public List<IdValueDto> getVersionForWorkflow() {
		try {
			Map<String, Object> param = new HashMap<String, Object>();
			Criterion[] crLI = new Criterion[0];
			return ObjectConversionUtil.convertToVersionDTO(versionDAO.getVersions(param, crLI));
		} catch (Exception e) {
			LOGGER.error("GRDatabaseException ", e);
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(),
					e);
		}
	}

}
