package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.PluginsService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayParameterDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssaySaveDto;
import com.taldetec.dx.ionreporter.ir.services.model.ContentuploadDto;
import com.taldetec.dx.ionreporter.ir.services.model.PanelDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReferenceFileDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxChevronProcessTabDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxProductOwnerDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxReferenceFileDAO;
import com.taldetec.dx.ngs.entities.RdxAllowedState;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssayRefLibMapping;
import com.taldetec.dx.ngs.entities.RdxChevronProcessTab;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

    private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

    private static final Logger APP_LOGGER = Logger.getLogger("APP_LOGGER");
    
    @Autowired
    private AssayDAO assayDAO;

    @Autowired
    private UtilService utilService;

    @Autowired
    private RdxReferenceFileDAO rdxReferenceFileDAO;

    @Autowired
    private RdxChevronProcessTabDAO rdxChevronProcessTabDAO;

    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Autowired
    private RdxAssayControlDAO rdxAssayControlDAO;

    @Autowired
    private PluginsService pluginsService;

    @Autowired
    private RdxProductOwnerDAO rdxProductOwnerDAO;

    @Value("${application.mode}")
    private String serverMode;

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayDto createAssay(AssayDto assayDto) throws RDXException {
        try {
            RdxAssay rdxAssay = convertToAssay(assayDto);
            setUser(rdxAssay);
            setDates(rdxAssay);
            rdxAssay.setDefaultAssay(assayDto.isDefault());

            // A reanalysis assay is always stored as LOCKED with an empty report-template set,
            // whatever state the DTO carries.
            if(rdxAssay.isIsReanalysisAssay()){
                rdxAssay.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue()));
                //Reset the report templates
                Set<RdxReportTemplate> rdxReporttemplates = new HashSet<RdxReportTemplate>();
                rdxAssay.setRdxReporttemplates(rdxReporttemplates);
            } else if (null != assayDto.getRdxAllowedState() && null != assayDto.getRdxAllowedState().getValue()
                    && assayDto.getRdxAllowedState().getValue().length() > 0) {
                rdxAssay.setRdxAllowedState(new RdxAllowedState(assayDto.getRdxAllowedState().getValue()));
            } else {
                rdxAssay.setRdxAllowedState(new RdxAllowedState(DxConstants.ASSAY_ALLOWED_STATE.DRAFT.getValue()));
            }

            // merge is used so both a fresh entity and one carrying an id are handled.
            assayDAO.merge(rdxAssay);

            // The log text depends on whether the assay has an id after the merge.
            if(rdxAssay.getId()!=null){
                APP_LOGGER.info(" " + utilService.getUserName() + " edited Assay Successfully");
            }else{
                APP_LOGGER.info(" " + utilService.getUserName() + " created Assay Successfully");
            }

            return assayDto;
        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException ", e);
            // A constraint violation as the cause is reported as a duplicate assay name, with the
            // displayed name as the message argument.
            if(e.getCause() instanceof ConstraintViolationException){
                throw new RDXException(DxEConstant.AssayException.DUPLICATE_ASSAY_NAME.getValue(), e, new String[]{assayDto.getAssayDisplayedName()});
            }
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (RDXException e) {
            LOGGER.error("Error while getting user details {}", e);
            throw e;
        } catch (Exception e) {
            LOGGER.error("Exception Error while adding assay ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayDto editAssay(AssayDto assayDto) throws RDXException {
        try {
            RdxAssay rdxAssay = convertToAssay(assayDto);
            setUser(rdxAssay);
            // Unlike createAssay, edit does not reset the created date or the allowed state; only
            // the user is set.
            assayDAO.saveOrUpdate(rdxAssay);
            return assayDto;
        } catch (GRDatabaseException e) {
            LOGGER.error("GRDatabaseException ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_UPDATE_DATABASE_EXCEPTION.getValue(), e);
        } catch (RDXException e) {
            LOGGER.error("Error while getting user details {}", e);
            throw e;
        } catch (Exception e) {
            LOGGER.error("Exception Error while saving assay ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Loading Assay details
     *
     * @param id
     * @return AssayDto
     * @throws RDXException
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public AssayDto loadAssayDetails(Integer id) throws RDXException {
        AssayDto assayDto = new AssayDto();
        try {
            // If no assay has this id, an empty AssayDto is returned rather than an error.
            RdxAssay rdxAssay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
            if (rdxAssay != null) {
                assayDto.setId(rdxAssay.getId());
                String processType = DxConstants.ChevronAssayProcessType.CREATE.getValue();
                String workFlowId = rdxAssay.getIr40Workflow().getId();
                // The process tabs are read once for the CREATE process type and reused to decide
                // which modules (panel, reagent, controls, QC, primers, references, presets, CNV)
                // are filled in; modules that do not apply stay null on the DTO.
                List<RdxChevronProcessTab> rdxChevronProcessTabs = rdxChevronProcessTabDAO.getProcessTabsByWorkflowId(workFlowId, processType);

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PANEL.getValue(), processType, rdxChevronProcessTabDAO)) {
                    PanelDto panelDto = ObjectConversionUtil.populatePanelDtoFromAssay(rdxAssay);
                    panelDto.setGenomeReference(convertToContentuploadDto(rdxAssay.getLibrary()));
                    setReferenceFileExternalNames(panelDto, rdxAssay);
                    assayDto.setPanelDto(panelDto);
                }

                assayDto.setRunType(rdxAssay.getRunType());

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.REAGENT.getValue(), processType, rdxChevronProcessTabDAO)) {
                    assayDto.setReagentDto(ObjectConversionUtil.populateReagentDtoFromAssay(rdxAssay));
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.CONTROLS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    QCControlDto controlDto = new QCControlDto();
                    AssayControlWrapperDto assayControls = getAssayControlsForDetails(rdxAssay);
                    List<AssayControlDto> assayControlDtos = new ArrayList<AssayControlDto>();
                    // Only internal controls are shown; the controls list is empty when none are
                    // found.
                    if(assayControls!=null){
                        assayControlDtos.addAll(assayControls.getInternalControls());
                    }
                    controlDto.setAssayControlDtos(assayControlDtos);
                    assayDto.setControlDto(controlDto);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.QC.getValue(), processType, rdxChevronProcessTabDAO)) {

                    QCControlDto qcDto = new QCControlDto();
                    if (rdxAssay.getRdxRuntemplateqcs() != null) {
                        qcDto.setRdxRuntemplateqcs(ObjectConversionUtil.convertRunTemplateQCDto(rdxAssay.getRdxRuntemplateqcs()));
                    }
                    assayDto.setQcDto(qcDto);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PRIMERS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    // The primers list is always set when the module applies, empty if the assay
                    // has no primer file.
                    List<ReferenceFileDto> metagenomicsPrimers = new ArrayList<ReferenceFileDto>(0);
                    if(rdxAssay.getPrimerFile()!=null) {
                        ReferenceFile referenceFile = rdxAssay.getPrimerFile();
                        metagenomicsPrimers.add(ObjectConversionUtil.convertToReferenceFileDto(referenceFile));
                        setReferenceFileExternalNames(metagenomicsPrimers);
                    }
                    assayDto.setMetagenomicsPrimers(metagenomicsPrimers);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.REFERENCES.getValue(), processType, rdxChevronProcessTabDAO)) {
                    List<ReferenceFileDto> metagenomicsRefLibList = new ArrayList<ReferenceFileDto>(0);
                    Set<RdxAssayRefLibMapping> rdxAssayRefLibMappingList = rdxAssay.getRdxAssayRefLibMappingList();
                    // External names are set again after each file is added; the reference mapping
                    // set must not be null here.
                    for (RdxAssayRefLibMapping rdxAssayRefLibMapping : rdxAssayRefLibMappingList) {
                        ReferenceFile libReferenceFile = rdxReferenceFileDAO.getReferencesByID(rdxAssayRefLibMapping.getFileRefLibId());
                        metagenomicsRefLibList.add(ObjectConversionUtil.convertToReferenceFileDto(libReferenceFile));
                        setReferenceFileExternalNames(metagenomicsRefLibList);
                    }
                    assayDto.setMetagenomicsRefLib(metagenomicsRefLibList);
                }

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.PRESETS.getValue(), processType, rdxChevronProcessTabDAO)) {
                    assayDto.setPresetDto(ObjectConversionUtil.convertToPresetDto(rdxAssay));
                }

                // isParent is true for assays that are not in edit state.
                AssaySaveDto assaySaveDto = new AssaySaveDto();
                if (rdxAssay != null) {
                    if (!isEditAssay(rdxAssay)) {
                        assaySaveDto.setIsParent(true);
                    }
                    assaySaveDto.setAssayDisplayedName(rdxAssay.getAssayDisplayedName());
                }

                AssayParameterDto assayParameterDto = new AssayParameterDto();
                // populate assay parameters
                assayParameterDto.setModules(getParametersByAssayId(rdxAssay.getId()));

                assayDto.setAssayParameterDto(assayParameterDto);
                assayDto.setAssaySaveDto(assaySaveDto);

                // Runs after the module DTOs are set, so it can add to them.
                ObjectConversionUtil.populateAssayDetails(rdxAssay, assayDto);

                if (ObjectConversionUtil.isChevronModuleApplicable(workFlowId, rdxChevronProcessTabs
                        , DxConstants.ChevronModule.CNV.getValue(), processType, rdxChevronProcessTabDAO)) {
                    String defaultPercentCellularity = getDefaultCellularity();
                    assayDto.setAssayCnvBaselineDto(ObjectConversionUtil.convertToAssayCnvBaselineDto(rdxAssay, defaultPercentCellularity));
                }

                // The server mode is copied only if it is DX or RUO; any other configured value
                // leaves it unset.
                if(DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equals(serverMode)){
                    assayDto.setServerMode(DxConstants.APPLICATION_MODE_TYPE.DX.getValue());
                } else if(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)){
                    assayDto.setServerMode(DxConstants.APPLICATION_MODE_TYPE.RUO.getValue());
                }

                if(rdxAssay.getSelectedPlugins() != null) {
                    assayDto.setPluginsDto(getPluginDto(rdxAssay.getSelectedPlugins()));
                }

                //Set the OEM code of the product owner

                RdxProductOwner rdxProductOwner = rdxProductOwnerDAO.getOne();
                assayDto.setOEMCode(rdxProductOwner.getOemOwnerCode());
            }
        } catch (HibernateException e) {
            LOGGER.error("HibernateException while getting assay. {}", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GET_ASSAY_DETAILS_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Error while getting assay. {}", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }

        return assayDto;
    }

    private PluginsDto getPluginDto(String selectedPlugins) {
        // Every plugin named in the stored selection is returned marked as selected.
        Set<String> pluginNameSet = pluginsService.getPluginNameList(selectedPlugins);
        PluginsDto pluginsDto = new PluginsDto();
        List<PluginDto> pluginDtoList = new ArrayList<PluginDto>();
        pluginsDto.setPluginDtoList(pluginDtoList);
        for (String pluginName : pluginNameSet) {
            PluginDto pluginDtoN = new PluginDto();
            pluginDtoN.setName(pluginName);
            pluginDtoN.setIsSelected(true);
            pluginDtoList.add(pluginDtoN);
        }
        return pluginsDto;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    private String getDefaultCellularity() {
        // The default cellularity comes from the global config entry "default_percent_cellularity"
        // and is returned as its raw string value.
        RdxGlobalconfig globalconfig = globalConfigDAO.getGlobalconfigByName("default_percent_cellularity");
        return globalconfig.getValue();
    }

    /**
     * Set user details while saving assay
     *
     * @param rdxAssay
     */
    private void setUser(RdxAssay rdxAssay) {
        String userName = utilService.getUserName();
        // createdBy is only set when a user name is available; otherwise the value from the DTO
        // conversion stays.
        if (null != userName) {
            rdxAssay.setCreatedBy(userName);
        }
    }

    /**
     * Set Dates of Assay
     *
     * @param rdxAssay
     */
    private void setDates(RdxAssay rdxAssay) {
        rdxAssay.setCreatedDate(new Date());
    }

    /**
     * Get the Assay based on Assay id
     *
     * @param id
     * @param isCopyAssay
     * @return RdxAssay
     * @throws RDXException
     */
    private RdxAssay getAssay(Integer id, boolean isCopyAssay) throws RDXException {
        try {
            final RdxAssay rdxAssay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
            boolean isEditAssay = isEditAssay(rdxAssay);
            // A new (non-edit) assay or a copy is detached from the session and its id cleared, so
            // a later save inserts a new row instead of updating the loaded one. Run-template QCs
            // are reset so the new row does not share the source's QC set.
            if (!isEditAssay || isCopyAssay) {
                assayDAO.evict(rdxAssay);
                rdxAssay.setId(null);
                // A copy also drops its link to the parent assay; a new non-edit assay keeps it.
                if(isCopyAssay){
                    rdxAssay.setRdxAssay(null);
                }
                rdxAssay.setRdxRuntemplateqcs(new HashSet<>());
            }
            return rdxAssay;
        } catch (GRDatabaseException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }
    }

    private RdxAssay getReanalysisAssay(Integer id) throws RDXException {
        try {

            final RdxAssay rdxAssay = (RdxAssay) assayDAO.getById(RdxAssay.class, id);
            // The loaded entity is evicted before its id is cleared so the change is not flushed
            // onto the source row.
            assayDAO.evict(rdxAssay);

            rdxAssay.setId(null);
            rdxAssay.setRdxAssay(null);

            // The reanalysis flag makes createAssay lock the new assay and clear its report
            // templates.
            rdxAssay.setIsReanalysisAssay(true);

            return rdxAssay;
        } catch (GRDatabaseException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        } catch (GREntityNotFoundException e) {
            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
        }

    }

    private ContentuploadDto convertToContentuploadDto(String library) throws RDXException {
        try {
            ReferenceFile referenceFile = null;
            if (null != library) {
                referenceFile = rdxReferenceFileDAO.getReferenceGenomeByName(library);
            }
            // A null library or an unknown genome name gives a null genome reference instead of an
            // error.
            if (null == referenceFile) {
                return null;
            }
            ContentuploadDto contentuploadDto = new ContentuploadDto();
            contentuploadDto.setId(referenceFile.getReferenceFileId());
            contentuploadDto.setName(referenceFile.getName());
            return contentuploadDto;
        } catch (Exception e) {
            LOGGER.error("Exception whle getting ReferenceFile entity ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    private RdxAssayControl populateInternalControls(AssayControlDto assayControlDto, RdxAssay rdxAssay) {
        String controlName = assayControlDto.getName();
        boolean isChecked = assayControlDto.getIsChecked();
        RdxAssayControl rdxAssayControl = null;
        // Null or empty control names produce no assay control.
        if(ValidationUtils.isNullOrEmptyString(controlName)){
            return rdxAssayControl;
        }
        // The UI display names of the NTC controls are mapped to their stored names before lookup,
        // so lookup always uses the stored name.
        if(controlName.equalsIgnoreCase(DxConstants.CONTROLS.RNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue())){
            controlName = DxConstants.CONTROLS.RNA_NTC.getValue();
        } else if(controlName.equalsIgnoreCase(DxConstants.CONTROLS.DNA_NTC_CONTROL_UI_DISPLAY_NAME.getValue())){
            controlName = DxConstants.CONTROLS.DNA_NTC.getValue();
        }
        RdxInternalcontrol internalControl = getInternalControlByName(controlName);
        if(internalControl!=null){
            if(isEditAssay(rdxAssay)){
                // On edit, an unchecked control is deleted directly in the database and null is
                // returned, so the caller adds no control for it.
                if(!isChecked){
                    rdxAssayControlDAO.deleteAssayControlByAssayId(rdxAssay.getId(), internalControl.getId());
                    return rdxAssayControl;
                } else {
                    // On edit, a checked control that already exists on the assay is returned as
                    // is, matched by internal-control id; ids are compared with intValue() because
                    // the two Integer objects may differ.
                    for(RdxAssayControl rdxAssayControl1 : rdxAssay.getRdxAssayControlSet()){
                        if(rdxAssayControl1.getRdxInternalcontrol()!=null &&
                                rdxAssayControl1.getRdxInternalcontrol().getId().intValue() ==  internalControl.getId().intValue()){
                            return rdxAssayControl1;
                        }
                    }
                }
            }
            // Only reached for a new assay, or for an edited assay that does not yet have this
            // control; a new link to the internal control is built, unsaved.
            if(rdxAssayControl == null && isChecked){
                rdxAssayControl = new RdxAssayControl();
                rdxAssayControl.setRdxInternalcontrol(internalControl);
                rdxAssayControl.setRdxAssay(rdxAssay);
            }
        }

        return rdxAssayControl;
    }

}
