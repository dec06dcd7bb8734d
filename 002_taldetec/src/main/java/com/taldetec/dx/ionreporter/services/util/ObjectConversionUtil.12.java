package com.taldetec.dx.ionreporter.services.util;

import com.bazaarvoice.jolt.JsonUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.gson.Gson;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContactInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.EmailSettingDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneDto;
import com.taldetec.dx.ionreporter.ir.services.model.GeneFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.IncompletePlanRunDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstrumentDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.SignOffReportDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationAssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationRuntemplateqcDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxGenefile;
import com.taldetec.dx.ngs.entities.RdxGenes;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxResults;
import com.taldetec.dx.ngs.entities.RdxRig;
import com.taldetec.dx.ngs.entities.RdxSignOff;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.WorkflowPresetStatus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Conversion helpers that turn repository entities and configuration values into service data
 * transfer objects, plus a few JSON and title-case formatting utilities.
 */
public class ObjectConversionUtil {
	
	/**
	 * Builds a display string from a JSON node or map: keys are title-cased, the "Id" key is
	 * skipped and blank or "null" values become "NA".
	 */
	@SuppressWarnings({ "unchecked" })
	public static String formateJson(Object jsonObject) {
		// Keys keep their input order because the map is a LinkedHashMap, so the formatted string
		// lists fields in the same order as the source.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if(jsonObject instanceof ObjectNode) {
			ObjectNode objectNode = (ObjectNode)jsonObject;
			Iterator<Map.Entry<String, JsonNode>> it = objectNode.fields();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry)it.next();
				// The "Id" key is left out whatever its case, so "id", "ID" and "Id" are all
				// skipped.
				if (!"Id".equalsIgnoreCase(pair.getKey().toString())) {
					// A value counts as missing when it is null, blank, or reads "null" in any
					// case; each of these shows as "NA".
					if (pair.getValue() != null &&
							StringUtils.isNotBlank(pair.getValue().toString()) &&
							!"null".equalsIgnoreCase(pair.getValue().toString())
							) {
						map.put(convertToTitleCase(pair.getKey().toString()), pair.getValue().toString());
					} else {
						map.put(convertToTitleCase(pair.getKey().toString()), "NA");
					}
				}
			}
		} else if(jsonObject instanceof Map<?, ?>) {
			Map<String,Object> objectMap = (Map<String,Object>)jsonObject;
			// Iterating over a copy of the key set means lookups in the loop never run over a live
			// key view.
			for (Object key : objectMap.keySet().toArray()) {
				if (!"Id".equalsIgnoreCase(key.toString())) {
					// Non-string values go through toString before the blank and "null" checks, so
					// they are judged by their text form.
					if (objectMap.get(key) != null &&
							StringUtils.isNotBlank(objectMap.get(key).toString()) &&
							!"null".equalsIgnoreCase(objectMap.get(key).toString())
							) {
						map.put(convertToTitleCase(key.toString()), objectMap.get(key).toString());
					} else {
						map.put(convertToTitleCase(key.toString()), "NA");
					}
				}
			}
		}
		// The map is written as JSON and then Java escapes are undone, so quotes and backslashes
		// escaped by the writer turn back into plain characters before formatting.
		return formateString(StringEscapeUtils.unescapeJava(JsonUtils.toJsonString(map)));
	}
	
	/**
	 * Builds the email settings from the global configuration rows. Only rows whose names match
	 * the keys below are used, and when a name appears more than once the last row wins.
	 */
	public static EmailSettingDto convertToEmailSetting(final List<RdxGlobalconfig> globalConfigList){
		final EmailSettingDto emailSettingDto = new EmailSettingDto();
		for (final RdxGlobalconfig rdxGlobalconfig : globalConfigList) {
			if ("email_host_user".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setUserName(rdxGlobalconfig.getValue());
			}
			if ("email_host_password".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setPassword(rdxGlobalconfig.getValue());
			}
			if ("email_host".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setSmtpServerURL(rdxGlobalconfig.getValue());
			}
			if ("email_port".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setPort(rdxGlobalconfig.getValue());
			}
			if ("email_use_tls".equals(rdxGlobalconfig.getName())) {
				// Boolean.valueOf yields true only for "true" in any case; a null or any other
				// text gives false.
				emailSettingDto.setUseTLS(Boolean.valueOf(rdxGlobalconfig.getValue()));
			}
			if ("default_from_email".equals(rdxGlobalconfig.getName())) {
				emailSettingDto.setSenderAddress(rdxGlobalconfig.getValue());
			}
		}
		// The test email option is shown only when user name, password, server, port and sender
		// address are all present. TLS is not part of this check.
		boolean testFlag = false;
		if (!com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getUserName()) 
				&& !com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getPassword()) 
				&& !com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getSmtpServerURL()) 
				&& !com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getPort()) 
				&& !com.taldetec.ionreporter.services.util.ValidationUtils.isNullOrEmptyString(emailSettingDto.getSenderAddress())) {
			testFlag = true;
		}
		emailSettingDto.setShowSendTestEmail(testFlag);			
		return emailSettingDto;
	}
	
	
	/**
	 * Splits on camel case and character type changes, joins with spaces and capitalises the first
	 * letter. For example, "assayName" becomes "Assay Name" and "qcValue2" becomes "Qc Value 2".
	 */
	public static String convertToTitleCase(String inputString) {
		return StringUtils.capitalize(StringUtils.join(org.apache.commons.lang3.StringUtils.splitByCharacterTypeCamelCase(inputString), ' '));
	}
	
	/**
	 * A null result gives an empty DTO instead of null. Fields whose source is null are left at
	 * their DTO defaults.
	 */
	public static IncompletePlanRunDto convertRdxResultToIncompleteRunDto(RdxResults result){
		final IncompletePlanRunDto incompletePlanRunDto = new IncompletePlanRunDto();
		if (null != result) {
			incompletePlanRunDto.setId(result.getId());	
			if (null != result.getResultsName()) {
				incompletePlanRunDto.setResultName(result.getResultsName());
			}
			if (null != result.getAnalysisStatus()) {
				incompletePlanRunDto.setAnalysisStatus(result.getAnalysisStatus());
			}			
			if (null != result.getRdxExperiment()) {
				if (null != result.getRdxExperiment().getPlanName()) {
					incompletePlanRunDto.setPlannedRun(result.getRdxExperiment().getPlanName());
				}
				if (null != result.getRdxExperiment().getPgmStatus()) {
					incompletePlanRunDto.setPgmStatus(result.getRdxExperiment().getPgmStatus());
				}			
				// The assay name is copied only when both the assay and its name are present.
				if (null != result.getRdxExperiment().getRdxAssay() && null != result.getRdxExperiment().getRdxAssay().getAssayName()) {
					incompletePlanRunDto.setAssayName(result.getRdxExperiment().getRdxAssay().getAssayName());
				}				
			}			
						
		}
		return incompletePlanRunDto;

	}
			
	
	/**
	 * Method to convert RDX entity object to DTO object
	 * @param rdxRig
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static InstrumentDto convertRigToInstrumentDto(final RdxRig rdxRig) {
		InstrumentDto instrumentDto = null;
		instrumentDto = new InstrumentDto();
		final Gson gson = new Gson();
		if (null != rdxRig.getName()) {
			instrumentDto.setInstrumentIdentifier(rdxRig.getName());
		}
		if (null != rdxRig.getSerial()) {
			instrumentDto.setInstrumentSerialNumber(rdxRig.getSerial());
		}
		if (null != rdxRig.getLastConnectedDate()) {
			instrumentDto.setLastConnectedDate(DateFormater.formatIntrumentDate(rdxRig.getLastConnectedDate()));
		}
		if (null != rdxRig.getFtpserver()) {
			instrumentDto.setFtpServer(rdxRig.getFtpserver());
		}
		if (null != rdxRig.getFtprootdir()) {
			instrumentDto.setFtpRootDirectory(rdxRig.getFtprootdir());
		}
		if (null != rdxRig.getUpdatehome()) {
			instrumentDto.setUpdateHome(rdxRig.getUpdatehome());
		}	
		if (null != rdxRig.getState()) {
			instrumentDto.setInstrumentState(rdxRig.getState());
		}		
		if (null != rdxRig.getAlarms()) {
			// The alarms text is parsed as JSON into a map. A value that is not a JSON object
			// makes Gson throw.
			instrumentDto.setAlarms((Map)gson.fromJson(rdxRig.getAlarms(), HashMap.class));
		}
		if (null != rdxRig.getRdxRigTypes()) {	
			if (rdxRig.getRdxRigTypes().getValue() != null) {
				instrumentDto.setInstrumentType(rdxRig.getRdxRigTypes().getValue());
			}
			// Both version fields are filled only when the rig type reports an available version.
			// The boolean argument picks the script version when true and the software version
			// when false.
			if (rdxRig.getRdxRigTypes().getAvailableversion() != null) {
				instrumentDto.setSoftwareVersion(getInstrumentVersion(rdxRig, false));
				instrumentDto.setScriptVersion(getInstrumentVersion(rdxRig, true));
			}
		}
		if (null != rdxRig.getLastInitDate()) {
			instrumentDto.setLastInitDate(DateFormater.formatIntrumentDate(rdxRig.getLastInitDate()));
		}	
		if (null != rdxRig.getLastWaterCleanDate()) {
			instrumentDto.setLastCleanWaterDate(DateFormater.formatIntrumentDate(rdxRig.getLastWaterCleanDate()));
		}
		if (null != rdxRig.getLastChlorideCleanDate()) {
			instrumentDto.setLastChloriteDate(DateFormater.formatIntrumentDate(rdxRig.getLastChlorideCleanDate()));
		}
		if (null != rdxRig.getLastExperimentDate()) {
			instrumentDto.setLastExperiment(DateFormater.formatIntrumentDate(rdxRig.getLastExperimentDate()));
		}		
		if (null != rdxRig.getLastVerificationDate()) {
			instrumentDto.setLastPQDate(DateFormater.formatIntrumentDate(rdxRig.getLastVerificationDate()));
		}
		// The PQ status is always set, even when no verification date is present.
		if(rdxRig.isVerificationStatus()){
			instrumentDto.setpQStatus("Verified");
		}
		else{
			instrumentDto.setpQStatus("Not Verified");
		}
		return instrumentDto;
	}

	/**
	 * 
	 * @param rdxGlobalconfig
	 * @return
	 * @throws JsonParseException
	 * @throws JsonMappingException
	 * @throws IOException
	 */
	public static ContactInfoDto convertToContactInfoDto(RdxGlobalconfig rdxGlobalconfig) throws JsonParseException, JsonMappingException, IOException {
		String json = rdxGlobalconfig.getValue();
		ObjectMapper mapper = new ObjectMapper();
		return mapper.readValue(json, ContactInfoDto.class);
	}
	
	/**
	 * Convert fusion panel reference file entity object to service object
	 * @param referenceFile
	 * @return
	 */
	public static FusionPanel referenceFiletoServiceObjectFusionPanel(ReferenceFile referenceFile) {

		// A null reference file gives an empty FusionPanel.
		FusionPanel fusionPanel = new FusionPanel();
		
		if (referenceFile != null) {
			fusionPanel.setId(referenceFile.getReferenceFileId());
			fusionPanel.setName(referenceFile.getName());

			if (null != referenceFile.getAppVersion()) {
				
				Version version = referenceFile.getAppVersion();
				
				fusionPanel.setApplicationVersion(com.taldetec.ionreporter.services.util.EntityToServiceObject.versionToServiceObjectApplicationVersion(version));
			}
			
			String status = referenceFile.getStatus();
			// The comparison is called on the constant, so a null status does not throw and simply
			// leaves the preset status unset. Only the deleted status is mapped here.
			if (com.taldetec.ngs.common.Constants.GenericPublishStatus.DELETED.getValue().equalsIgnoreCase(status)) {
				fusionPanel.setWorkflowPresetStatus(WorkflowPresetStatus.DELETED);
			}

		}

		return fusionPanel;
	}
	
	

	/**
	 * 
	 * Method to convert Rdx Sign Off entity object to DTO
	 * 
	 * @param rdxSignOff
	 * @return SignOffReportDto
	 */
	
	public static SignOffReportDto convertRdxSignoffEntityToSignOffReportDto(final RdxSignOff rdxSignOff){
		SignOffReportDto signOffReportDto = new SignOffReportDto();
		
		if (rdxSignOff != null) {
			
			if (rdxSignOff.getUserName() != null) {
				signOffReportDto.setFieldEngineerName(rdxSignOff.getUserName());
			}
			if (rdxSignOff.getMeaning() != null) {
				signOffReportDto.setMeaningoftheSignature(rdxSignOff.getMeaning());
			}
			if (rdxSignOff.getComment() != null) {
				signOffReportDto.setSignoffComments(rdxSignOff.getComment());
			}
			if (rdxSignOff.getSignOffOn() != null) {
				signOffReportDto.setSignoffOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxSignOff.getSignOffOn()));
			}
			// The IP address is copied even when it is null, unlike the fields above, which are
			// guarded.
			signOffReportDto.setIpAddress(rdxSignOff.getClientIpAddress());
		}
		
		return signOffReportDto;
	}
	
	/**
	 * Converts a plugin name to pluginDto
	 * @param pluginName
	 * @return
	 */
	
	public static PluginDto convertToPluginDto(String pluginName){
		final PluginDto pluginDto = new PluginDto();
		pluginDto.setName(pluginName);
		return pluginDto;
	}
	
	public static List<ExperimentDto> convertRDXExperimentToExperimentDto(List<RdxExperiment> experimentList){	
		final List<ExperimentDto> experimentDtoList = new ArrayList<ExperimentDto>();		
		if (com.taldetec.ionreporter.services.util.ValidationUtils.isNotNullorNotEmptyList(experimentList)) {
			for (RdxExperiment rdxExperiment : experimentList) {
				final ExperimentDto experimentDto = new ExperimentDto(rdxExperiment.getId(),rdxExperiment.getPlanShortId(),rdxExperiment.getOneTouchStatus(),
						rdxExperiment.getPgmStatus(),rdxExperiment.getAnalysisStatus());
				experimentDtoList.add(experimentDto);
			}
		}
		return experimentDtoList;
	}
	
	/**
	 * Builds a new gene entity linked to the given gene file. Reporting status always starts as
	 * false, whatever the DTO holds.
	 */
	public static RdxGenes convertGeneDtoToRdxGenes(GeneDto geneDto, RdxGenefile rdxGenefile){	
		final RdxGenes rdxGenes = new RdxGenes();
		rdxGenes.setDisplayName(geneDto.getDisplayName());
		rdxGenes.setGeneName(geneDto.getGeneName());
		rdxGenes.setRdxGenefile(rdxGenefile);
		rdxGenes.setMutantId(geneDto.getMutantId());
		rdxGenes.setTherapy(geneDto.getTherapy());
		rdxGenes.setCustomAttributes(geneDto.getAttributes());
		rdxGenes.setReportingStatus(false);
		return rdxGenes;
	}
	
	/**
	 * The gene file must not be null, and neither may its gene set, because hasTherapy iterates
	 * over it.
	 */
	public static GeneFileDto convertRdxGeneFileToGeneFileDto(RdxGenefile rdxGenefile){
		final GeneFileDto geneFileDto = new GeneFileDto();
		
		if(rdxGenefile.getDescription() != null) {
			geneFileDto.setDescription(rdxGenefile.getDescription());
		}
		
		geneFileDto.setFileName(rdxGenefile.getFileName());
		geneFileDto.setFilePath(rdxGenefile.getFilePath());
		geneFileDto.setId(rdxGenefile.getId());
		
		geneFileDto.setName(rdxGenefile.getName());
		geneFileDto.setState(rdxGenefile.getState());
		geneFileDto.setStatus(rdxGenefile.getStatus());
		
		User user = rdxGenefile.getCreatedBy();
		if(user != null) {
			// When a first or last name is null, the word "null" appears in the combined name.
			geneFileDto.setCreatedBy(user.getFirstName() + " " +user.getLastName());
			// Files created by the system-installed user are flagged as default files.
			if (DxConstants.User.SYSTEM_INSTALLED.getValue().equalsIgnoreCase(user.getUserName())) {
				geneFileDto.setDefaultFile(true);
			}			
		}
		
		
		if( rdxGenefile.getCreatedOn() != null) {
			geneFileDto.setCreatedOn(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxGenefile.getCreatedOn()));
		}
		
		// Only files whose status is LOCKED, in any case, can be made obsolete.
		if( DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue().equalsIgnoreCase(rdxGenefile.getStatus())) {
			geneFileDto.setCanObsolete(true); 
		}
		
		Set<RdxGenes> genes = rdxGenefile.getRdxGenes();
		boolean showTherapy = hasTherapy(genes);
			
		geneFileDto.setShowTherapy(showTherapy);
		
		return geneFileDto;
	}
	
	/**
	 * Returns true as soon as any gene has a non-null therapy. An empty set gives false, and a
	 * null set throws.
	 */
	public static boolean hasTherapy(Set<RdxGenes> genes) {
		
		for(RdxGenes rdxGene : genes) {
			if(rdxGene.getTherapy() != null) {
				return true;
			}
		}
		return false;
	}
	
	public static GeneDto convertRdxGeneToGeneDto(RdxGenes rdxGenes){	
		final GeneDto geneDto = new GeneDto();
		geneDto.setId(rdxGenes.getId());
		geneDto.setGeneName(rdxGenes.getGeneName());
		geneDto.setDisplayName(rdxGenes.getDisplayName());
		geneDto.setMutantId(rdxGenes.getMutantId());
		if(null != rdxGenes.getTherapy()){
			geneDto.setTherapy(rdxGenes.getTherapy());
		}
		// The reporting status is copied only when it is set, so the DTO default stays otherwise.
		if(rdxGenes.getReportingStatus() != null) {
			geneDto.setReportingStatus(rdxGenes.getReportingStatus());
		}
		
		return geneDto;
	}
	
	
	/**
	 * 
	 * @param validationQCControlDto
	 * @return
	 */
	public static QCControlDto convertToQCContorlDto(ValidationQCControlDto validationQCControlDto) {	
		QCControlDto qcControlDto  = new QCControlDto();
		qcControlDto.setAssayId(validationQCControlDto.getAssayId());
		Map<String,List<RuntemplateqcDto>> rdxRuntemplateqcs = new HashMap<String, List<RuntemplateqcDto>>();
		if(validationQCControlDto.getRdxRuntemplateqcs()!=null){
			for (Map.Entry<String, List<ValidationRuntemplateqcDto>> entry: validationQCControlDto.getRdxRuntemplateqcs().entrySet()) {
				String key = entry.getKey();
				// Each list under a key must not be null, because setDtoFields iterates over it.
				rdxRuntemplateqcs.put(key, setDtoFields(entry.getValue()));
			}
			qcControlDto.setRdxRuntemplateqcs(rdxRuntemplateqcs);
		}
		List<AssayControlDto> assayControlDtoList  = new ArrayList<AssayControlDto>();
		if(validationQCControlDto.getAssayControlDtos()!=null){
			for (ValidationAssayControlDto validationAssayControlDto : validationQCControlDto.getAssayControlDtos()) {
				AssayControlDto assayControlDto = new AssayControlDto();
				assayControlDto.setId(validationAssayControlDto.getId());
				assayControlDto.setBarcodeDto(validationAssayControlDto.getBarcodeDto());
				assayControlDto.setControlType(validationAssayControlDto.getControlType());
				assayControlDto.setIsChecked(validationAssayControlDto.getIsChecked());
				assayControlDto.setName(validationAssayControlDto.getName());
				assayControlDto.setRuntemplateqcDtos(setDtoFields(validationAssayControlDto.getRuntemplateqcDtos()));
				assayControlDto.setCosmicQcDtos(validationAssayControlDto.getCosmicQcDtos());
				assayControlDto.setEditable(validationAssayControlDto.isEditable());
				assayControlDtoList.add(assayControlDto);
			}
			qcControlDto.setAssayControlDtos(assayControlDtoList);
		}
		return qcControlDto;
	}

	/**
	 * Copies each run template QC entry field by field. The input list must not be null.
	 */
	private static List<RuntemplateqcDto> setDtoFields(List<ValidationRuntemplateqcDto> ValidationRuntemplateqcDtos) {
		List<RuntemplateqcDto> RuntemplateqcDtos = new ArrayList<RuntemplateqcDto>();
		for (ValidationRuntemplateqcDto validationRuntemplateqcDto : ValidationRuntemplateqcDtos) {
			RuntemplateqcDto runtemplateqcDto = new RuntemplateqcDto();
			runtemplateqcDto.setDefaultThreshold(validationRuntemplateqcDto.getDefaultThreshold());
			runtemplateqcDto.setId(validationRuntemplateqcDto.getId());
			runtemplateqcDto.setInternalControlId(validationRuntemplateqcDto.getInternalControlId());
			runtemplateqcDto.setInternelControlName(validationRuntemplateqcDto.getInternelControlName());
			runtemplateqcDto.setKitInfoId(validationRuntemplateqcDto.getKitInfoId());
			runtemplateqcDto.setKitInfoName(validationRuntemplateqcDto.getKitInfoName());
			runtemplateqcDto.setLibraryType(validationRuntemplateqcDto.getLibraryType());
			runtemplateqcDto.setMaxThreshold(validationRuntemplateqcDto.getMaxThreshold());
			runtemplateqcDto.setMinThreshold(validationRuntemplateqcDto.getMinThreshold());
			runtemplateqcDto.setMaxThresholdDb(validationRuntemplateqcDto.getMaxThresholdDb());
			runtemplateqcDto.setMinThresholdDb(validationRuntemplateqcDto.getMinThresholdDb());
			runtemplateqcDto.setQcName(validationRuntemplateqcDto.getQcName());
			runtemplateqcDto.setDataType(validationRuntemplateqcDto.getDataType());
			runtemplateqcDto.setQcStatus(validationRuntemplateqcDto.getQcStatus());
			runtemplateqcDto.setQcTypeId(validationRuntemplateqcDto.getQcTypeId());
			runtemplateqcDto.setQcValue(validationRuntemplateqcDto.getQcValue());
			// The threshold and upper threshold are held as text and parsed here. Null or
			// non-numeric text throws, so every entry needs both values filled in.
			runtemplateqcDto.setThreshold(Double.parseDouble(validationRuntemplateqcDto.getThreshold()));
			runtemplateqcDto.setUpperThreshold(Double.parseDouble(validationRuntemplateqcDto.getUpperThreshold()));
			runtemplateqcDto.setDescription(validationRuntemplateqcDto.getDescription());
			runtemplateqcDto.setEditable(validationRuntemplateqcDto.isEditable());
			runtemplateqcDto.setAllowChange(validationRuntemplateqcDto.isAllowChange());
			runtemplateqcDto.setAllowLessStringent(validationRuntemplateqcDto.isAllowLessStringent());
			runtemplateqcDto.setUnit(validationRuntemplateqcDto.getUnit());
			
			RuntemplateqcDtos.add(runtemplateqcDto);
		}
		return RuntemplateqcDtos;
	}
	
}
