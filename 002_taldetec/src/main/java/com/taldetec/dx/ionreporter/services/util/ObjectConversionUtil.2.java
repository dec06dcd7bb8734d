package com.taldetec.dx.ionreporter.services.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldetec.dx.ionreporter.ir.services.model.AllowedRunModesDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayAllowedStateDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.ControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.HotspotDto;
import com.taldetec.dx.ionreporter.ir.services.model.IdValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.VariantDetectionDto;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedRunModes;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReferenceFileReferenceAssembly;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;

/*
 * Conversion helpers that turn RDX entities into DTOs, plus QC map builders.
 */
public class ObjectConversionUtil {
    /**
     * Builds a map from QC name to minimum threshold text.
     */
    public static Map<String, String> getQcMap(List<RdxQctype> rdxQctypes) {
        Map<String, String> map = new HashMap<String, String>();
        for (RdxQctype rdxQctype : rdxQctypes) {
            // A later QC type with the same name overwrites an earlier one. The minimum threshold
            // is stored as Double.toString text, so 0.5 becomes "0.5" and 10 becomes "10.0". An
            // empty input list gives an empty map.
            map.put(rdxQctype.getQcName(), Double.toString(rdxQctype.getMinThreshold()));
        }
        return map;
    }

    /**
     * Copies only the id and name of the internal control. The argument must be non-null.
     */
    public static ControlDto convertToControDto(RdxInternalcontrol internalcontrol) {
        ControlDto controlDto = new ControlDto();
        controlDto.setId(internalcontrol.getId());
        controlDto.setName(internalcontrol.getName());
        return controlDto;
    }

    public static AssayDto convertToAssayDto(RdxAssay assay, RdxReferenceFileDAO rdxReferenceFileDAO) throws  RDXException {
        AssayDto dto = new AssayDto();
        // A null assay returns an empty DTO rather than null.
        if (assay != null) {
            dto.setAssayDisplayedName(assay.getAssayDisplayedName());
            if (null != assay.getMgVersion()) {
                IdValueDto idValueDto = new IdValueDto();
                idValueDto.setId(Integer.parseInt(assay.getMgVersion().getId()));
                idValueDto.setValue(assay.getMgVersion().getVersionName());
                dto.setApplicationVersion(idValueDto);
            }
            dto.setAssayName(assay.getAssayName());
            dto.setAutoAnalyze(assay.isAutoAnalyze());
            dto.setAutoSignoff(assay.isAutoSignoff());
            if (null != assay.getIr40ReferencefileByRegionfile()) {
                dto.setBedfile(convertToContentuploadDto(assay.getIr40ReferencefileByRegionfile()));
            }

            dto.setChipType(assay.getChipType());
            dto.setCreatedBy(assay.getCreatedBy());
            dto.setCreatedDate(assay.getCreatedDate());
            dto.setExternalName(assay.getExternalName());
            dto.setFlows(assay.getFlows());
            dto.setForward3primeadapter(assay.getForward3primeadapter());
            dto.setId(assay.getId());
            // A library of "NA" in any case means no reference genome, so no DAO lookup is made.
            if(null != assay.getLibrary() && !"NA".equalsIgnoreCase(assay.getLibrary())) {
                dto.setLibrary(convertToRefGenomeDto(assay.getLibrary(),rdxReferenceFileDAO));
            }
            dto.setLibraryKey(assay.getLibraryKey());
            dto.setPreAnalysis(assay.isPreAnalysis());
            dto.setIsReanalysisAssay(assay.isIsReanalysisAssay());
            if (assay.getIr40ReferencefileByHotspotfile() != null) {
                dto.setRegionfile(assay.getIr40ReferencefileByHotspotfile().getName());
            }
            dto.setReverse3primeadapter(assay.getReverse3primeadapter());
            dto.setRunType(assay.getRunType());
            dto.setSelectedPlugins(assay.getSelectedPlugins());
            dto.setSkipVc(assay.isSkipVc());
            dto.setVariantfrequency(assay.getVariantfrequency());
            dto.setVcLevel(assay.getVcLevel());
            dto.setVcMode(assay.getVcMode());
            dto.setVcType(assay.getVcType());
            dto.setVersion(assay.getVersion());

            // No null check is made here, so the run modes and allowed state of a non-null assay
            // must be present.
            dto.setRdxAllowedRunModes(convertToAllowedRunModesDto(assay.getRdxAllowedRunModes()));
            dto.setRdxAllowedState(convertToAllowedStateDto(assay.getRdxAllowedState()));
            if (assay.getRdxInternalcontrol() != null) {
                dto.setRdxInternalcontrol(convertToControlDto(assay.getRdxInternalcontrol()));
            }
            if (assay.getRdxKitinfoByBarcodingkitId() != null) {
                dto.setRdxKitinfoByBarcodingkitId(convertToKitDto(assay.getRdxKitinfoByBarcodingkitId()));
            }
            if (assay.getRdxKitinfoByChipkitId() != null) {
                dto.setRdxKitinfoByChipkitId(convertToKitDto(assay.getRdxKitinfoByChipkitId()));
            }
            if (assay.getRdxKitinfoByLibrarykitId() != null) {
                dto.setRdxKitinfoByLibrarykitId(convertToKitDto(assay.getRdxKitinfoByLibrarykitId()));
            }
            if (assay.getRdxKitinfoBySequencingkitId() != null) {
                dto.setRdxKitinfoBySequencingkitId(convertToKitDto(assay.getRdxKitinfoBySequencingkitId()));
            }
            if (assay.getRdxKitinfoByTemplatekitId() != null) {
                dto.setRdxKitinfoByTemplatekitId(convertToKitDto(assay.getRdxKitinfoByTemplatekitId()));
            }
            if (assay.getRdxRuntemplateqcs() != null) {
                dto.setRdxRuntemplateqcs(convertRunTemplateQC(assay.getRdxRuntemplateqcs()));
            }
            dto.setRdxStorageChoices(convertStorageChoice(assay.getRdxStorageChoices()));
            dto.setRdxTemplateTypes(convertTemplateTypeDto(assay.getRdxTemplateTypes()));
            // Variant detection is filled only when plugins are selected. With a hotspot file the
            // plugin JSON is parsed for thresholds; without one only mode, level and type are
            // copied.
            if (assay.getSelectedPlugins() != null) {
                if (assay.getIr40ReferencefileByHotspotfile() != null) {
                    VariantDetectionDto variantDetectionDto = convertToVariantDetectionDto(assay.getSelectedPlugins(), assay.getIr40ReferencefileByHotspotfile().getName());
                    variantDetectionDto.setMode(assay.getVcMode());
                    variantDetectionDto.setLevel(assay.getVcLevel());
                    variantDetectionDto.setType(assay.getVcType());
                    dto.setVariantDetection(variantDetectionDto);
                } else {
                    VariantDetectionDto variantDetectionDto = new VariantDetectionDto();
                    variantDetectionDto.setMode(assay.getVcMode());
                    variantDetectionDto.setLevel(assay.getVcLevel());
                    variantDetectionDto.setType(assay.getVcType());
                    dto.setVariantDetection(variantDetectionDto);
                }
            }
            // The reanalysis count is set only when the child assay collection is non-null;
            // otherwise it stays at the DTO default.
            if (null != assay.getRdxAssays()) {
                Integer count = getReanalysisCount(assay);
                dto.setReanalysisCount(count);
            }
            if(null != assay.getIr40Workflow().getId()){
                dto.setWorkflowId(assay.getIr40Workflow().getId());
            }

            // The application type is set only for the template values "iondx" (DNA) and
            // "iondx_somatic" (DNA_RNA), compared ignoring case. Any other value leaves it unset.
            if(null != assay.getRdxAssay() && null != assay.getRdxAssay().getRdxTemplateTypes()) {
            	RdxTemplateTypes rdxTemplateTypes = assay.getRdxAssay().getRdxTemplateTypes();
            	if(null != rdxTemplateTypes) {
            		if("iondx".equalsIgnoreCase(rdxTemplateTypes.getValue()))
            			dto.setApplicationType("DNA");
            		else if("iondx_somatic".equalsIgnoreCase(rdxTemplateTypes.getValue()))
            			dto.setApplicationType("DNA_RNA");
            	}
            }

            // The primer list is never null. It holds zero or one entry, depending on whether a
            // primer file is set.
            List<ReferenceFileDto> metagenomicsPrimers = new ArrayList<>(0);
            if (assay.getPrimerFile() != null) {
                metagenomicsPrimers.add(convertToReferenceFileDto(assay.getPrimerFile()));
            }

            dto.setMetagenomicsPrimers(metagenomicsPrimers);
        }

        return dto;
    }

    /**
     * Reads variant caller thresholds from the selected-plugins JSON and attaches the hotspot
     * name. A null string gives an empty DTO with no hotspot.
     */
    public static VariantDetectionDto convertToVariantDetectionDto(String selectedPlugins,String Hotspots) {
        VariantDetectionDto variantDetectionDto=new VariantDetectionDto();
        if(selectedPlugins!=null){
                // The whole selectedPlugins string is parsed as JSON and must be an object at the
                // top level. variantCaller, userInput and torrent_variant_caller must each be
                // objects when present. Any missing level simply skips the threshold fields.
                JsonElement jelement = new JsonParser().parse(selectedPlugins);
                JsonObject  jobject = jelement.getAsJsonObject();
                if(jobject.getAsJsonObject("variantCaller")!=null){
                    jobject = jobject.getAsJsonObject("variantCaller");
                    if(jobject.getAsJsonObject("userInput")!=null){
                        jobject = jobject.getAsJsonObject("userInput");
                        if(jobject.getAsJsonObject("torrent_variant_caller")!=null){
                            jobject = jobject.getAsJsonObject("torrent_variant_caller");
                            // Each of the five VCParam keys is read by its exact name, including
                            // spaces and case. All values are taken as strings.
                            JsonElement obj = jobject.get("VCParam:Min:Allele Freq");
                            variantDetectionDto.setMinAlleleFrequency(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Coverage Each Strand");
                            variantDetectionDto.setCoverageEachStrand(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Coverage");
                            variantDetectionDto.setMinCoverage(obj.getAsString());
                            obj = jobject.get("VCParam:Min:Variant Score");
                            variantDetectionDto.setMinVariantScore(obj.getAsString());
                            obj = jobject.get("VCParam:Strand bias");
                            variantDetectionDto.setStrandbias(obj.getAsString());
                        }
                    }
                }
            // The hotspot is attached whenever selectedPlugins is non-null, even if no thresholds
            // were found. The hotspot name may itself be null.
            HotspotDto hotspot=new HotspotDto();
            hotspot.setName(Hotspots);
            variantDetectionDto.setHotspot(hotspot);
        }
        return variantDetectionDto;
    }
    private static ReferencegenomeDto convertToRefGenomeDto(String library, RdxReferenceFileDAO rdxReferenceFileDAO) throws RDXException {
            try {
                    ReferenceFile referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(library);
                    if (null == referenceFile) {
                        // An unknown genome name gives null, which leaves the DTO library unset
                        // instead of failing.
                        return null;
                    }
                    ReferencegenomeDto referencegenomeDto = new ReferencegenomeDto();
                    referencegenomeDto.setId(referenceFile.getReferenceFileId());
                    referencegenomeDto.setName(referenceFile.getName());
                    return referencegenomeDto;
            	} catch (Exception e) {
                LOGGER.error("Exception whle getting ReferenceFile entity ", e);
                throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
            }
    }

    public static ContentuploadDto convertToContentuploadDto(ReferenceFile referenceFile) throws RDXException{
        ContentuploadDto contentuploadDto = new ContentuploadDto();
            contentuploadDto.setId(referenceFile.getReferenceFileId());
            // A trailing "." is appended to the entity name, so a file named "panel" is shown as
            // "panel.". Callers that have a name from the assembly map use the two-string overload
            // instead.
            contentuploadDto.setName(referenceFile.getName().concat("."));
        return contentuploadDto;
    }

    /**
     * Builds the upload DTO from an id and a name as given, without altering the name.
     */
    public static ContentuploadDto convertToContentuploadDto(String referenceFileId, String referenceFileName) {
        ContentuploadDto contentuploadDto = new ContentuploadDto();
        contentuploadDto.setId(referenceFileId);
        contentuploadDto.setName(referenceFileName);
        return contentuploadDto;
    }

    /**
     * A method to get all associated reference file ids with given assay
     *
     * @param rdxAssay
     * @return Set<String>
     */
    public static Set<String> getReferenceFileIdsOfAssay(RdxAssay rdxAssay) {
        // A set is used so that two reference slots pointing at the same file id yield one entry.
        // A null assay gives an empty set.
        Set<String> referenceFileIdSet = new HashSet<String>();
        if (rdxAssay != null) {
            if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId());
            }
            if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
                referenceFileIdSet.add(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId());
            }
        }
        return referenceFileIdSet;
    }

    /**
     * A method to populate Panel Dto with reference file name and reference file id.
     *
     * @param panelDto
     * @param rdxAssay
     * @param refIdRefAssemblyMap
     */
    public static void populateReferenceFileExternalNames(PanelDto panelDto, RdxAssay rdxAssay, Map<String, RdxReferenceFileReferenceAssembly> refIdRefAssemblyMap) {
        // rdxAssay must be non-null. For each present file, the name from the assembly map is
        // preferred. If the map is null or has no entry for the id, the entity is converted
        // directly, with the trailing "." naming.
        if (rdxAssay.getIr40ReferencefileByHotspotfile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId()) != null) {
                String hotspotName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId()).getReferenceFileName();
                panelDto.setHotspotBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByHotspotfile().getReferenceFileId(), hotspotName));
            } else {
                panelDto.setHotspotBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByHotspotfile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByFusionRefFile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId()) != null) {
                String fusionReferenceName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId()).getReferenceFileName();
                panelDto.setFusionReference(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionRefFile().getReferenceFileId(), fusionReferenceName));
            } else {
                panelDto.setFusionReference(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionRefFile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByRegionfile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId()) != null) {
                String panelBedName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId()).getReferenceFileName();
                panelDto.setPanelBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByRegionfile().getReferenceFileId(), panelBedName));
            } else {
                panelDto.setPanelBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByRegionfile()));
            }
        }
        if (rdxAssay.getIr40ReferencefileByFusionBedFile() != null) {
            if (refIdRefAssemblyMap != null && refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId()) != null) {
                String fusionBedName = refIdRefAssemblyMap.get(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId()).getReferenceFileName();
                panelDto.setFusionBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionBedFile().getReferenceFileId(), fusionBedName));
            } else {
                panelDto.setFusionBedFile(convertToContentuploadDto(rdxAssay.getIr40ReferencefileByFusionBedFile()));
            }
        }
    }

    /**
     * Copies the display value and value. The argument must be non-null.
     */
    private static AllowedRunModesDto convertToAllowedRunModesDto(RdxAllowedRunModes rdxAllowedRunModes) {
        AllowedRunModesDto dto = new AllowedRunModesDto();
        dto.setDisplayValue(rdxAllowedRunModes.getDisplayValue());
        dto.setValue(rdxAllowedRunModes.getValue());
        return dto;
    }

    private static AssayAllowedStateDto convertToAllowedStateDto(RdxAllowedState rdxAllowedRunModes) {
        AssayAllowedStateDto dto = new AssayAllowedStateDto();
        dto.setDisplayValue(rdxAllowedRunModes.getDisplayValue());
        dto.setValue(rdxAllowedRunModes.getValue());
        return dto;
    }
    private static ControlDto convertToControlDto(RdxInternalcontrol rdxInternalcontrol) {
        ControlDto dto = new ControlDto();
        dto.setId(rdxInternalcontrol.getId());
        dto.setName(rdxInternalcontrol.getName());
        return dto;
    }

    /**
     * Unlike convertRunTemplateQCDto, this keeps every QC type. An empty set gives an empty map.
     */
    public static Map<String, List<RuntemplateqcDto>> convertRunTemplateQC(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        // The result is keyed by the display value of each QC's allowed type, and every entry of
        // that type is grouped under that one key.
        Map<String, List<RuntemplateqcDto>> qcMap = new HashMap<String, List<RuntemplateqcDto>>(3);
        for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
            // Every QC must carry a QC type that has an allowed type, because its display value is
            // read without a null check.
            RdxQctype type = rdxRuntemplateqc.getRdxQctype();
            String qcTypeValue = type.getRdxAllowedQcTypes().getDisplayValue();
            List<RuntemplateqcDto> qcs = qcMap.get(qcTypeValue);
            if (qcs == null) {
                qcs = new ArrayList<RuntemplateqcDto>();
            }
            RuntemplateqcDto dto = createRuntemplateqcDto(rdxRuntemplateqc, type);
            qcs.add(dto);
            // The list is re-sorted after every insertion, so each list in the map stays in the
            // natural order of RuntemplateqcDto. Callers can rely on that order without sorting
            // again.
            Collections.sort(qcs);
            // The put must follow the add. A list created just above is not in the map yet, so
            // dropping this put would lose every first entry of a QC type.
            qcMap.put(qcTypeValue, qcs);
        }

        return qcMap;
    }

    public static Map<String, List<RuntemplateqcDto>> convertRunTemplateQCDto(Set<RdxRuntemplateqc> rdxRuntemplateqcs) {
        Map<String, List<RuntemplateqcDto>> qcMap = new HashMap<String, List<RuntemplateqcDto>>(3);
        for (RdxRuntemplateqc rdxRuntemplateqc : rdxRuntemplateqcs) {
            RdxQctype type = rdxRuntemplateqc.getRdxQctype();
            String qcTypeValue = type.getRdxAllowedQcTypes().getDisplayValue();

            // Only RUNQC and SAMPLEQC types are kept, matched ignoring case. Every other type is
            // skipped before any list is created, so it never appears as a key.
            if (!(DxConstants.ALLOWED_QC_TYPE.RUNQC.getValue().equalsIgnoreCase(qcTypeValue)
                    ||
                    DxConstants.ALLOWED_QC_TYPE.SAMPLEQC.getValue().equalsIgnoreCase(qcTypeValue))) continue;

            List<RuntemplateqcDto> qcs = qcMap.get(qcTypeValue);
            if (qcs == null) {
                qcs = new ArrayList<RuntemplateqcDto>();
            }

            RuntemplateqcDto dto = createRuntemplateqcDto(rdxRuntemplateqc, type);
            qcs.add(dto);
            Collections.sort(qcs);

            qcMap.put(qcTypeValue, qcs);
        }

        return qcMap;
    }

    private static RuntemplateqcDto createRuntemplateqcDto(RdxRuntemplateqc rdxRuntemplateqc, RdxQctype type) {
        RuntemplateqcDto dto = new RuntemplateqcDto();
        dto.setDefaultThreshold(type.getDefaultThreshold());
        dto.setId(rdxRuntemplateqc.getId());
        dto.setMaxThreshold(type.getMaxThreshold());
        dto.setMinThreshold(type.getMinThreshold());

        // The allowance flags and the database thresholds come from the record this lookup
        // returns. The per-assay threshold and upper threshold below come from the record passed
        // in.
        RdxRuntemplateqc parentRuntemplateqc = getRunTemplateQcOfParentAssay(rdxRuntemplateqc);
        // A null allowance flag on that record is read as true. The same holds for
        // allowLessStringent.
        dto.setAllowChange(parentRuntemplateqc.getAllowChange() != null ? parentRuntemplateqc.getAllowChange() : true);
        dto.setAllowLessStringent(parentRuntemplateqc.getAllowLessStringent() != null ? parentRuntemplateqc.getAllowLessStringent() : true);

       dto.setMinThresholdDb(parentRuntemplateqc.getThreshold());
       dto.setMaxThresholdDb(parentRuntemplateqc.getUpperThreshold());
       dto.setQcName(type.getQcName());
       dto.setDataType(type.getDataType());
       dto.setThreshold(rdxRuntemplateqc.getThreshold());
       dto.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
       dto.setQcTypeId(type.getId());
       dto.setLibraryType(type.getLibraryType());
        // Internal control and kit fields are filled only when the QC links to them; otherwise
        // they keep the DTO defaults.
        if(null != rdxRuntemplateqc.getRdxInternalcontrol()){
            dto.setInternalControlId(rdxRuntemplateqc.getRdxInternalcontrol().getId());
            dto.setInternelControlName(rdxRuntemplateqc.getRdxInternalcontrol().getName());
        }
        if(null != rdxRuntemplateqc.getRdxKitinfo()){
            dto.setKitInfoId(rdxRuntemplateqc.getRdxKitinfo().getId());
            dto.setKitInfoName(rdxRuntemplateqc.getRdxKitinfo().getName());
        }
        // The unique name is copied only when set, so a null keeps whatever default the DTO has.
        if (null != type.getUniqueName()) {
            dto.setQcUniqueName(type.getUniqueName());
        }
       return dto;
    }
    
    private static final Logger LOGGER = Logger.getLogger(ObjectConversionUtil.class);
}
