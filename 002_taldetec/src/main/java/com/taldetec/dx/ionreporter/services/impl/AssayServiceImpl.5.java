package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayControlWrapperDto;
import com.taldetec.dx.ionreporter.ir.services.model.CosmicQcDto;
import com.taldetec.dx.ionreporter.ir.services.model.RuntemplateqcDto;
import com.taldetec.dx.ionreporter.services.util.FileNameComparator;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayControlDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayControl;
import com.taldetec.dx.ngs.entities.RdxAssayCustomQc;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.dx.ngs.entities.RdxRuntemplateqc;
import com.taldetec.ionreporter.common.services.model.FileValidationStatus;
import com.taldetec.ionreporter.ir.services.util.EntityToServiceObject;
import com.taldetec.ionreporter.ir.services.util.ServiceObjectToEntity;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ngs.common.ConversionOptions;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.FilterChainDAO;
import com.taldetec.ngs.dataaccess.ver.spring.api.ReferenceFileDAO;
import com.taldetec.ngs.decisionsupport.Config;
import com.taldetec.ngs.mgc.entities.Version;
import com.taldetec.ngs.ver.entities.GRWorkflowApplicationType;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.taldetec.ngs.ver.util.VersionConstant;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSetStatus;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.ApplicationType;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FusionPanel;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Implementation of the assay service operations.
 */

@Service("assayService")
public class AssayServiceImpl implements AssayService {

    /**
     * Logger.
     */
    private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

    /**
     * bean to call the reference file DAO.
     */
    @Autowired
    private ReferenceFileDAO referenceFileDAO;

    /**
     * bean to call the analysis filters DAO.
     */
    @Autowired
    private FilterChainDAO analysisFilterDAO;

    /**
     * DAO implementation to access the internal control objects.
     */
    @Autowired
    private RdxAssayControlDAO rdxAssayControlDAO;

    /**
     * This method will return set of annotation set.
     * 
     * @param workflowApplicationType
     * @param referenceAssemblySet
     * @return Set of annotation set.
     */
    Set<AnnotationSet> reorderAnnotationSets(final GRWorkflowApplicationType workflowApplicationType,
            final List<ReferenceAssembly> referenceAssemblySet) {
        // Insertion order matters here, because the default assembly moved to index 0 must stay
        // first in the returned set.
        Set<AnnotationSet> annotationSets = new LinkedHashSet<AnnotationSet>();
        boolean isWorkflowAneuploidy = workflowApplicationType.getApplicationType().equals(
                com.taldetec.ngs.common.Constants.GRWorkflowApplicationTypes.ANEUPLOIDY.getValue());
        int index = 0;
        // Finds the first factory-provided "All" assembly for non-aneuploidy workflows, or the
        // first factory-provided "Aneuploidy" assembly for aneuploidy workflows. Names match
        // case-insensitively.
        for (int i = 0; i < referenceAssemblySet.size(); i++) {
            ReferenceAssembly referenceAssembly = referenceAssemblySet.get(i);
            if ("All".equalsIgnoreCase(referenceAssembly.getName()) && referenceAssembly.getFactoryProvided()
                    && !isWorkflowAneuploidy) {
                index = i;
                break;
            } else if ("Aneuploidy".equalsIgnoreCase(referenceAssembly.getName())
                    && referenceAssembly.getFactoryProvided() && isWorkflowAneuploidy) {
                index = i;
                break;
            }
        }
        // If no match is found, or the match is already first, index stays 0 and nothing moves. A
        // swap trades only two places: [X, Y, All] becomes [All, Y, X], not [All, X, Y]. This
        // reorders the caller's list in place.
        if (index != 0) {
            Collections.swap(referenceAssemblySet, index, 0);
        }
        // Each entry is converted in the reordered list's order, so the result keeps the default
        // first.
        for (ReferenceAssembly referenceAssembly : referenceAssemblySet) {
            final AnnotationSet annotatedSet = EntityToServiceObject
                    .referenceAssemblytoServiceObjectAnnotationSet(referenceAssembly);
            // Assemblies that convert to null are dropped. So are those whose status is null or
            // INVALID.
            if (annotatedSet != null) {
                if (annotatedSet.getStatus() != null
                        && !annotatedSet.getStatus().name()
                                .equalsIgnoreCase(AnnotationSetStatus.INVALID.name())) {
                    annotationSets.add(annotatedSet);
                }
            }
        }
        return annotationSets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<FilterChain> getAllowedFilterChains(Workflow workflow) {
        return getAllowedFilterChainsForWorkflow(workflow);
    }

    /**
     * This method will return resource fitlers based on workflow.
     * 
     * @param workflow
     * @return filter chains.
     */
    private Set<FilterChain> getAllowedFilterChainsForWorkflow(final Workflow workflow) {
        LOGGER.error("Inside getAllowedFilterChainsForWorkflow");
        // This sets the decision-support build root on every call, before any filter chain is
        // converted.
        Config.setBuildRoot(com.taldetec.ngs.ver.util.VersionConstant.BIOSCOPEROOT_VERSION_PATH);
        Set<FilterChain> filterChainSet = new LinkedHashSet<FilterChain>();
        // A METAGENOMICS workflow returns an empty set at once, without reading the requestor or
        // touching the DAO.
        if (workflow != null && workflow.getApplicationType() != null
                && workflow.getApplicationType().equals(ApplicationType.METAGENOMICS)) {
            LOGGER.error("Workflow application type found as METAGENOMICS. Thus returning empty set.");
            return filterChainSet;
        }
        final AuthenticatedUser authenticatedUser = Util.getRequestor();
        final String userID = authenticatedUser.getId();
        List<com.taldetec.ngs.ver.entities.FilterChain> analysisFilterList = null;
        try {
            final Version appVersion = ServiceObjectToEntity.getAppVersion(workflow.getApplicationVersion());
            Map<String, Object> params = new HashMap<String, Object>();
            // The "-status" key excludes DELETED chains. Results come back sorted by name
            // ascending, and the LinkedHashSet below keeps that order.
            params.put("appVersion.id", appVersion.getId());
            params.put("-status", com.taldetec.ngs.common.Constants.GenericPublishStatus.DELETED.getValue());
            params.put("sortedBy", "name");
            params.put("sortingType", "ASC");
            analysisFilterList = analysisFilterDAO.getNonSecOpAnalysisFilterList(params, userID, null);
        } catch (final GRDatabaseException e) {
            LOGGER.error("GRDBException occured" + e.getMessage(), e);
            // Database failures and a missing filter are both rethrown as coded exceptions, so
            // callers never get a partial set.
            throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), LOGGER, e);
        } catch (final GREntityNotFoundException e) {
            LOGGER.error("GREntityNotFoundException occured :: FILTER_NOTFOUND " + e.getMessage(), e);
            throw Util.getErrorCodeException(EConstant.FilterChainException.FILTER_NOTFOUND.getValue(), LOGGER, e);
        }

        // These options skip converting nested filters, users and actions, so each chain is
        // converted only at its top level.
        final Set<ConversionOptions> conversionOptions = new HashSet<ConversionOptions>();
        conversionOptions.add(ConversionOptions.IGNORE_FILTER_CONVERSION);
        conversionOptions.add(ConversionOptions.IGNORE_USER_CONVERSION);
        conversionOptions.add(ConversionOptions.IGNORE_ACTIONS_CONVERSION);
        if (analysisFilterList != null && !analysisFilterList.isEmpty()) {
            for (com.taldetec.ngs.ver.entities.FilterChain analysisFilter : analysisFilterList) {
                FilterChain fc = EntityToServiceObject.analysisFilterToServiceObjectFilterChain(analysisFilter,
                        conversionOptions);
                if (fc != null) {
                    // A chain is kept only when its status is non-null and its name differs,
                    // ignoring case, from the PUBLISHED value.
                    if (fc.getStatus() != null
                            && !fc.getStatus().name()
                                    .equalsIgnoreCase(com.taldetec.ngs.common.Constants.GenericPublishStatus.PUBLISHED.getValue())) {
                        filterChainSet.add(fc);
                    }
                }
            }
        }
        LOGGER.debug("getAllowedFilterChains : Number of FilterChain(s) found : " + filterChainSet.size());
        LOGGER.error("Exiting getAllowedFilterChainsForWorkflow");
        return filterChainSet;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public Set<FusionPanel> getFusionRef(final Workflow workflow) {
        // Three results are possible. An unsupported or null application type gives an immutable
        // empty set. A supported type with no valid fusion reference files leaves this null.
        // Otherwise the set holds one panel per file.
        Set<FusionPanel> fusionPanels = null;
        final ApplicationType applicationType = workflow.getApplicationType();

        // Only DNA_RNA, RNA and OCP workflows can have fusion references.
        if (null != applicationType
                && (applicationType.equals(ApplicationType.DNA_RNA) || applicationType.equals(ApplicationType.RNA) || applicationType
                        .equals(DxConstants.APPLICATION_TYPE.OCP.getValue()))) {

            final String fileType = "Fusion Reference";
            final AuthenticatedUser authenticatedUser = Util.getRequestor();
            final String userID = authenticatedUser.getId();
            try {
                final Version appVersion = ServiceObjectToEntity.getAppVersion(workflow.getApplicationVersion());
                // This asks only for files marked VALID of the "Fusion Reference" type, for the
                // requesting user and the workflow's app version.
                final List<ReferenceFile> referenceFiles = referenceFileDAO.getReferenceFiles(
                        FileValidationStatus.VALID.toString(), fileType, userID, true, appVersion);
                if (referenceFiles != null && !referenceFiles.isEmpty()) {
                    fusionPanels = new LinkedHashSet<FusionPanel>();
                    for (final ReferenceFile referenceFile : referenceFiles) {
                        final FusionPanel fusionPanel = EntityToServiceObject
                                .referenceFiletoServiceObjectFusionPanel(referenceFile);
                        fusionPanels.add(fusionPanel);
                    }
                    // External names are assigned to the panels before sorting.
                    setReferenceFileExternalNames((Set) fusionPanels);
                    // A LinkedHashSet cannot be sorted in place. The panels are copied to a list,
                    // sorted by file name, then put back into the same set so it iterates in
                    // sorted order.
                    List<FusionPanel> fusionPanelList = new ArrayList<FusionPanel>();
                    fusionPanelList.addAll(fusionPanels);
                    Collections.sort(fusionPanelList, new FileNameComparator());
                    fusionPanels.clear();
                    fusionPanels.addAll(fusionPanelList);
                }
            } catch (GREntityNotFoundException e) {
                LOGGER.error(" GREntityNotFoundException "
                        + EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue());
                throw Util.getErrorCodeException(EConstant.AnnotationSetExceptions.REFERENCEFILE_NOTFOUND.getValue(),
                        LOGGER, e);
            } catch (GRDatabaseException e) {
                LOGGER.error("GRDatabaseException " + e.getMessage(), e);
                throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(),
                        LOGGER, e);
            }
        } else {
            // This set is immutable, so callers must not add to it.
            fusionPanels = Collections.emptySet();
        }
        return fusionPanels;
    }

    /**
     * This method fetches Assay Controls for Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControls(final RdxAssay rdxAssay) {
        // Ids may repeat here: kit-based, parent-assay and own controls are appended with no
        // de-duplication.
        List<Integer> controlsIds = new ArrayList<Integer>();

        /*
         * Here controlsIds variable is used to fetch the data in case of Edit Assays
         */
        if (isEditAssay(rdxAssay)) {

            // Kept the initialiser for possible null values
            Integer sequenceKit = null;
            Integer templatekitId = null;
            Integer controlKitId = null;
            Integer parentId = null;

            // Each kit id stays null when that kit is absent, and null is passed on to
            // populateControlsBasedOnKit.
            if (rdxAssay.getRdxKitinfoBySequencingkitId() != null) {
                sequenceKit = rdxAssay.getRdxKitinfoBySequencingkitId().getId();
            }
            if (rdxAssay.getRdxKitinfoByTemplatekitId() != null) {
                templatekitId = rdxAssay.getRdxKitinfoByTemplatekitId().getId();
            }
            if (rdxAssay.getRdxKitinfoByControlKitId() != null) {
                controlKitId = rdxAssay.getRdxKitinfoByControlKitId().getId();
            }

            /*
             * Add the Kit Based Controls to controlIds
             */
            controlsIds.addAll(populateControlsBasedOnKit(controlKitId, templatekitId, sequenceKit,
                    rdxAssay.getRdxKitinfoByControlKitId()));

            /*
             * Add the controls mapped to the parent assay
             */
            if (rdxAssay.getRdxAssay() != null) {
                parentId = rdxAssay.getRdxAssay().getId();
                if (parentId != null) {
                    List<RdxAssayControl> rdxAssayControls = rdxAssayControlDAO.getControlsList(parentId);
                    for (RdxAssayControl control : rdxAssayControls) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }
            }

        }
        /*
         * Otherwise the mapping is taken from the assay's own control set.
         */
        else {
            Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
            if (rdxAssayControls != null) {
                for (RdxAssayControl control : rdxAssayControls) {
                    if (control != null && control.getRdxInternalcontrol() != null) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }
            }
        }

        // A non-null id list makes the overload skip its own kit and parent lookup. The kit ids
        // passed there are null.
        return getAssayControls(rdxAssay, controlsIds, null, null, null);
    }

    /**
     * This method fetches Assay Controls for Details API of Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControlsForDetails(final RdxAssay rdxAssay) {
        // The details view uses only the assay's own control mappings, never kits or the parent
        // assay.
        List<Integer> controlsIds = new ArrayList<Integer>();

        /*
         * Add the Assay Based Controls to controlIds.
         */

            Set<RdxAssayControl> rdxAssayControls = rdxAssay.getRdxAssayControlSet();
            if (rdxAssayControls != null) {
                for (RdxAssayControl control : rdxAssayControls) {
                    if (control != null && control.getRdxInternalcontrol() != null) {
                        controlsIds.add(control.getRdxInternalcontrol().getId());
                    }
                }


        }

        return getAssayControls(rdxAssay, controlsIds, null, null, null);
    }

    /**
     * This method fetch Assay Controls for Run Template Assay and Library/Run Plan.
     * 
     * @param rdxAssay
     * @param controlsIds
     * @param controlKitId
     * @param templatekitId
     * @param sequenceKit
     * @return AssayControlWrapperDto
     */
    private AssayControlWrapperDto getAssayControls(final RdxAssay rdxAssay, List<Integer> controlsIds,
            Integer controlKitId, Integer templatekitId, Integer sequenceKit) {

        final Set<RdxRuntemplateqc> rdxRuntemplateqcsList = rdxAssay.getRdxRuntemplateqcs();
        Map<String, List<RuntemplateqcDto>> internalControlMap = null;
        // This branch runs only when no id list is given. It then builds the ids from the kits,
        // plus the parent's mappings or, with no parent, the assay's own mappings.
        if (null == controlsIds) {
            /*
             * Get all the controls based on the kits attached to run plan.
             */
            controlsIds = populateControlsBasedOnKit(controlKitId, templatekitId, sequenceKit,
                    rdxAssay.getRdxKitinfoByControlKitId());
            // With a parent assay, the parent's QC values are loaded first, so they act as
            // defaults that this assay's own values can override.
            if (rdxAssay.getRdxAssay() != null) {
                if (!rdxAssay.getRdxAssay().getRdxAssayControlSet().isEmpty()) {
                    List<Integer> contolsMapToAssayList = populateControlsBasedOnAssay(rdxAssay.getRdxAssay()
                            .getRdxAssayControlSet());
                    controlsIds.addAll(contolsMapToAssayList);
                }
                /*
                 * Fetch the control values of the parent assay so that its custom controls are populated
                 */
                internalControlMap = mapQcAndControls(rdxAssay.getRdxAssay().getRdxRuntemplateqcs(), controlsIds);

                if (internalControlMap != null) {
                    for (String controlName : internalControlMap.keySet()) {
                        List<RuntemplateqcDto> runQcDtos = internalControlMap.get(controlName);

                        /*
                         * Set the Id to null from parent
                         */
                        if (runQcDtos != null) {
                            for (RuntemplateqcDto runQcDto : runQcDtos) {
                                // Parent QC entries have their ids cleared so they carry no row id
                                // belonging to the parent assay.
                                runQcDto.setId(null);
                            }
                        }
                    }
                }

            } else {
                /*
                 * Add the Assay Based Controls to controlIds
                 */
                List<Integer> contolsMapToAssayList = populateControlsBasedOnAssay(rdxAssay.getRdxAssayControlSet());
                controlsIds.addAll(contolsMapToAssayList);
            }
        }

        if (internalControlMap != null) {
            // putAll lets this assay's own QC list replace the parent's list for any control name
            // present in both.
            internalControlMap.putAll(mapQcAndControls(rdxRuntemplateqcsList, controlsIds));
        } else {
            internalControlMap = mapQcAndControls(rdxRuntemplateqcsList, controlsIds);
        }

        final AssayControlWrapperDto controlWrapperDto = new AssayControlWrapperDto();
        final List<AssayControlDto> internalControls = new ArrayList<AssayControlDto>();
        Set<RdxAssayCustomQc> rdxAssayCustomQcs = rdxAssay.getRdxAssayCustomQcs();
        List<String> controlNames = populateControlsAssociatedWithAssay(rdxAssay.getRdxAssayControlSet());

        // An empty filter map loads every internal control. These supply the unique name and
        // display order by name.
        List<RdxInternalcontrol> controlList = rdxAssayControlDAO.getList(RdxInternalcontrol.class,
                new HashMap<String, Object>());
        Map<String, RdxInternalcontrol> controlsMap = new HashMap<String, RdxInternalcontrol>();
        if (null != controlList && !controlList.isEmpty()) {
            controlsMap = getControlNameToObjectMapping(controlList);
        }
        for (final String name : internalControlMap.keySet()) {

            final AssayControlDto internalControl = new AssayControlDto();

            /*
             * Set the name and unique name as both are utilized by services.
             */
            internalControl.setName(name);
            // A name with no matching control keeps no unique name or sequence.
            if (null != controlsMap.get(name)) {
                RdxInternalcontrol rdxInternalcontrol = controlsMap.get(name);
                internalControl.setUniqueName(rdxInternalcontrol.getUniqueName());
                internalControl.setSequence(rdxInternalcontrol.getUiDisplayOrder());
            }

            /*
             * Set the control type
             */
            internalControl.setControlType(DxConstants.CONTROL_TYPES.INTERNAL_CONTROL.getValue());

            internalControl.setRuntemplateqcDtos(internalControlMap.get(name));

            /*
             * Set Is Editable
             */
            if (DxConstants.CONTROLS.ION_DX_TEMPLATING_CONTROL.getValue().equalsIgnoreCase(name)) {
                internalControl.setEditable(false);
            } else {
                internalControl.setEditable(true);
            }

            // For a child assay, a control is checked only if it is mapped in the assay's own
            // control set. For an assay with no parent, every control is checked.
            if (rdxAssay.getRdxAssay() != null) {

                if (!controlNames.contains(name)) {
                    internalControl.setIsChecked(false);
                } else {
                    internalControl.setIsChecked(true);
                }
            } else {
                internalControl.setIsChecked(true);
            }

            internalControls.add(internalControl);

            // Only the DNA and RNA controls get COSMIC QC entries, each limited to its allowed
            // COSMIC types. Other controls get none.
            if (DxConstants.CONTROLS.DNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(name)) {

                List<String> allowedCosmicTypes = new ArrayList<String>();
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.VARIANT_HOTSPOTS_AF.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.WILD_TYPE_HOTSPOTS_AF.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.CNV_AMPLIFICATION.getValue());
                List<CosmicQcDto> cosmicQcDtos = getCosmicQCs(DxConstants.LibraryType.DNA.getValue(), allowedCosmicTypes,
                        rdxAssayCustomQcs);
                internalControl.setCosmicQcDtos(cosmicQcDtos);
            }

            else if (DxConstants.CONTROLS.RNA_CONTROL_UI_DISPLAY_NAME.getValue().equals(name)) {

                List<String> allowedCosmicTypes = new ArrayList<String>();
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.DRIVER_GENES.getValue());
                allowedCosmicTypes.add(DxConstants.AllowedCosmicType.DRIVER_GENES_QC.getValue());
                List<CosmicQcDto> cosmicQcDtos = getCosmicQCs(DxConstants.LibraryType.RNA.getValue(),
                        allowedCosmicTypes, rdxAssayCustomQcs);

                internalControl.setCosmicQcDtos(cosmicQcDtos);
            }

        }

        // The final order follows AssayControlDto's natural ordering, not map iteration order,
        // which is unordered for a HashMap.
        Collections.sort(internalControls);
        controlWrapperDto.setInternalControls(internalControls);

        return controlWrapperDto;
    }

    /**
     * Maps each internal control name to its control object.
     * 
     * @param controlList
     * @return map of control name to control
     */
    private Map<String, RdxInternalcontrol> getControlNameToObjectMapping(List<RdxInternalcontrol> controlList) {
        Map<String, RdxInternalcontrol> controlMap = new HashMap<String, RdxInternalcontrol>();
        if (null != controlList && !controlList.isEmpty()) {
            Iterator<RdxInternalcontrol> iterator = controlList.iterator();
            while (iterator.hasNext()) {
                RdxInternalcontrol rdxInternalcontrol = iterator.next();
                // If two controls share a name, the later one in the list replaces the earlier.
                controlMap.put(rdxInternalcontrol.getName(), rdxInternalcontrol);
            }

        }
        return controlMap;
    }

    /**
     * This returns the names of the internal controls mapped to the assay. Mappings without a
     * control are skipped, and a null set gives an empty list.
     */
    private List<String> populateControlsAssociatedWithAssay(Set<RdxAssayControl> rdxAssayControls) {
        List<String> controlNames = new ArrayList<String>();
        if (rdxAssayControls != null) {
            for (RdxAssayControl control : rdxAssayControls) {
                if (control.getRdxInternalcontrol() != null) {
                    controlNames.add(control.getRdxInternalcontrol().getName());
                }
            }
        }
        return controlNames;
    }

    /**
     * Method used to fetch the contorls based on Assay mapping.
     * 
     * @param rdxAssayControls
     * @return ids of the mapped internal controls
     */
    private List<Integer> populateControlsBasedOnAssay(Set<RdxAssayControl> rdxAssayControls) {
        List<Integer> controlsIds = new ArrayList<Integer>();
        // A null set, null entries and entries without a control all yield no ids; the result is
        // never null.
        if (rdxAssayControls != null) {
            for (RdxAssayControl control : rdxAssayControls) {
                if (control != null && control.getRdxInternalcontrol() != null) {
                    controlsIds.add(control.getRdxInternalcontrol().getId());
                }
            }
        }
        return controlsIds;
    }

}
