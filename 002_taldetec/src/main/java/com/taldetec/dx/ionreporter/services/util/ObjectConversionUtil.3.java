package com.taldetec.dx.ionreporter.services.util;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.InstallTemplateDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferencegenomeDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.ir.services.model.StorageChoicesDto;
import com.taldetec.dx.ionreporter.ir.services.model.TemplateTypeDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.KitInfoDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.QctypeDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxKitinfo;
import com.taldetec.dx.ngs.entities.RdxQctype;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.dx.ngs.entities.RdxStorageChoices;
import com.taldetec.dx.ngs.entities.RdxTemplateTypes;
import com.taldetec.dx.ngs.entities.RdxTemplateinternalcontrol;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.FilterChain;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObjectConversionUtil {

    // Returns the parent assay's QC of the same QC type, or the given QC when the assay has no parent
    private static RdxRuntemplateqc getRunTemplateQcOfParentAssay(RdxRuntemplateqc rdxRuntemplateqc){

        RdxAssay rdxAssay = rdxRuntemplateqc.getRdxAssay();
        RdxAssay parentAssay = rdxAssay.getRdxAssay();

        if(parentAssay == null){
           // With no parent, the QC is its own reference, so the allowed-change flags and the DB
           // thresholds below come from this same row.
           return rdxRuntemplateqc ;
        } else {
            // If the parent has no QC of the same type, this empty instance is returned, so its
            // null flags and thresholds flow into the DTO instead of the parent's values.
            RdxRuntemplateqc parentRunTemplateqc = new RdxRuntemplateqc();
            Set<RdxRuntemplateqc> rdxRuntemplateqcs = parentAssay.getRdxRuntemplateqcs();
            // Matching is by QC type id; if several parent QCs share the type, the last one
            // iterated wins, and set order is not defined.
            for(RdxRuntemplateqc rdxRuntemplateqcN : rdxRuntemplateqcs){
                // Throws NullPointerException if any parent QC or the given QC has no QC type.
                if(rdxRuntemplateqcN.getRdxQctype().getId().equals(rdxRuntemplateqc.getRdxQctype().getId()) ){
                    parentRunTemplateqc = rdxRuntemplateqcN;
                }
            }
            return parentRunTemplateqc;
        }
    }

    public static RuntemplateqcDto converToRuntemplateqcDto(RdxRuntemplateqc rdxRuntemplateqc) {

        // Unlike rdxQctype below, this reference is used without a null check, so a QC with no
        // type fails at the first threshold call even though the unit block skips it.
        RdxQctype type = rdxRuntemplateqc.getRdxQctype();
        RuntemplateqcDto dto = new RuntemplateqcDto();
        RdxQctype rdxQctype = rdxRuntemplateqc.getRdxQctype();

        if ( rdxQctype != null ) {
            String qcName = rdxQctype.getQcName();
            // Only these three QC types are shown as percentages; every other type leaves the unit
            // unset.
            if ( DxConstants.QC_TYPE.PERCENT_LOADING.getValue().equals(qcName) ||
                    DxConstants.QC_TYPE.PERCENT_READS.getValue().equals(qcName) ||
                    DxConstants.QC_TYPE.BASE_CALL_ACCURACY.getValue().equals(qcName) ) {
                dto.setUnit("%");
            }
        }
        dto.setDefaultThreshold(type.getDefaultThreshold());
        dto.setId(rdxRuntemplateqc.getId());
        dto.setMaxThreshold(type.getMaxThreshold());
        dto.setMinThreshold(type.getMinThreshold());
        dto.setDataType(type.getDataType());
        RdxRuntemplateqc parentRunTemplateqc = getRunTemplateQcOfParentAssay(rdxRuntemplateqc);
        // A null flag on the reference QC means changes are allowed; the same default applies to
        // the less-stringent flag below.
        dto.setAllowChange(parentRunTemplateqc.getAllowChange() != null ? parentRunTemplateqc.getAllowChange() : true);
        dto.setAllowLessStringent(parentRunTemplateqc.getAllowLessStringent() != null ? parentRunTemplateqc.getAllowLessStringent() : true);
        // The min and max thresholds "Db" come from the parent assay's QC, while threshold and
        // upper threshold below come from this QC, so the UI can compare an override against the
        // inherited limits.
        dto.setMinThresholdDb(parentRunTemplateqc.getThreshold());
        dto.setMaxThresholdDb(parentRunTemplateqc.getUpperThreshold());
        dto.setQcName(type.getQcName());
        dto.setThreshold(rdxRuntemplateqc.getThreshold());
        dto.setUpperThreshold(rdxRuntemplateqc.getUpperThreshold());
        dto.setQcTypeId(type.getId());
        dto.setLibraryType(type.getLibraryType());
        if (null != rdxRuntemplateqc.getRdxInternalcontrol()) {
            dto.setInternalControlId(rdxRuntemplateqc.getRdxInternalcontrol().getId());
            dto.setInternelControlName(rdxRuntemplateqc.getRdxInternalcontrol().getName());
        }
        if (null != rdxRuntemplateqc.getRdxKitinfo()) {
            dto.setKitInfoId(rdxRuntemplateqc.getRdxKitinfo().getId());
            dto.setKitInfoName(rdxRuntemplateqc.getRdxKitinfo().getName());
        }
        dto.setEditable(true);
        String description = type.getDescription();
        dto.setDescription(description);
        // A QC whose type description names a hotspot or driver-gene check is shown as read-only;
        // any other description, including null or empty, stays editable.
        if (null != description && !description.isEmpty() &&
            (description.contains("Variant Hotspot") || description.contains("Wide Type Hotspot") || description.contains("Driver Genes"))) {
            dto.setEditable(false);
        }

        if ( null != type.getUniqueName() ) {
            dto.setQcUniqueName(type.getUniqueName());
        }

        return dto;
    }
    
    private static StorageChoicesDto convertStorageChoice(RdxStorageChoices rdxStorageChoices) {
        StorageChoicesDto dto = new StorageChoicesDto();
        dto.setDisplayValue(rdxStorageChoices.getDisplayValue());
        dto.setValue(rdxStorageChoices.getValue());
        return dto;
    }

    private static TemplateTypeDto convertTemplateTypeDto(RdxTemplateTypes rdxTemplateTypes) {
        TemplateTypeDto dto = new TemplateTypeDto();
        dto.setDisplayValue(rdxTemplateTypes.getDisplayValue());
        dto.setValue(rdxTemplateTypes.getValue());
        return dto;
    }

    /**
     *  Converts RdxAssay entity to InstallTemplateDto
     * @param rdxAssay RdxAssay entity
     * @return InstallTemplateDto DTO
     */
    public static InstallTemplateDto convertToInstallTemplateDto(RdxAssay rdxAssay) {
        InstallTemplateDto installTemplateDto = new InstallTemplateDto();
        installTemplateDto.setId(rdxAssay.getId());
        installTemplateDto.setExternalName(rdxAssay.getExternalName());
        installTemplateDto.setState(rdxAssay.getRdxAllowedState().getDisplayValue());
        // A null or empty creator is shown as "ionadmin".
        if (!"".equals(rdxAssay.getCreatedBy()) && rdxAssay.getCreatedBy() != null)
            installTemplateDto.setCreatedBy(rdxAssay.getCreatedBy());
        else
            installTemplateDto.setCreatedBy("ionadmin");
        installTemplateDto.setCreatedDate(DateFormater.formatDate_yyyy_MM_dd_HH_mm(rdxAssay.getCreatedDate()));
        return installTemplateDto;
    }

    private boolean isSet(String args) {
        return ((args != null) && !args.isEmpty());
    }

    private static boolean isSet(Object obj) {
        return (obj != null);
    }

    /**
     * Converts RdxAssay DTO to RdxAssay entity
     * @param dto - AssayDTO
     * @param assayDAO - Interface to perform database operations for Assay entitiy
     * @param internalControlDAO - Interface to perform database operations for Internal control
     * @param qctypeDAO - Interface to perform database operations for QC type
     * @param kitInfoDAO - Interface to perform database operations for Kit info
     * @param utilService - Service providing the current user name
     * @return RdxAssay entity
     * @throws RDXException if an assay, QC type or internal control cannot be loaded
     */
    public RdxAssay convertToAssay(AssayDto dto, AssayDAO assayDAO, InternalControlDAO internalControlDAO,
                                   QctypeDAO qctypeDAO, KitInfoDAO kitInfoDAO, UtilService utilService) throws RDXException {
        // With an id the stored assay is loaded for editing and stays attached; without one the
        // parent template is loaded detached and used as the base, so every field the DTO leaves
        // unset is inherited from the parent.
        RdxAssay newAssay = null;
        // dto is dereferenced here, so the later null check on dto never guards anything; a null
        // dto throws NullPointerException here.
        if (null != dto.getId()) {
            newAssay = getParentAssay(dto.getId(), assayDAO, true);
        } else {
            newAssay = getParentAssay(dto.getParentTemplateId(), assayDAO, false);
        }
        if (dto != null) {
            // Clearing the id on the copied parent makes it persist as a new row rather than
            // overwrite the parent template.
            if (isSet(dto.getId()))
                newAssay.setId(dto.getId());
            else
                newAssay.setId(null);

            if (isSet(dto.getAssayDisplayedName())){
                newAssay.setAssayDisplayedName(dto.getAssayDisplayedName());
                // The internal name is the displayed name with spaces turned into underscores,
                // e.g. "My Panel v2" becomes "My_Panel_v2".
                newAssay.setAssayName(dto.getAssayDisplayedName().replace(" ", "_"));
            }

            // Reference files, workflows, versions and similar links are built as new objects
            // holding only an id, so they act as references rather than loaded entities.
            if (isSet(dto.getBedfile())) {
                ReferenceFile ir40ReferencefileByRegionfile = new ReferenceFile();
                ir40ReferencefileByRegionfile.setReferenceFileId(dto.getBedfile().getId());
                newAssay.setIr40ReferencefileByRegionfile(ir40ReferencefileByRegionfile);
            }

            if (isSet(dto.getAutoAnalyze()))
                newAssay.setAutoAnalyze(dto.getAutoAnalyze());

            if (isSet(dto.getAutoSignoff()))
                newAssay.setAutoSignoff(dto.getAutoSignoff());

            if (isSet(dto.getChipType()))
                newAssay.setChipType(dto.getChipType());

            // The current user becomes the creator on both add and edit; a null user name keeps
            // the value inherited from the loaded assay.
            String userName = utilService.getUserName();
            if (null != userName)
                newAssay.setCreatedBy(userName);

            newAssay.setCreatedDate(dto.getCreatedDate());

            if (isSet(dto.getExternalName()))
                newAssay.setExternalName(dto.getExternalName());

            if (isSet(dto.getFlows()))
                newAssay.setFlows(dto.getFlows());

            if (isSet(dto.getForward3primeadapter()))
                newAssay.setForward3primeadapter(dto.getForward3primeadapter());

            if (isSet(dto.getIsReanalysisAssay()))
                newAssay.setIsReanalysisAssay(dto.getIsReanalysisAssay());

            if (isSet(dto.getLibrary()))
                newAssay.setLibrary(getLibrary(dto.getLibrary()));

            if (isSet(dto.getLibraryKey()))
                newAssay.setLibraryKey(dto.getLibraryKey());

            if (isSet(dto.getPreAnalysis()))
                newAssay.setPreAnalysis(dto.getPreAnalysis());

            if (isSet(dto.getRdxAllowedRunModes()))
                newAssay.setRdxAllowedRunModes(convertToRdxAllowedRunMode(dto.getRdxAllowedRunModes()));

            newAssay.setRdxAllowedState(createAllowedState());

            // Child assays and experiments are cleared so the new or edited assay does not carry
            // over the collections of the loaded one.
            newAssay.setRdxAssays(null);
            newAssay.setRdxExperiments(null);
            newAssay.setRdxExperimentLibrarypreps(null);

            if (isSet(dto.getRdxInternalcontrol()))
                newAssay.setRdxInternalcontrol(createInternalControl(dto.getRdxInternalcontrol(), internalControlDAO));

            if (isSet(dto.getRdxKitinfoByBarcodingkitId()))
                newAssay.setRdxKitinfoByBarcodingkitId(convertToRdxKitInfo(dto.getRdxKitinfoByBarcodingkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByChipkitId()))
                newAssay.setRdxKitinfoByChipkitId(convertToRdxKitInfo(dto.getRdxKitinfoByChipkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByLibrarykitId()))
                newAssay.setRdxKitinfoByLibrarykitId(convertToRdxKitInfo(dto.getRdxKitinfoByLibrarykitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoBySequencingkitId()))
                newAssay.setRdxKitinfoBySequencingkitId(convertToRdxKitInfo(dto.getRdxKitinfoBySequencingkitId(), kitInfoDAO));

            if (isSet(dto.getRdxKitinfoByTemplatekitId()))
                newAssay.setRdxKitinfoByTemplatekitId(convertToRdxKitInfo(dto.getRdxKitinfoByTemplatekitId(), kitInfoDAO));

            if (isSet(dto.getRdxRuntemplateqcs())) {
                // Edits and new assays use different QC conversions, chosen by whether the DTO
                // carries an id.
                if (null != dto.getId()) {
                    newAssay.setRdxRuntemplateqcs(convertToRuntemplateqcsForEdit(dto.getRdxRuntemplateqcs(), newAssay, qctypeDAO, internalControlDAO));
                } else {
                    newAssay.setRdxRuntemplateqcs(convertToRuntemplateqcs(dto.getRdxRuntemplateqcs(), newAssay, qctypeDAO, internalControlDAO));
                }
            }

            if (isSet(dto.getRdxStorageChoices()))
                newAssay.setRdxStorageChoices(convertToStorageChoice(dto.getRdxStorageChoices()));

            // Must run after the internal control is set above, since the single template-control
            // row copies the assay's internal control.
            Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = convertToTemplateInternalControls(newAssay);
            newAssay.setRdxTemplateinternalcontrols(rdxTemplateinternalcontrols);

            newAssay.setRdxTemplateTypes(createTemplateType());

            if (isSet(dto.getVariantDetection())) {
                if (isSet(dto.getVariantDetection().getHotspot())) {
                    ReferenceFile ir40ReferencefileByHotspotfile = new ReferenceFile();
                    ir40ReferencefileByHotspotfile.setReferenceFileId(dto.getVariantDetection().getHotspot().getId());
                    newAssay.setIr40ReferencefileByHotspotfile(ir40ReferencefileByHotspotfile);
                }

                // Mode, level and type are copied even when null; the separate vc fields below
                // then override them only when set.
                newAssay.setVcMode(dto.getVariantDetection().getMode());
                newAssay.setVcLevel(dto.getVariantDetection().getLevel());
                newAssay.setVcType(dto.getVariantDetection().getType());
            }

            if (isSet(dto.getReverse3primeadapter()))
                newAssay.setReverse3primeadapter(dto.getReverse3primeadapter());

            if (isSet(dto.getRunType()))
                newAssay.setRunType(dto.getRunType());

            if (isSet(dto.getSelectedPlugins()))
                newAssay.setSelectedPlugins(dto.getSelectedPlugins());

            if (isSet(dto.getSkipVc()))
                newAssay.setSkipVc(dto.getSkipVc());

            if (isSet(dto.getVariantfrequency()))
                newAssay.setVariantfrequency(dto.getVariantfrequency());

            if (isSet(dto.getVcLevel()))
                newAssay.setVcLevel(dto.getVcLevel());

            if (isSet(dto.getVcMode()))
                newAssay.setVcMode(dto.getVcMode());

            if (isSet(dto.getVcType()))
                newAssay.setVcType(dto.getVcType());

            if (isSet(dto.getVersion()))
                newAssay.setVersion(dto.getVersion());

            if (null == dto.getId()) {
                // The parent template is loaded a second time, detached, and becomes this assay's
                // parent link.
                newAssay.setRdxAssay(getParentAssay(dto.getParentTemplateId(), assayDAO, false));
            }
            if(dto.getWorkflowId() != null) {
                GRWorkflow ir40Workflow = new GRWorkflow();
                ir40Workflow.setId(dto.getWorkflowId());
                newAssay.setIr40Workflow(ir40Workflow);
            }

            if(dto.getApplicationVersion() != null) {
                Version version = new Version();
                // Throws NullPointerException if the application version has a null id.
                version.setId(dto.getApplicationVersion().getId().toString());
                newAssay.setMgVersion(version);
            }

            if(isSet(dto.getFusionfile())) {
                ReferenceFile ir40ReferencefileByFusionRefFile = new ReferenceFile();
                ir40ReferencefileByFusionRefFile.setReferenceFileId(dto.getFusionfile().getId());
                newAssay.setIr40ReferencefileByFusionRefFile(ir40ReferencefileByFusionRefFile);
            }

            if(isSet(dto.getAnnotationSet())) {
                ReferenceAssembly referenceAssembly = new ReferenceAssembly();
                referenceAssembly.setId(dto.getAnnotationSet().getId());
                newAssay.setAnnotationSet(referenceAssembly);
            }

            if(isSet(dto.getFilterChain())) {
                FilterChain filterChain = new FilterChain();
                filterChain.setId(dto.getFilterChain().getId());
                newAssay.setFilterChain(filterChain);
            }

            if(isSet(dto.getReportTemplate())) {
                RdxReportTemplate rdxReportTemplate = new RdxReportTemplate();
                rdxReportTemplate.setId(dto.getReportTemplate().getId());
            }

            if(isSet(dto.getClassificationSet())) {
                RdxClassifications rdxClassifications = new RdxClassifications();
                rdxClassifications.setId(dto.getClassificationSet().getId());
            }

            if(isSet(dto.getExtractionKit())) {
                RdxKitinfo rdxKitinfo = new RdxKitinfo();
                rdxKitinfo.setId(dto.getExtractionKit().getId());
                // The extraction kit overwrites the barcoding kit set earlier, since both use the
                // same field.
                newAssay.setRdxKitinfoByBarcodingkitId(rdxKitinfo);
            }

            List<ReferenceFileDto> primerFileDtoList = dto.getMetagenomicsPrimers();
            if (null != primerFileDtoList && !primerFileDtoList.isEmpty()) {
                ReferenceFile referenceFilePrimer = new ReferenceFile();
                // Only the first primer file in the list is used; the rest are ignored.
                referenceFilePrimer.setReferenceFileId(primerFileDtoList.get(0).getId());
                newAssay.setPrimerFile(referenceFilePrimer);
            }

            if(isSet(dto.getMetagenomicsRefLib())) {
                Set<RdxAssayRefLibMapping> mappingSet = convertToAssayRefLibMapping(dto.getMetagenomicsRefLib(), newAssay);
                newAssay.setRdxAssayRefLibMappingList(mappingSet);
            }
        }

        return newAssay;
    }

    private RdxAssay getParentAssay(Integer id, AssayDAO assayDAO, boolean isEdit) throws RDXException {

        try {
            RdxAssay assay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
            // Only the template used as a base for a new assay is detached, so changes to the copy
            // never write back to the parent; an edited assay stays attached.
            if (!isEdit)
                assayDAO.evict(assay);
            return assay;
        } catch (GRDatabaseException e) {
            // Both a database failure and a missing entity are reported with the same assay-add
            // error code.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }
    }

    private static String getLibrary(ReferencegenomeDto dto) {
        if (null != dto)
            return dto.getName();
        return null;
    }

    private static String getNameFromContentuploadDto(ContentuploadDto contentuploadDto) {
        String name = null;
        // The id "-1" is treated as no selection and yields a null name.
        if (contentuploadDto != null && !"-1".equals(contentuploadDto.getId())) {
            name = contentuploadDto.getName();
        }
        return name;
    }

    /**
     * Always returns a set with exactly one entry; its internal control is left null when the
     * assay has none.
     */
    public static Set<RdxTemplateinternalcontrol> convertToTemplateInternalControls(RdxAssay assay) {
        Set<RdxTemplateinternalcontrol> rdxTemplateinternalcontrols = new HashSet<RdxTemplateinternalcontrol>();
        RdxTemplateinternalcontrol rdxTemplateinternalcontrol = new RdxTemplateinternalcontrol();
        rdxTemplateinternalcontrol.setRdxAssay(assay);
        if (assay.getRdxInternalcontrol() != null)
            rdxTemplateinternalcontrol.setRdxInternalcontrol(assay.getRdxInternalcontrol());

        rdxTemplateinternalcontrols.add(rdxTemplateinternalcontrol);
        return rdxTemplateinternalcontrols;
    }

    /**
     * Creates one new QC row per DTO across all map keys, each with its type and optional internal
     * control loaded by id and linked to the assay; the keys themselves are not stored.
     */
    private Set<RdxRuntemplateqc> convertToRuntemplateqcs(Map<String, List<RuntemplateqcDto>> dto, RdxAssay assay, QctypeDAO qctypeDAO, InternalControlDAO internalControlDAO) throws RDXException {
        Set<RdxRuntemplateqc> qcs = new HashSet<RdxRuntemplateqc>();

        Set<String> keys = dto.keySet();
        for (String key : keys) {
            List<RuntemplateqcDto> runtemplateqcDtos = dto.get(key);
            for (RuntemplateqcDto runtemplateqcDto : runtemplateqcDtos) {
                RdxRuntemplateqc rdxRuntemplateqc = new RdxRuntemplateqc();
                try {
                    rdxRuntemplateqc.setRdxQctype((RdxQctype) qctypeDAO.getById(RdxQctype.class, runtemplateqcDto.getQcTypeId()));
                    // An internal control id of 0 means none; a null id would throw
                    // NullPointerException on unboxing if the getter returns a wrapper.
                    if (runtemplateqcDto.getInternalControlId() != 0)
                        rdxRuntemplateqc.setRdxInternalcontrol((RdxInternalcontrol) internalControlDAO.getById(RdxInternalcontrol.class, runtemplateqcDto.getInternalControlId()));
                    rdxRuntemplateqc.setThreshold(runtemplateqcDto.getThreshold());
                    rdxRuntemplateqc.setUpperThreshold(runtemplateqcDto.getUpperThreshold());
                    rdxRuntemplateqc.setRdxAssay(assay);
                    // Rows are added to a HashSet, so how duplicates collapse depends on the
                    // entity's equals and hashCode.
                    qcs.add(rdxRuntemplateqc);
                } catch (GRDatabaseException e) {
                    // Any failed lookup aborts the whole conversion with the assay-add error code;
                    // rows built so far are discarded.
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
                } catch (GREntityNotFoundException e) {
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
                }
            }
        }
        return qcs;
    }

}
