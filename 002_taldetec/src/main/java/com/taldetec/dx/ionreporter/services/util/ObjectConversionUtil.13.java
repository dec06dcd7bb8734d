package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselinePanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayAllowedStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayTypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.CnvBaselineDetailsDto;
import com.taldetec.dx.ionreporter.ir.services.model.CustomGeneAttributesDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.InternalControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.LibrarySpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.ParametersDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunLibraryprepDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlannedExperimentDto;
import com.taldetec.dx.ionreporter.ir.services.model.ResultInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.RulesDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.SampleInfoDto;
import com.taldetec.dx.ionreporter.ir.services.model.VersionDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.CnvBaselineDAO;
import com.taldetec.dx.ngs.entities.RdxAssayType;
import com.taldetec.dx.ngs.entities.RdxCnvBaseline;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineParameters;
import com.taldetec.dx.ngs.entities.RdxCnvBaselineResultMapping;
import com.taldetec.dx.ngs.entities.RdxDnabarcode;
import com.taldetec.dx.ngs.entities.RdxExperiment;
import com.taldetec.dx.ngs.entities.RdxExperimentLibraryprep;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxLibrary;
import com.taldetec.dx.ngs.entities.RdxLibraryprep;
import com.taldetec.dx.ngs.entities.RdxResultEvaluationMatrix;
import com.taldetec.ngs.mgc.entities.User;
import com.taldetec.ngs.mgc.entities.Version;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Helpers that turn entities into DTOs and build CNV baseline and library
 * preparation records.
 */
public class ObjectConversionUtil {

    /**
     * Converts an assay type entity to its dto.
     *
     * @param assayType the assay type entity
     * @return converted dto
     */
    public static AssayTypeDto getAssayTypeDto(RdxAssayType assayType) {
        AssayTypeDto assayTypeDto = new AssayTypeDto();
        assayTypeDto.setIdentifier(assayType.getIdentifier());
        assayTypeDto.setName(assayType.getName());
        assayTypeDto.setDescription(assayType.getDescription());
        assayTypeDto.setTitle(assayType.getTitle());
        assayTypeDto.setImage(assayType.getImage());
        // Tabs are stored as one comma-separated string, e.g. "a,b" gives ["a","b"]; spaces around
        // the commas are kept and a null leaves the tabs unset.
        if (null != assayType.getTabs()) {
            assayTypeDto.setTabs(assayType.getTabs().split(","));
        }
        assayTypeDto.setVersions(getVersionsForAssay(assayType.getMgVersions()));
        return assayTypeDto;
    }

    /**
     * Converts the given versions to id/value dtos.
     *
     * @param mgVersions versions of the assay
     * @return list of version dtos
     */
    public static List<VersionDto> getVersionsForAssay(Set<Version> mgVersions) {
        List<VersionDto> versionDtos = new ArrayList<>();
        // The version set must be non-null; an empty set gives an empty list, and the order
        // follows the set's iteration order.
        for (Version version : mgVersions) {
            VersionDto versionDto = new VersionDto();
            versionDto.setId(version.getId());
            versionDto.setValue(version.getVersionName());
            versionDtos.add(versionDto);
        }
        return versionDtos;
    }

    /**
     * Builds a library preparation holding one library for the batch.
     *
     * @param librarySpecimenDto library details
     * @param barcode library kit barcode
     * @param user creating user
     * @return the library preparation
     */
    public static RdxLibraryprep getLibraryprepForBatch(LibrarySpecimenDto librarySpecimenDto, String barcode,
            User user) {
        RdxLibraryprep libraryprep = new RdxLibraryprep();
        RdxLibrary rdxLibrary = new RdxLibrary();
        libraryprep.setLibraryPrepType(librarySpecimenDto.getLibraryType());
        // The set holds exactly one library, linked back to this preparation so the relation is
        // set from both sides.
        Set<RdxLibrary> rdxLibraries = new HashSet<>(0);
        libraryprep.setIsDeleted(false);
        // The library built here replaces the one created above, which is never used.
        rdxLibrary = getLibraryForBatch(librarySpecimenDto, user);
        rdxLibrary.setLibraryKitBarcode(barcode);
        rdxLibrary.setRdxLibraryprep(libraryprep);
        rdxLibraries.add(rdxLibrary);
        libraryprep.setRdxLibraries(rdxLibraries);
        return libraryprep;
    }

    /**
     * Builds a library entity from the library details.
     *
     * @param librarySpecimenDto library details
     * @param user creating user
     * @return the library
     */
    public static RdxLibrary getLibraryForBatch(LibrarySpecimenDto librarySpecimenDto, User user) {
        RdxLibrary rdxLibrary = new RdxLibrary();
        rdxLibrary.setCreatedOn(new Date());
        rdxLibrary.setCreatedBy(user);
        rdxLibrary.setLibraryName(librarySpecimenDto.getLibraryName());
        rdxLibrary.setLibraryType(librarySpecimenDto.getLibraryType());
        rdxLibrary.setNotes(false);
        RdxDnabarcode rdxDnabarcode = new RdxDnabarcode();
        rdxDnabarcode.setId(librarySpecimenDto.getBarcodeId());
        rdxLibrary.setRdxDnabarcode(rdxDnabarcode);
        // An empty quantity string is skipped, but any other non-numeric text throws
        // NumberFormatException.
        if (null != librarySpecimenDto.getInputQuantity() && !"".equals(librarySpecimenDto.getInputQuantity())) {
            rdxLibrary.setQuantity(Float.parseFloat(librarySpecimenDto.getInputQuantity()));
        }
        return rdxLibrary;
    }

    /**
     * Converts an internal control entity to its dto, copying only the values that are set.
     *
     * @param rdxInternalcontrol the internal control entity
     * @return converted dto
     */
    public static InternalControlDto convertRdxInternalControlToInternalControlDto(RdxInternalcontrol rdxInternalcontrol) {
        InternalControlDto internalControlDto = new InternalControlDto();
        // Each field is copied only when present, so the dto keeps its own defaults for missing
        // values.
        if (null != rdxInternalcontrol.getId()) {
            internalControlDto.setId(rdxInternalcontrol.getId());
        }
        if (null != rdxInternalcontrol.getName()) {
            internalControlDto.setControl(rdxInternalcontrol.getName());
        }
        if (null != rdxInternalcontrol.getSequence()) {
            internalControlDto.setSequence(rdxInternalcontrol.getSequence());
        }
        if (null != rdxInternalcontrol.getComments()) {
            internalControlDto.setComments(rdxInternalcontrol.getComments());
        }
        if (null != rdxInternalcontrol.getSeqName()) {
            internalControlDto.setName(rdxInternalcontrol.getSeqName());
        }
        if (null != rdxInternalcontrol.getRdxAllowedState()
                && null != rdxInternalcontrol.getRdxAllowedState().getValue()) {
            internalControlDto.setStatus(rdxInternalcontrol.getRdxAllowedState().getValue());
        }
        return internalControlDto;
    }

    /**
     * Parses a JSON object of custom attributes into name/value dtos.
     *
     * @param customAttributeJson the JSON text
     * @return attribute dtos, or null when the JSON is missing or empty
     * @throws Exception when the JSON cannot be parsed
     */
    public static List<CustomGeneAttributesDto> convertToCustomeGeneAttributeDto(String customAttributeJson)
            throws Exception {
        List<CustomGeneAttributesDto> attributeList = null;
        // anything up to two characters is at most an empty object
        if (customAttributeJson != null && customAttributeJson.length() > 2) {
            attributeList = new ArrayList<>();
            JSONParser parser = new JSONParser();
            Object obj = parser.parse(customAttributeJson);
            JSONObject jsonObject = (JSONObject) obj;
            // The order of the attributes follows the parser's map iteration order, not the order
            // in the text.
            Set keySet = jsonObject.keySet();
            for (Object object : keySet) {
                CustomGeneAttributesDto attributesDto = new CustomGeneAttributesDto();
                attributesDto.setAttributeName(object.toString());
                // Values are stored through toString, so nested objects or arrays become their
                // JSON text and numbers their decimal form; a JSON null value would throw here.
                attributesDto.setAttributeValue(jsonObject.get(object).toString());
                attributeList.add(attributesDto);
            }
        }
        return attributeList;
    }

    /**
     * Adds one library preparation per control to the given list.
     *
     * @param planRunLibraryprepDtoList list to add to
     * @param PlanRunControlDtoList controls to convert
     * @param batchId batch id used in the library name
     * @return the given list
     */
    public static List<PlanRunLibraryprepDto> convertPlanRunControlDtoToLibraryPrepDto(List<PlanRunLibraryprepDto> planRunLibraryprepDtoList,
            List<PlanRunControlDto> PlanRunControlDtoList, Integer batchId) {
        // The control list must be non-null; each control becomes its own preparation holding one
        // library, named control type, an underscore and the batch id, e.g. "NTC_12".
        for (PlanRunControlDto planRunControlDto : PlanRunControlDtoList) {
            PlanRunLibraryprepDto planRunLibraryprepDto = new PlanRunLibraryprepDto();
            List<PlanRunLibraryDto> planRunLibraryList = new ArrayList<>();
            PlanRunLibraryDto planRunLibraryDto = new PlanRunLibraryDto();
            planRunLibraryDto.setBarcode(planRunControlDto.getBarcodeDto());
            planRunLibraryDto.setId(planRunControlDto.getId());
            planRunLibraryDto.setLibraryName(planRunControlDto.getControlType() + "_" + batchId);
            planRunLibraryDto.setLibraryType(planRunControlDto.getName());
            planRunLibraryList.add(planRunLibraryDto);
            planRunLibraryprepDto.setLibraries(planRunLibraryList);
            // Controls are not linked to a specimen, so "NA" is used in place of a specimen id.
            planRunLibraryprepDto.setSpecimenId("NA");
            planRunLibraryprepDtoList.add(planRunLibraryprepDto);
        }
        return planRunLibraryprepDtoList;
    }

    /**
     * Converts an experiment entity to a planned experiment dto.
     *
     * @param rdxExperiment the experiment entity
     * @return converted dto
     */
    public static PlannedExperimentDto convertRdxExperimentToPlannedExperimentDto(RdxExperiment rdxExperiment) {
        PlannedExperimentDto plannedExperimentDto = new PlannedExperimentDto();
        plannedExperimentDto.setId(rdxExperiment.getId());
        plannedExperimentDto.setPlanDisplayedName(rdxExperiment.getDisplayName());
        plannedExperimentDto.setPlanName(rdxExperiment.getExpName());
        plannedExperimentDto.setPlanShortID(rdxExperiment.getPlanShortId());
        plannedExperimentDto.setPlanExecuted(rdxExperiment.isPlanExecuted());
        return plannedExperimentDto;
    }

    public RdxCnvBaseline convertToCnvBaseline(CnvBaselineDto dto, CnvBaselineDAO cnvBaselineDAO,
            UtilService utilService) throws RDXException {

        RdxCnvBaseline rdxCnvBaseline = new RdxCnvBaseline();
        // The id is compared with 0 before the null check on dto below, so a null dto fails here
        // with a NullPointerException and the later guard never helps.
        if (0 != dto.getId()) {
            // When the id is non-zero the fresh entity is replaced by the parent lookup's result,
            // and every setter below runs on that result.
            rdxCnvBaseline = getParentCnvBaseline(dto.getId(), cnvBaselineDAO, true);
        }

        if (dto != null) {

            // The id is copied only when isSet accepts it; otherwise it is cleared to null so
            // persistence treats the baseline as new.
            if (isSet(dto.getId())) {
                rdxCnvBaseline.setId(dto.getId());

            } else {
                rdxCnvBaseline.setId(null);
            }

            // The panel dto must be present. The stored name is the display name with each space
            // turned into an underscore, e.g. "My Panel 1" becomes "My_Panel_1".
            if (isSet(dto.getCnvBaselinePanelDto().getDisplayname())) {
                rdxCnvBaseline.setDisplayName(dto.getCnvBaselinePanelDto().getDisplayname());
                // The name also forms a directory in the log file path built by getLogFilepath, so
                // it must stay consistent with the display name.
                rdxCnvBaseline.setName(dto.getCnvBaselinePanelDto().getDisplayname().replace(" ", "_"));
            }

            // The creator is overwritten only when a user name is available; the creation time is
            // reset on every conversion, including for existing ids.
            String userName = utilService.getUserName();
            if (null != userName) {
                rdxCnvBaseline.setCreatedBy(userName);
            }
            rdxCnvBaseline.setCreatedOn(new Date());

        }

        return rdxCnvBaseline;
    }

    private RdxCnvBaseline getParentCnvBaseline(long id, CnvBaselineDAO cnvBaselineDAO, boolean b) {
        return null;
    }

    /**
     * Populates the baseline dto with the details of the given baseline.
     *
     * @param rdxCnvBaseline Cnvbaseline details.
     * @param cnvBaselineDto Baseline Dto to be populated.
     *
     */
    public static void populateCnvBaselineDetails(final RdxCnvBaseline rdxCnvBaseline,
            CnvBaselineDto cnvBaselineDto) {

        // Replacing a null argument only changes the local reference, so the caller never sees the
        // filled dto; pass a non-null dto to get the results.
        if (cnvBaselineDto == null) {
            cnvBaselineDto = new CnvBaselineDto();
        }
        cnvBaselineDto.setId(rdxCnvBaseline.getId());
        cnvBaselineDto.setCreatedBy(rdxCnvBaseline.getCreatedBy());
        if (null != rdxCnvBaseline.getCreatedOn()) {
            cnvBaselineDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getCreatedOn()));
        }
        cnvBaselineDto.setLastUpdatedBy(rdxCnvBaseline.getUpdatedBy());
        if (null != rdxCnvBaseline.getUpdatedOn()) {
            cnvBaselineDto.setLastUpdatedDate(
                    DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getUpdatedOn()));
        }
        cnvBaselineDto.setFilePath(rdxCnvBaseline.getFilePath());
        AssayAllowedStateDto allowedState = new AssayAllowedStateDto();
        allowedState.setDisplayValue(rdxCnvBaseline.getRdxAllowedState());
        allowedState.setValue(rdxCnvBaseline.getRdxAllowedState());
        cnvBaselineDto.setAllowdState(allowedState);
        cnvBaselineDto.setStatus(rdxCnvBaseline.getStatus());
        cnvBaselineDto.setNumberOfNormalSamples(rdxCnvBaseline.getNormal_count());
        cnvBaselineDto.setNumberOfSamples(rdxCnvBaseline.getSample_count());
        if (null != rdxCnvBaseline.getFilePath()) {
            cnvBaselineDto.setLogFilePath(getLogFilepath(rdxCnvBaseline.getFilePath(), rdxCnvBaseline));
        }
        // The version must be set and its id must be a decimal integer string, otherwise this
        // throws a NullPointerException or NumberFormatException.
        IdValueDto idValueDto = new IdValueDto(Integer.parseInt(rdxCnvBaseline.getVersion().getId()),rdxCnvBaseline.getVersion().getVersionName());
        cnvBaselineDto.setApplicationVersion(idValueDto);
        if(null!=rdxCnvBaseline.getGender()){
        	cnvBaselineDto.setGender(rdxCnvBaseline.getGender());
        }

    }

    /**
     * Populates the panel details of the baseline dto.
     *
     * @param rdxCnvBaseline      for the details
     * @param cnvBaselineDto      baseline Dto to be populated.
     *
     */
    public static void populateCnvBaselinePanelDetails(RdxCnvBaseline rdxCnvBaseline,
            CnvBaselineDto cnvBaselineDto) {
        // As above, a null argument creates a dto the caller cannot reach; the panel dto is
        // attached only to the object passed in.
        if (cnvBaselineDto == null) {
            cnvBaselineDto = new CnvBaselineDto();
        }

        CnvBaselinePanelDto cnvBaselinePanelDto = new CnvBaselinePanelDto();
        cnvBaselinePanelDto.setName(rdxCnvBaseline.getName());
        cnvBaselinePanelDto.setDisplayname(rdxCnvBaseline.getDisplayName());
        if (rdxCnvBaseline.getPanelFile() != null) {
            cnvBaselinePanelDto.setPanelFile(convertToContentuploadDto(rdxCnvBaseline.getPanelFile()));
        }
        // The referenced baseline is exposed only as its id and display name, not as a full dto.
        if (rdxCnvBaseline.getRdxCnvBaseline() != null) {
            IdValueDto refernceCnvBaseline = new IdValueDto();
            refernceCnvBaseline.setId(rdxCnvBaseline.getRdxCnvBaseline().getId());
            refernceCnvBaseline.setValue(rdxCnvBaseline.getRdxCnvBaseline().getDisplayName());
            cnvBaselinePanelDto.setReferenceCnvBaseline(refernceCnvBaseline);
        }
        cnvBaselineDto.setCnvBaselinePanelDto(cnvBaselinePanelDto);
    }

    /**
     * convert to parameter dto.
     * @param rdxCnvabaselineParameter the rdx parameters object
     * @param id the id
     * @return converted dto
     */
    public static ParametersDto convertToParameterDTO(final RdxCnvBaselineParameters rdxCnvabaselineParameter, Integer id) {

        ParametersDto parametersDto = new ParametersDto();
        // A null id leaves the param id at the dto's default rather than overwriting it.
        if(null!=id){
        	parametersDto.setParamId(id);
        }
        RulesDto rulesDto = new RulesDto();
        parametersDto.setId(rdxCnvabaselineParameter.getId());
        parametersDto.setName(rdxCnvabaselineParameter.getName());
        parametersDto.setDescription(rdxCnvabaselineParameter.getDescription());
        parametersDto.setKey(rdxCnvabaselineParameter.getKey());
        parametersDto.setIsEditable(rdxCnvabaselineParameter.isIsEditable());
        rulesDto.set_type(rdxCnvabaselineParameter.getDataType());
        if (null != rdxCnvabaselineParameter.getMinValue()) {
            // Bounds are stored as text and parsed as doubles, so a non-numeric min or max throws
            // NumberFormatException; a missing bound leaves that side unset.
            rulesDto.setLowerBound(Double.parseDouble(rdxCnvabaselineParameter.getMinValue()));

        }
        if (null != rdxCnvabaselineParameter.getMaxValue()) {
            rulesDto.setUpperBound(Double.parseDouble(rdxCnvabaselineParameter.getMaxValue()));

        }
        rulesDto.setIncludesLowerBound(rdxCnvabaselineParameter.isIncludesLowerBound());
        rulesDto.setIncludesUpperBound(rdxCnvabaselineParameter.isIncludesUpperBound());
        parametersDto.setRule(rulesDto);
        parametersDto.setOrder(rdxCnvabaselineParameter.getOrder());
        parametersDto.setGroup(rdxCnvabaselineParameter.getGroup());
        parametersDto.setHidden(rdxCnvabaselineParameter.isHidden());
        parametersDto.setValue(rdxCnvabaselineParameter.getDefaultValue());
        return parametersDto;
    }

    public static CnvBaselineDetailsDto convertToCnvBaselineDetailsDto(RdxCnvBaseline rdxCnvBaseline) {
        CnvBaselineDetailsDto cnvBaselineDetailsDto = new CnvBaselineDetailsDto();

        // The id must be non-null here, since it is turned into a string.
        cnvBaselineDetailsDto.setId(rdxCnvBaseline.getId().toString());
        cnvBaselineDetailsDto.setName(rdxCnvBaseline.getName());
        cnvBaselineDetailsDto.setDisplayedName(rdxCnvBaseline.getDisplayName());
        cnvBaselineDetailsDto.setCreatedBy(rdxCnvBaseline.getCreatedBy());
        if (null != rdxCnvBaseline.getCreatedOn()) {
            cnvBaselineDetailsDto
                    .setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxCnvBaseline.getCreatedOn()));
        }
        cnvBaselineDetailsDto.setState(
                (null != rdxCnvBaseline.getRdxAllowedState()) ? rdxCnvBaseline.getRdxAllowedState() : null);
        cnvBaselineDetailsDto.setStatus(rdxCnvBaseline.getStatus());

        if (null != rdxCnvBaseline.getPanelFile()) {
            cnvBaselineDetailsDto.setPanelFile(convertToContentuploadDto(rdxCnvBaseline.getPanelFile()));
        }
        // Unlike populateCnvBaselineDetails, the log path is built even when the file path is
        // null, because it depends only on the version and name.
        cnvBaselineDetailsDto.setLogFilePath(getLogFilepath(rdxCnvBaseline.getFilePath(), rdxCnvBaseline));
        cnvBaselineDetailsDto.setDefault(rdxCnvBaseline.isIdDefault());
        cnvBaselineDetailsDto.setHasNotes(rdxCnvBaseline.isNotes());
        return cnvBaselineDetailsDto;
    }

    /**
     * Builds the path of the baseline creation log from the baseline's version and name.
     */
    private static String getLogFilepath(String baselinePath, RdxCnvBaseline rdxCnvBaseline) {
        // The path is rooted at a fixed directory and ignores baselinePath, e.g. version "5.0" and
        // name "P1" give /data/IR/data/IR_Org/Reference/5.0/CNV/Baselines/P1/output/ followed by
        // the log file name; the version must be set.
        StringBuilder logFile =new StringBuilder();
        logFile.append("/data/IR/data/IR_Org/Reference");
        logFile.append(File.separator);
        logFile.append(rdxCnvBaseline.getVersion().getVersionName());
        logFile.append(File.separator);
        // This segment uses a literal slash, while the other joins use File.separator, so it joins
        // cleanly only where the separator is "/".
        logFile.append("CNV/Baselines");
        logFile.append(File.separator);
        logFile.append(rdxCnvBaseline.getName());
        logFile.append(File.separator);
        logFile.append("output");
        logFile.append(File.separator);
        logFile.append(DxConstants.CnvJsonFileNames.CREATE_BASELINE_LOG_FILE.getValue());
        return logFile.toString();
    }

    public static SampleInfoDto convertToSampleInfoDto(RdxCnvBaselineResultMapping rdxCnvBaselineResultMapping,
            RdxExperimentLibraryprep rdxExperimentLibraryprep) {

        SampleInfoDto sampleInfoDto = new SampleInfoDto();
        // The results of the library preparation are read here without a check, so they must be
        // present; the null check further down cannot prevent a failure at this point.
        sampleInfoDto.setId(rdxExperimentLibraryprep.getRdxResults().getId());
        sampleInfoDto.setGender(rdxExperimentLibraryprep.getRdxSpecimen().getGender());
        // A mapping with an id means the sample is already part of the baseline, so it is shown as
        // checked with its stored normal-male flag; otherwise it is unchecked and the flag stays
        // unset.
        if (null != rdxCnvBaselineResultMapping.getId()) {
            sampleInfoDto.setIsChecked(true);
            sampleInfoDto.setIsNormalMale(rdxCnvBaselineResultMapping.isNormalMale());
        } else {
            sampleInfoDto.setIsChecked(false);
        }
        sampleInfoDto.setQcDtoList(addEvaluationQcs(rdxExperimentLibraryprep));
        ResultInfoDto resultInfoDto = new ResultInfoDto();
        if (null != rdxExperimentLibraryprep.getRdxResults()) {
            resultInfoDto.setAnalysisComplete(true);
            // A null QC status leaves the status unset rather than reporting a pass or fail.
            if (null != rdxExperimentLibraryprep.getRdxResults().isQcStatus()) {
                if (rdxExperimentLibraryprep.getRdxResults().isQcStatus()) {
                    resultInfoDto.setQcStatus("Pass");
                } else {
                    resultInfoDto.setQcStatus("Fail");
                }
            }
        }
        resultInfoDto.setResultId(rdxExperimentLibraryprep.getRdxResults().getId());
        IdValueDto planRunDto = new IdValueDto();
        // The results must link to an experiment, and the library preparation must have an assay
        // below, or this throws a NullPointerException.
        planRunDto.setId(rdxExperimentLibraryprep.getRdxResults().getRdxExperiment().getId());
        planRunDto.setValue(rdxExperimentLibraryprep.getRdxResults().getRdxExperiment().getPlanName());
        resultInfoDto.setPlanRun(planRunDto);
        IdValueDto assayDto = new IdValueDto();
        assayDto.setId(rdxExperimentLibraryprep.getRdxAssay().getId());
        assayDto.setValue(rdxExperimentLibraryprep.getRdxAssay().getAssayDisplayedName());
        resultInfoDto.setAssay(assayDto);
        sampleInfoDto.setResultInfoDto(resultInfoDto);
      sampleInfoDto.setLibraryPrepDto(convertRdxlibraryToLibraryDto(rdxExperimentLibraryprep.getRdxLibraryprep()));
        return sampleInfoDto;
    }

    private static List<RuntemplateqcDto> addEvaluationQcs(RdxExperimentLibraryprep rdxExperimentLibraryprep) {
        List<RuntemplateqcDto> runTemplateQcDtoList = new ArrayList<RuntemplateqcDto>();
        RuntemplateqcDto runtemplateqcDto = null;
        // The evaluation matrix collection must be non-null; an empty one gives an empty list, and
        // the output order follows the collection's iteration order.
        Iterator<RdxResultEvaluationMatrix> iterator = rdxExperimentLibraryprep.getRdxResults()
                .getRdxResultEvaluationMatrix().iterator();
        while (iterator.hasNext()) {

            RdxResultEvaluationMatrix rdxResultEvaluationMatrix = iterator.next();
            runtemplateqcDto = convertRdxResultEvaluationMatrixToQcInfoDto(rdxResultEvaluationMatrix);
            runTemplateQcDtoList.add(runtemplateqcDto);

        }
        return runTemplateQcDtoList;
    }



}
