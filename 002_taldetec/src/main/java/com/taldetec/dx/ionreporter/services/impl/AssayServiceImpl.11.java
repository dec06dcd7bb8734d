package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AnnotationSetDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayTypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssayType;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceAssemblyDAO;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.MessageSource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.web.multipart.MultipartFile;

@Service("assayService")
public class AssayServiceImpl implements AssayService {
	
	private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());
	
	@Autowired
	private AssayDAO assayDAO;
	
	@Autowired
	private ReferenceAssemblyDAO referenceAssemblyDAO;
	
	@Autowired
	private AssayTypeDAO assayTypeDao;
	
	@Value("${application.mode}")
	private String serverMode;
	
	@Autowired
	@Qualifier("rdx_messageSource")
	private MessageSource rdxMessageSource;

	
	/**
	 * Validate and setting metagenomics references to the assayDto bean
	 *  
	 * @param assayDto
	 * @param applicationType
	 * @param assayError
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	private void validateAndSetMetagenomicsRefLibAndPrimers(AssayDto assayDto, String applicationType,  Errors assayError) {
		List<ReferenceFileDto> allReferenceFilesForApp = getReferenceFileList(applicationType);
		List<ReferenceFileDto> metagenomisRefLibList = new ArrayList<ReferenceFileDto>(0);
		List<ReferenceFileDto> primersList = new ArrayList<ReferenceFileDto>(0);
		
		// Reference files of this application are split by type, compared ignoring case. Files of
		// any other type are ignored.
		if(null != allReferenceFilesForApp && !allReferenceFilesForApp.isEmpty()) {
			for( ReferenceFileDto file : allReferenceFilesForApp) {
				if(DxConstants.ReferenceFileType.GENOMIC_REFERENCE.getValue().equalsIgnoreCase(file.getFileType()))
					metagenomisRefLibList.add(file);
				else if(DxConstants.ReferenceFileType.PRIMER_REFERENCE.getValue().equalsIgnoreCase(file.getFileType()))
					primersList.add(file);
			}
		}
		boolean reference = false;
		
		if(null != assayDto.getMetagenomicsRefLib() && !assayDto.getMetagenomicsRefLib().isEmpty()) {
			for( ReferenceFileDto metagenomicRefLib : assayDto.getMetagenomicsRefLib()) {
				reference=  false;
				Iterator<ReferenceFileDto> iterator2 = metagenomisRefLibList.iterator();
				while(iterator2.hasNext()) {
					ReferenceFileDto referenceFileDto = iterator2.next();
					// Names are compared case-sensitively, and the first match supplies the id.
					// Each unmatched name adds its own rejection, so all missing libraries are
					// reported together.
					if(metagenomicRefLib.getName().equals(referenceFileDto.getName())) {
						metagenomicRefLib.setId(referenceFileDto.getId());
						reference = true;
						break;
					}
				}
				if(!reference) {
					Object arguments[] = {metagenomicRefLib.getName()};
					assayError.rejectValue("metagenomicsRefLib", DxEConstant.ImportExportAssayException.REFERENCE_DOES_NOT_EXIST.getValue(), arguments, null);
				}
			}
		}
		
		reference = false;
		
		if(null != assayDto.getMetagenomicsPrimers() && !assayDto.getMetagenomicsPrimers().isEmpty()) {
			for( ReferenceFileDto primer : assayDto.getMetagenomicsPrimers()) {
				reference=  false;
				Iterator<ReferenceFileDto> iterator2 = primersList.iterator();
				while(iterator2.hasNext()) {
					ReferenceFileDto referenceFileDto = iterator2.next();
					if(primer.getName().equals(referenceFileDto.getName())) {
						primer.setId(referenceFileDto.getId());
						reference = true;
						break;
					}
				}
				if(!reference) {
					Object arguments[] = {primer.getName()};
					assayError.rejectValue("metagenomicsPrimers", DxEConstant.ImportExportAssayException.PRIMER_DOES_NOT_EXIST.getValue(), arguments, null);
				}
			}
		}
		// Throws if any library or primer was unmatched. Otherwise the DTO now carries the
		// resolved ids.
		logAndThrowError(assayError);
	}
	
	/**
	 * Get all assay Types
	 * @return List of assay type.
	 */
	@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public List<AssayTypeDto> getAssayTypes() {
		List<AssayTypeDto> assayTypeDtos = new ArrayList<AssayTypeDto>();
		List<RdxAssayType> assayTypes = assayTypeDao.getAssayTypes();
		for (RdxAssayType assayType : assayTypes) {
			AssayTypeDto assayTypeDto = ObjectConversionUtil.getAssayTypeDto(assayType);
			assayTypeDtos.add(assayTypeDto);
		}
		return assayTypeDtos;
	}
	
	private void checkIfAssayAlreadyExists(AssayDto assayDto, Errors assayError) {
		// Assay names must be unique. Any existing assay with the same name aborts the import
		// immediately.
		long count = assayDAO.getAssayCountByName(assayDto.getAssayName());
		if(count >0) {
			assayError.reject(DxEConstant.ImportExportAssayException.ASSAY_ALREADY_EXISTS.getValue());
			logAndThrowError(assayError);
		}
	}
	
	private void validateBeforeImportingAssay(AssayDto assayDto, Errors assayError) {
		// A DX server accepts only assays exported from DX mode. On a RUO server every import is
		// relabelled RUO instead. Other server modes pass through unchanged.
		if(serverMode.equals(DxConstants.APPLICATION_MODE_TYPE.DX.getValue()) && !assayDto.getServerMode().equals(DxConstants.APPLICATION_MODE_TYPE.DX.getValue())) {
			assayError.reject(DxEConstant.ImportExportAssayException.EXPORTED_ASSAY_IS_NOT_DX.getValue());
			logAndThrowError(assayError);
		}
		else if(serverMode.equals(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue())) {
			assayDto.setLabel(DxConstants.LABEL.RUO.getValue());
		}
	}
	
	private String validateAndCheckFileType(MultipartFile file, Errors assayError) {
		if(null == file || file.isEmpty()) {
			assayError.reject(DxEConstant.ImportExportAssayException.FILE_DOES_NOT_EXISTS.getValue());
			logAndThrowError(assayError);
		} else if("zip".equalsIgnoreCase(file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf('.')+1))) {
			return "zip";
		} else if(!"zip".equalsIgnoreCase(file.getOriginalFilename().substring(file.getOriginalFilename().lastIndexOf('.')+1))) {
			return "deb";
		} else {
			assayError.reject(DxEConstant.ImportExportAssayException.NO_ZIP_FILE.getValue());
			logAndThrowError(assayError);
		}

		// Reached only after the empty-file branch, where logAndThrowError has already thrown
		// because an error was just rejected.
		return null;
	}
	
	private String getExportedAssay(List<String> unzipfileList, String fileName, String filePath) {
		for(String extractedFile : unzipfileList) {
			// The exported assay is expected as the uploaded file's base name plus ".txt". For
			// example, "assay1.zip" matches an extracted entry "assay1.txt".
			if(extractedFile.equals(fileName.substring(0,fileName.lastIndexOf('.')) + ".txt")) {
				File file = new File(filePath +  File.separator + extractedFile);
				if(file.exists() && file.isFile()) {
					return file.getAbsolutePath();
				}
			}
		}
		// Null when no matching extracted file exists as a regular file under filePath.
		return null;
	}
	

	
	private void validateAndSetAnnotationSet(AssayDto assayDto, AnnotationSetDto annotationSetDto, Version applicationVersion, Errors assayError) {
		LOGGER.debug("Start of validateAndSetAnnotationSet method() for Assay [" + assayDto.getAssayName() + "]");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", annotationSetDto.getAnnotationSetName());
		params.put("appVersion", applicationVersion);
		List<ReferenceAssembly> referenceAssemlyList = referenceAssemblyDAO.getList(ReferenceAssembly.class,params);
		ReferenceAssembly referenceAssembly = null;
		com.taldetec.ngs.ver.entities.AnnotationSource  annotationSource = null;
		if(null != referenceAssemlyList && !referenceAssemlyList.isEmpty() ) {
			// Only the first assembly found with this name and application version is used.
			referenceAssembly = referenceAssemlyList.get(0);
			// Only a locked annotation set may be referenced; this throws at once, before the
			// sources are checked.
			if(!"LOCKED".equalsIgnoreCase(referenceAssembly.getStatus())) {
				Object[] errorArgs = new Object[1];
				errorArgs[0] = annotationSetDto.getAnnotationSetName();
				assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SET_NOT_IN_LOCK_STATE.getValue(), errorArgs, null);
				logAndThrowError(assayError);
			}
			String annotationSourceName = null;
			boolean annotationSourceFound = false;
			// Sources are checked only when the assembly has mapped sources. With none mapped, any
			// source names in the DTO are accepted.
			if(null != referenceAssembly.getMappedAnnotationSources() && !referenceAssembly.getMappedAnnotationSources().isEmpty()) {
				Iterator<String> annotationSourceItr = annotationSetDto.getAnnotationSources().keySet().iterator();
				while(annotationSourceItr.hasNext()) {
					annotationSourceName = annotationSourceItr.next();
					annotationSourceFound = false;
					Iterator<com.taldetec.ngs.ver.entities.AnnotationSource> iterator = referenceAssembly.getMappedAnnotationSources().iterator();
					while(iterator.hasNext()) {
						annotationSource = iterator.next();
						if(annotationSourceName.equals(annotationSource.getDescriptiveName())) {
							annotationSourceFound = true;
							break;
						}
					}
					if(!annotationSourceFound) {
						Object arguments[] = {annotationSourceName};
						assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SOURCE_DOES_NOT_EXIST.getValue(), arguments, null);
					}
				}
			}
			// Runs even when some sources were missing; the throw below then discards this result.
			assayDto.getPresetDto().setAnnotationSet(EntityToServiceObject.referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly));
		} else {
			Object[] errorArgs = new Object[1];
			errorArgs[0] = annotationSetDto.getAnnotationSetName();
			assayError.rejectValue("presetDto", DxEConstant.ImportExportAssayException.ANNOTATION_SET_DOES_NOT_EXIST.getValue(), errorArgs,null);
		}
		logAndThrowError(assayError);
		LOGGER.debug("End of validateAndSetAnnotationSet method() for Assay [" + assayDto.getAssayName() + "]");
	}
	
	/**
	 * Throws on the first recorded error, so validators can collect several rejections and then
	 * call this once at the end. The message is looked up under "exception.msg.public." plus the
	 * error code in the default locale, only for the log. When that error has arguments, the whole
	 * Errors object is wrapped; otherwise only its code is. Does nothing when errors is null or
	 * empty.
	 */
	private void logAndThrowError(Errors errors ) {
		if(null != errors && null != errors.getAllErrors()) {
			Iterator<ObjectError> iterator2 = errors.getAllErrors().iterator();
			if(iterator2.hasNext()) {
				ObjectError objectError = iterator2.next();
				String errorMessage = rdxMessageSource.getMessage("exception.msg.public." +  objectError.getCode(),
						objectError.getArguments(), Locale.getDefault());
				LOGGER.error(errorMessage);
				if(null != objectError.getArguments()) 
					throw new RDXException(errors);
				else
					throw new RDXException(objectError.getCode(), new Exception());
			}
		}
	}
	
	
	private void validateParamertersAndSetIds(AssayDto assayDto, Integer parentId,Errors assayError) {
		LOGGER.debug("Start of validateParamertersAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
		boolean cnvDisabled = false;
		// A missing CNV baseline counts as CNV disabled, and that flag selects which parent
		// workflow parameters are valid.
		if(null == assayDto.getAssayCnvBaselineDto() || !assayDto.getAssayCnvBaselineDto().getRunCnvAlgo()) {
			cnvDisabled = true;
		}
		Set<ModulesDto> parentModuleDtoList =  getParametersByAssayWorkflow(parentId, cnvDisabled);
		boolean parameterFound = false;
		boolean moduleFound = false;
		if(null != assayDto.getAssayParameterDto() && null != assayDto.getAssayParameterDto().getModules() && !assayDto.getAssayParameterDto().getModules().isEmpty()) {
			Iterator<ModulesDto> iterator = assayDto.getAssayParameterDto().getModules().iterator();
			while(iterator.hasNext()) {
				ModulesDto moduleDto = iterator.next();
				moduleFound = false;
				Iterator<ModulesDto> moduleDtoItr = parentModuleDtoList.iterator();
				while(moduleDtoItr.hasNext()) {
					 ModulesDto parentModuleDto = moduleDtoItr.next();
					 if(moduleDto.getName().equals(parentModuleDto.getName())) {
						 moduleFound = true;
						 // An imported module must match a parent module by name. Each of its
						 // parameters must then match by unique name and takes the parent
						 // parameter's id.
						 Iterator<ParametersDto> iterator2 = moduleDto.getParameters().iterator();
						 while(iterator2.hasNext()) {
							 ParametersDto parametersDto = iterator2.next();
							 parameterFound = false;
							 Iterator<ParametersDto> parameterDtoItr = parentModuleDto.getParameters().iterator();
							 while(parameterDtoItr.hasNext()) {
								 ParametersDto parentParametersDtos = parameterDtoItr.next();
								 // No break here, so if unique names repeat in the parent module,
								 // the last match supplies the id.
								 if(parametersDto.getUniqueName().equals(parentParametersDtos.getUniqueName())) {
									 parametersDto.setId(parentParametersDtos.getId());
									 parameterFound = true;
								 }
							 }
							 if(!parameterFound) {
								 Object[] errorArgs = new Object[2];
									errorArgs[0] = parametersDto.getName();
									errorArgs[1] = moduleDto.getName();
									assayError.rejectValue("assayParameterDto", DxEConstant.ImportExportAssayException.PARAMTER_DOES_NOT_EXISTS.getValue(), errorArgs,null);
							 }
						 }
					 }
				 }
				// Unmatched modules and parameters are all collected first, so one import reports
				// every missing item before the throw below.
				if(!moduleFound) {
					Object[] errorArgs = new Object[1];
					errorArgs[0] = moduleDto.getName();
					assayError.rejectValue("assayParameterDto", DxEConstant.ImportExportAssayException.ACTOR_DOES_NOT_EXISTS.getValue(), errorArgs,null);
				}
			}
		}
		logAndThrowError(assayError);
		LOGGER.debug("End of validateParamertersAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
	}
	
	private void validateQCsAndSetIds(AssayDto assayDto, QCControlDto parentQCControlDto, Errors assayError) {
		LOGGER.debug("Start of validateQCsAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
		Map<String, Object> params = new HashMap<String, Object>();
		// This map is filled but never passed to any query in this method.
		params.put("rdxQctype.rdxAllowedState.value", "Locked");
		AssayControlDto assayControlDto = null;
		RuntemplateqcDto runtemplateqcDto = null;
		RuntemplateqcDto runTemplateQcDto = null;
		Map<String, List<RdxQctype>> rdxQCTypeList =  getQCTypeList();
		boolean qcFound = false;
		boolean controlFound = false;
		if(null != assayDto.getControlDto() && null != assayDto.getControlDto().getAssayControlDtos() && !assayDto.getControlDto().getAssayControlDtos().isEmpty()) {
			Iterator<AssayControlDto> iterator = assayDto.getControlDto().getAssayControlDtos().iterator();
			while(iterator.hasNext()) {
				assayControlDto = iterator.next();
				// Only checked controls are validated. A control matches a parent control on both
				// unique name and control type.
				if(null != assayControlDto && assayControlDto.getIsChecked()) {
					controlFound=false;
					Iterator<AssayControlDto> assayControlItr = parentQCControlDto.getAssayControlDtos().iterator();
					while(assayControlItr.hasNext()) {
						AssayControlDto parentAssayControlDto = assayControlItr.next();
						if(assayControlDto.getUniqueName().equals(parentAssayControlDto.getUniqueName()) && assayControlDto.getControlType().equals(parentAssayControlDto.getControlType())) {
							if(null != assayControlDto.getRuntemplateqcDtos() && !assayControlDto.getRuntemplateqcDtos().isEmpty()) {
								Iterator<RuntemplateqcDto> iterator3 = assayControlDto.getRuntemplateqcDtos().iterator();
								while(iterator3.hasNext()) {
									 runTemplateQcDto = iterator3.next();
									 qcFound= false;
									 Iterator<RuntemplateqcDto> runTemplateQcItr = parentAssayControlDto.getRuntemplateqcDtos().iterator();
									 while(runTemplateQcItr.hasNext()) {
										 RuntemplateqcDto parentRunTemplateQcDto = runTemplateQcItr.next();
										 // When a QC matches, it takes the parent's QC type id. It
										 // takes the parent's kit id if a kit name is set, or else
										 // the internal control id if an internal control name is
										 // set.
										 if(runTemplateQcDto.getQcUniqueName().equals(parentRunTemplateQcDto.getQcUniqueName())) {
											  runTemplateQcDto.setQcTypeId(parentRunTemplateQcDto.getQcTypeId());
											  if(null != runTemplateQcDto.getKitInfoName()) {
												  runTemplateQcDto.setKitInfoId(parentRunTemplateQcDto.getKitInfoId());
											  } else if(null != runTemplateQcDto.getInternelControlName()) {
												  runTemplateQcDto.setInternalControlId(parentRunTemplateQcDto.getInternalControlId());
											  }
											  qcFound = true;
										 }
									 }
									 if(!qcFound) {
										String type = null;
										if(null != runTemplateQcDto.getKitInfoName())  {
											type =  runTemplateQcDto.getKitInfoName();
										} else {
											type = runTemplateQcDto.getInternelControlName();
										}
										Object arguments[] = {runTemplateQcDto.getQcName(),type};
										assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_QC_DOES_NOT_EXISTS.getValue(), arguments,null);
									 }
								 }
							}
							controlFound=true;
						}
					}
					if(!controlFound) {
						Object arguments[] = {assayControlDto.getName()};
						assayError.rejectValue("controlDto", DxEConstant.ImportExportAssayException.CONTROL_DOES_NOT_EXISTS.getValue(), arguments,null);
					}
				}
			}
		}
		if(null != assayDto.getQcDto() && null != assayDto.getQcDto().getRdxRuntemplateqcs() && !assayDto.getQcDto().getRdxRuntemplateqcs().isEmpty()) {
			Map<String, List<RuntemplateqcDto>> qcmap = assayDto.getQcDto().getRdxRuntemplateqcs();
			List<RuntemplateqcDto> runTemplateQCDtoList = null;
			List<RdxQctype> rdxQcList = null;
			RdxQctype rdxQcType = null;
			Iterator<String> itr = qcmap.keySet().iterator();
			while(itr.hasNext()) {
				 String qcType = itr.next();
				 runTemplateQCDtoList =qcmap.get(qcType);
				 // The QC type key of the imported map selects the candidate list from
				 // getQCTypeList. A key absent there makes rdxQcList null, and iterating it fails.
				 rdxQcList = rdxQCTypeList.get(qcType);
				 Iterator<RuntemplateqcDto> iterator = runTemplateQCDtoList.iterator();
				 while(iterator.hasNext()) {
					 runtemplateqcDto = iterator.next();
					 qcFound= false;
					 Iterator<RdxQctype> rdxQcItr = rdxQcList.iterator();
					 while(rdxQcItr.hasNext()) {
						 rdxQcType = rdxQcItr.next();
						 // A match needs both the unique name and the library type. As above, the
						 // last match wins.
						 if(runtemplateqcDto.getQcUniqueName().equals(rdxQcType.getUniqueName()) && runtemplateqcDto.getLibraryType().equals(rdxQcType.getLibraryType())) {
							 runtemplateqcDto.setQcTypeId(rdxQcType.getId());
							 qcFound = true;
						 }
					 }
					 if(!qcFound) {
						 Object[] errorArgs = new Object[1];
						 errorArgs[0] = runtemplateqcDto.getQcName();
						 assayError.rejectValue("qcDto", DxEConstant.ImportExportAssayException.QC_DOES_NOT_EXIST.getValue(), errorArgs,null);
					 }
				 }
			}
		} 
		// Throws on the first recorded control or QC rejection, after every control and QC has
		// been checked.
		logAndThrowError(assayError);
		LOGGER.debug("End of validateQCsAndSetIds method() for Assay [" + assayDto.getAssayName() + "]");
	}
}
