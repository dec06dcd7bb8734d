package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.IdNameDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateControlQc;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateViewDto;
import com.taldetec.dx.ionreporter.ir.services.model.ModulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.RoleDto;
import com.taldetec.dx.ionreporter.ir.services.model.RulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.SectionDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.ir.services.model.VerificationRunViewDto;
import com.taldetec.dx.ionreporter.services.model.VocabularyDetailsDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssaySavedParameters;
import com.taldetec.dx.ngs.entities.RdxAssayparameters;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxRigresults;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.dx.ngs.entities.RdxVocabulary;
import com.taldetec.dx.ngs.entities.RdxVocabularyDetails;
import com.taldetec.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.mgc.entities.Role;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.Analysis;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;

public class ObjectConversionUtil {
	
	public static ParametersDto convertToParameterDTO(RdxAssayparameters rdxAssayparameter, Integer id) {
		ParametersDto parametersDto = new ParametersDto(); 
		// paramId is the saved-parameter row id. It is set only when one is passed in, and it is
		// read back on edit.
		if(null != id) {
			parametersDto.setParamId(id);
		}
    	SectionDto sectionDto = new SectionDto();
		RulesDto rulesDto = new RulesDto(); 
		parametersDto.setId(rdxAssayparameter.getId());
		parametersDto.setName(rdxAssayparameter.getName());
		parametersDto.setUniqueName(rdxAssayparameter.getKey());
		parametersDto.setDescription(rdxAssayparameter.getDescription());
		// The parameter type serves as both the section name and the section description.
		sectionDto.setName(rdxAssayparameter.getType());
		sectionDto.setDescription(rdxAssayparameter.getType());
		parametersDto.setSection(sectionDto);
		parametersDto.setKey(rdxAssayparameter.getKey());
		parametersDto.setIsEditable(rdxAssayparameter.isIsEditable());
		rulesDto.set_type(rdxAssayparameter.getDataType());
		// Min and max are stored as strings and parsed with Double.parseDouble. A null leaves that
		// bound unset, and a non-numeric value throws NumberFormatException.
		if(null!= rdxAssayparameter.getMinValue()) {
			rulesDto.setLowerBound(Double.parseDouble(rdxAssayparameter.getMinValue()));	
		}
		if(null!= rdxAssayparameter.getMaxValue()) {
			rulesDto.setUpperBound(Double.parseDouble(rdxAssayparameter.getMaxValue()));
		}
		rulesDto.setIncludesLowerBound(rdxAssayparameter.isIncludesLowerBound());
		rulesDto.setIncludesUpperBound(rdxAssayparameter.isIncludesUpperBound());
		// Possible values stay unset on the rule when the stored list is null or empty.
		if(null!= rdxAssayparameter.getPossibleValues() && !rdxAssayparameter.getPossibleValues().isEmpty()) {
			rulesDto.setPossibleValues(getPossibleValues(rdxAssayparameter.getPossibleValues()));
		}
		
		parametersDto.setRule(rulesDto);
		parametersDto.setOrder(rdxAssayparameter.getOrder());
		parametersDto.setGroup(rdxAssayparameter.getGroup());
		parametersDto.setHidden(rdxAssayparameter.isHidden());
		parametersDto.setValue(rdxAssayparameter.getDefaultValue());
		parametersDto.setWorkflowId(rdxAssayparameter.getWorkflowId());
		return parametersDto;
	}
	
	/**
	 * Splits on commas and trims each item, so " A, B ,C" gives [A, B, C]. String.split drops
	 * trailing empty strings, so "A,B," gives [A, B], while an empty item in the middle is kept as
	 * "".
	 */
	private static List<String> getPossibleValues(String value) {
		List<String> possibleValues = new ArrayList<String>();
		List<String> splitPossibleValues = Arrays.asList(value.split(","));	
		if (splitPossibleValues != null) {
			for(String splitPossibleValue : splitPossibleValues) {
				possibleValues.add(splitPossibleValue.trim());
			}
		}
		return possibleValues;
	}
	
	
	/**
	 * Null modules and null parameters are skipped. Results are collected in a HashSet, so
	 * duplicates are merged according to RdxAssaySavedParameters equality, and the input order is
	 * not kept.
	 */
	public static Set<RdxAssaySavedParameters> convertToRdxAssaySavedParametersFromModules(Set<ModulesDto> modules, RdxAssay rdxAssay, boolean isEdit) {
		Set<RdxAssaySavedParameters> rdxAssaySavedParameters = new HashSet<RdxAssaySavedParameters>();
		if(modules != null) {
			for (ModulesDto modulesDto : modules) {
				if(modulesDto != null) {
					List<ParametersDto> parameters = modulesDto.getParameters();
					    for (ParametersDto parameter : parameters) {
					    	if(parameter != null) {
					    		rdxAssaySavedParameters.add(convertToRdxAssaySavedParameters(parameter, rdxAssay, isEdit));
					    	}
					      }
				}
			 }
		}
		return rdxAssaySavedParameters;
	}
	
	
	/**
	 * Only the parameter id is set on the linked RdxAssayparameters, so that object is a reference
	 * to an existing row and not a full copy. The saved row id is copied only on edit; otherwise
	 * it stays unset so the row is treated as new.
	 */
	public static RdxAssaySavedParameters convertToRdxAssaySavedParameters(ParametersDto parametersDto, RdxAssay rdxAssay, boolean isEdit) {
		RdxAssaySavedParameters rdxAssaySavedParameter = new RdxAssaySavedParameters();
		RdxAssayparameters rdxAssayparameters = new RdxAssayparameters();
		rdxAssayparameters.setId(parametersDto.getId());
		rdxAssaySavedParameter.setRdxAssayparameters(rdxAssayparameters);
		rdxAssaySavedParameter.setParamValue(parametersDto.getValue());
		rdxAssaySavedParameter.setRdxAssay(rdxAssay);
		if(isEdit) {
			rdxAssaySavedParameter.setId(parametersDto.getParamId());
		}
		return rdxAssaySavedParameter;
	}
	
	
	/**
	 * Parameters are matched by exact display name. Any name not listed is ignored, and if a name
	 * repeats, the last matching parameter wins.
	 */
	public static VariantDetectionDto convertToVariantDetectionDto(List<RdxAssayparameters> rdxAssayparameters) { 
		VariantDetectionDto variantDetectionDto = new VariantDetectionDto();
		for (RdxAssayparameters rdxAssayparameter : rdxAssayparameters) {
			if("Hotspot Min Cov Each Strand".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setCoverageEachStrand(rdxAssayparameter.getDefaultValue());
			} else if("Hotspot Min Variant Score".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinVariantScore(rdxAssayparameter.getDefaultValue());	
			} else if("Hotspot Min Allele Freq".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinAlleleFrequency(rdxAssayparameter.getDefaultValue());	
			} else if("Hotspot Min Coverage".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setMinCoverage(rdxAssayparameter.getDefaultValue());
			} else if("Hotspot Strand Bias".equals(rdxAssayparameter.getName())) {
				variantDetectionDto.setStrandbias(rdxAssayparameter.getDefaultValue());
			}
		}
		return variantDetectionDto;
	}
	
	
	 public static List<VocabularyDetailsDto> convertVocabularyDetailsEntityToDto(RdxVocabulary rdxVocabulary) {
		List<VocabularyDetailsDto> vocabularyDetailsDtoList = new ArrayList<VocabularyDetailsDto>();	
		Set<RdxVocabularyDetails> vocabularyDetailsList = rdxVocabulary.getRdxVocabularyDetails();
		if(vocabularyDetailsList != null && !vocabularyDetailsList.isEmpty()) {
			for(RdxVocabularyDetails vocabularyDetails:vocabularyDetailsList) {
			  	VocabularyDetailsDto vocabularyDetailsDto = new VocabularyDetailsDto(); 
		    	// Vocabulary detail ids are turned into strings here, and every DTO takes the
		    	// vocabulary name as its type.
		    	vocabularyDetailsDto.setId(vocabularyDetails.getId().toString());
		    	vocabularyDetailsDto.setValue(vocabularyDetails.getFieldValue());
		    	vocabularyDetailsDto.setType(rdxVocabulary.getName());
		    	vocabularyDetailsDtoList.add(vocabularyDetailsDto);
		    }  
		} 
	      
	      // Sorts by value in natural String order, which is case-sensitive. A pair where either
	      // entry or either value is null or empty compares as equal, so such entries keep their
	      // relative position because Collections.sort is stable.
	      Collections.sort(vocabularyDetailsDtoList, new Comparator<VocabularyDetailsDto>() {
			@Override
			public int compare(VocabularyDetailsDto vocDtoOne, VocabularyDetailsDto vocDtoTwo) {
			      
				if(vocDtoOne != null && vocDtoTwo != null) {
					if(!ValidationUtils.isNullOrEmpty(vocDtoOne.getValue()) && !ValidationUtils.isNullOrEmpty(vocDtoTwo.getValue())) {
						return vocDtoOne.getValue().compareTo(vocDtoTwo.getValue());
					}
				}
				return 0;
				
			}
	      });
	      
	      return vocabularyDetailsDtoList;
	 
	}
	 
	
	 /**
	  * A null DTO yields an empty entity with no results link. The id is copied only when present,
	  * so an entity without one is treated as new.
	  */
	 public static RdxSignOff convertToSignOffEntity(SignOffDto signOffDto, RdxResults rdxResults) {
			RdxSignOff rdxSignOff = new RdxSignOff();
			if(signOffDto != null) {
				if(signOffDto.getId() != null){
					rdxSignOff.setId(signOffDto.getId());
				}
				rdxSignOff.setUserName(signOffDto.getUserName());
				rdxSignOff.setPassword(signOffDto.getPassword());
				rdxSignOff.setComment(signOffDto.getComment());
				rdxSignOff.setMeaning(signOffDto.getMeaning());
				rdxSignOff.setRdxResults(rdxResults);
				rdxSignOff.setSignOffOn(signOffDto.getSignOffOn());
				rdxSignOff.setClientIpAddress(signOffDto.getClientIpAddress());
			}
			return rdxSignOff;
		}	 
	 

	 public static ReferenceFileDto convertToReferenceFileDto(ReferenceFile referenceFile, RdxReferenceFileReferenceAssembly fileReferenceAssembly) {
			ReferenceFileDto referenceFileDto = new ReferenceFileDto();	
			referenceFileDto.setCreatedBy(referenceFile.getCreatedByUserFullName());
			referenceFileDto.setCreatedOn(referenceFile.getCreatedOn());
			referenceFileDto.setId(referenceFile.getReferenceFileId());
			referenceFileDto.setFileType(referenceFile.getFileType());
			referenceFileDto.setFilePath(referenceFile.getFilePath());
			referenceFileDto.setIrFileId(referenceFile.getIrFileId());
			// A null factory-provided flag is treated as false.
			if(referenceFile.getFactoryProvided() != null && referenceFile.getFactoryProvided()) {
				referenceFileDto.setFactoryProvided(true);
			} else {
				referenceFileDto.setFactoryProvided(false);
			}
				   
			if(fileReferenceAssembly != null) {
				referenceFileDto.setName(fileReferenceAssembly.getShortName());
				referenceFileDto.setDescription(fileReferenceAssembly.getReferenceDescription());
				referenceFileDto.setGenomeLength(fileReferenceAssembly.getGenomeLength());
				referenceFileDto.setIndexVersion(fileReferenceAssembly.getIndexVersion());
				// Without a linked reference, the reference file id stands in as the reference
				// sequence.
				if(fileReferenceAssembly.getReference() != null) {
					referenceFileDto.setReferenceSequence(fileReferenceAssembly.getReference().getName());	
				} else {
					referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
				} 
			} else {
				referenceFileDto.setName(referenceFile.getName());
				referenceFileDto.setReferenceSequence(referenceFile.getReferenceFileId());
			}
			// Statuses VALID and LOCKED, compared ignoring case, map to state ACTIVE; any other
			// status, including null, maps to state ERROR. Both branches set the UI status to
			// LOCKED.
			if(DxConstants.ReferenceFileValidationStatus.VALID.getValue().equalsIgnoreCase(referenceFile.getStatus()) || DxConstants.ReferenceFileValidationStatus.LOCKED.getValue().equalsIgnoreCase(referenceFile.getStatus())){
				referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.LOCKED.getValue());
				referenceFileDto.setState(DxConstants.ReferenceFileUIState.ACTIVE.getValue());
			} else {
				referenceFileDto.setStatus(DxConstants.ReferenceFileUIStatus.LOCKED.getValue());
				referenceFileDto.setState(DxConstants.ReferenceFileUIState.ERROR.getValue());
			}
			return referenceFileDto;	
		}
	 
	 
	 public static List<IdValueDto> convertToVersionDTO(List<Version> versions) {	
		 List<IdValueDto> versionsList = new ArrayList<IdValueDto>();	
		 if (null != versions) {
			 for (Version version : versions) {
					IdValueDto idValueDto = new IdValueDto();
					// Version ids are strings and must be numeric, or Integer.parseInt throws
					// NumberFormatException. A null list gives an empty result.
					idValueDto.setId(Integer.parseInt(version.getId()));
					idValueDto.setValue(version.getVersionName());
					versionsList.add(idValueDto);
			 	}
		}
		 return versionsList;
	 }
	 
	 
	 public static List<IdNameDto> convertToReportTemplateDTO(List<RdxReportTemplate> reportTemplates) {
		 List<IdNameDto> reportTemplateDTOList = new ArrayList<IdNameDto>();	
		 for(RdxReportTemplate reportTemplate:reportTemplates){
			 IdNameDto idNameDto = new IdNameDto();
			 idNameDto.setId(reportTemplate.getId());
			 idNameDto.setName(reportTemplate.getName());
			 reportTemplateDTOList.add(idNameDto);
		}
		return reportTemplateDTOList;
	 }
	 
	 public static InstallTemplateViewDto convertToInstallTemplateViewDto(RdxAssay assay) {	
		 InstallTemplateViewDto templateViewDto = new InstallTemplateViewDto();
		 templateViewDto.setChip(assay.getChipType());
		 
		 Set<RdxAssayControl> rdxAssayControls = assay.getRdxAssayControlSet();
		 List<String> controls = new ArrayList<String>();
		 for(RdxAssayControl control:rdxAssayControls){
			 controls.add(control.getRdxInternalcontrol().getName());
		 }
		 templateViewDto.setControl(controls);
		 
		 Set<RdxRuntemplateqc> rdxRuntemplateQcs = assay.getRdxRuntemplateqcs();
		 List<InstallTemplateControlQc> controlQcs = new ArrayList<InstallTemplateControlQc>();
		 for(RdxRuntemplateqc rdxRuntemplateqc :rdxRuntemplateQcs){
			 // A QC row is added only when it is tied to an internal control, because the row's
			 // sequence name comes from that control. Rows without a control are dropped.
			 boolean isAdd = false;
			 InstallTemplateControlQc controlQc = new InstallTemplateControlQc();
			 controlQc.setQcName(rdxRuntemplateqc.getRdxQctype().getQcName());
			 controlQc.setThreshold(rdxRuntemplateqc.getThreshold());
			 if(null != rdxRuntemplateqc.getRdxInternalcontrol()){
				  controlQc.setSeqName(rdxRuntemplateqc.getRdxInternalcontrol().getSeqName());
				 isAdd = true;
			 }
			if(isAdd){
				  controlQcs.add(controlQc);
			}
		 }
		 // The sort uses the natural ordering of InstallTemplateControlQc.
		 if(ValidationUtils.isNotNullorNotEmptyList(controlQcs)) {
			 Collections.sort(controlQcs);
		 }
		 templateViewDto.setControlQcs(controlQcs);
		 templateViewDto.setFlow(assay.getFlows());
		 if(assay.getRdxKitinfoBySequencingkitId().getName() != null)
			 templateViewDto.setSequencingKit(assay.getRdxKitinfoBySequencingkitId().getName());
		 // The templating kit is optional and is set only when the assay has one.
		 if(assay.getRdxKitinfoByTemplatekitId() != null) {
			templateViewDto.setTemplatingKit(assay.getRdxKitinfoByTemplatekitId().getName()); 
		 }
		return templateViewDto;
	 }
	 
	 public static VerificationRunViewDto convertToVerificationRunViewDto(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		 VerificationRunViewDto verificationRunViewDto = new VerificationRunViewDto();
		 if(rdxExperimentLibraryprep.getRdxExperiment().getOneTouchEndTime() != null){
				verificationRunViewDto.setOneTouchCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxExperimentLibraryprep.getRdxExperiment().getOneTouchEndTime()));
		 }
		 RdxExperiment experiment = rdxExperimentLibraryprep.getRdxExperiment();
		 String logs = experiment.getLog();
		 if (StringUtils.isNotBlank(logs)) {
		     Gson gson = new Gson();
		     @SuppressWarnings("unchecked")
			 Map<String,String> objLogs = gson.fromJson(rdxExperimentLibraryprep.getRdxExperiment().getLog(),HashMap.class);
		     // The PGM end time is parsed and then formatted again, so the view gets the same
		     // yyyy-MM-dd HH:mm form as the other completion times. If parsing yields null, PGM
		     // completion stays unset.
		     String pgmEndTime = getPgmEndTime(objLogs);
		     if(!ValidationUtils.isNullOrEmptyString(pgmEndTime)){
		    	 Date pgmEndTimeDateType = DateFormater.parseDate_yyyy_MM_dd_HH_mm(pgmEndTime);
		    	 if(pgmEndTimeDateType != null) {
		    		 verificationRunViewDto.setPgmCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(pgmEndTimeDateType));  
		    	 }
		     }
		}
		
		Analysis analysis  = rdxExperimentLibraryprep.getAnalysis();
		if(null != analysis) {
			// A completed time takes precedence over a failed time. If neither is set, analysis
			// completion stays unset.
			if(analysis.getCompletedOn() != null) {
				verificationRunViewDto.setAnalysisCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getCompletedOn()));
			} else if(analysis.getFailedOn() != null) {
				verificationRunViewDto.setAnalysisCompletion(DateFormater.formatDate_yyyy_MM_dd_HH_mm(analysis.getFailedOn()));
			}
		}
		IdValueDto planRun = new IdValueDto();
		planRun.setId(rdxExperimentLibraryprep.getRdxExperiment().getId());
		planRun.setValue(rdxExperimentLibraryprep.getRdxExperiment().getPlanName());
		verificationRunViewDto.setPlannedRun(planRun);  
		RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
		if(rdxResults != null) {
			// QC status stays unset when the flag is null; only a non-null flag maps to "Passed"
			// or "Failed".
			if(rdxResults.isQcStatus() != null) {
				if(rdxResults.isQcStatus()) {
					verificationRunViewDto.setqCStatus("Passed");  
				} else {
					verificationRunViewDto.setqCStatus("Failed");
				}
			}  
			
			verificationRunViewDto.setSignOff(rdxResults.isIsSignedOff());
			IdValueDto results = new IdValueDto();
			results.setId(rdxResults.getId());
			results.setValue(rdxResults.getResultsName());
			verificationRunViewDto.setResults(results);
			Set<RdxRigresults> rdxRigresults = rdxResults.getRdxRigresultses();
			// Takes the first rig result with a non-null field engineer name. The results are a
			// Set, so which one is first depends on the set's iteration order.
			for(RdxRigresults rdxRigresult:rdxRigresults){
				if(null != rdxRigresult.getFieldEngineerName()){
					verificationRunViewDto.setFieldEngineerName(rdxRigresult.getFieldEngineerName());
					break;
				}
			}
		}
	 
		String instrumentName = getCurrentInstrumentStatus(rdxExperimentLibraryprep);
		verificationRunViewDto.setInstrumentName(instrumentName);
		String analysisStatus = rdxResults != null ? rdxResults.getAnalysisStatus() : null;
		// Results are shown only when an analysis status is present and is not RUNNING, compared
		// ignoring case. A null or blank status leaves showResult at its default.
		if(StringUtils.isNotBlank(analysisStatus) && !(DxConstants.AnalysisStatus.RUNNING.getValue().equalsIgnoreCase(analysisStatus))){
			verificationRunViewDto.setShowResult(true);
		}
		return verificationRunViewDto;
	 }
	 
	 // Builds the instrument name from the OneTouch rig name and the PGM name, joined by "/".
	 private static String getCurrentInstrumentStatus(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
		RdxExperiment rdxExperiment = rdxExperimentLibraryprep.getRdxExperiment();
		RdxResults rdxResults = rdxExperimentLibraryprep.getRdxResults();
		String name = null;
		// The OneTouch rig name is looked up only when a OneTouch status is recorded and results
		// exist. Only the first rig whose type equals the OT rig type is used.
		if (StringUtils.isNotBlank(rdxExperiment.getOneTouchStatus()) && rdxResults != null) {
			Set<RdxRigresults> rdxRigresults = rdxResults
					.getRdxRigresultses();
			for (RdxRigresults rdxRigresult : rdxRigresults) {
				RdxRig rdxRig = rdxRigresult.getRdxRig();
				if ((rdxRig != null) && (rdxRig.getRdxRigTypes().getValue().equals(DxConstants.RigType.OT.getValue()))) {
					name = rdxRig.getName();
					break;
				}

			}
		}
		// Example: rig "OT-1" and PGM "PGM-7" give "OT-1/PGM-7". With no OT rig the result is just
		// "PGM-7". With a blank PGM name the rig name alone is returned, or null when there is no
		// rig either.
		if(StringUtils.isNotBlank(rdxExperiment.getPgmName())) {
			if(name != null) {
				name = name + "/" + rdxExperimentLibraryprep.getRdxExperiment().getPgmName();
			}else {
				name = rdxExperimentLibraryprep.getRdxExperiment().getPgmName();
			}
		}
		return name;
	}	 
	
	 public static Set<RoleDto> convertRoleEntityToDto(List<Role> roleEntityList) {
			Set<RoleDto> roleDtoSet = new HashSet<RoleDto>();
			if(roleEntityList != null) {
				for(Role roleEntity : roleEntityList) {
					RoleDto roleDto = convertRoleEntityToDto(roleEntity);
					if(roleDto != null) {
						roleDtoSet.add(roleDto);
					}
				}
			}
			return roleDtoSet;
		}
}
