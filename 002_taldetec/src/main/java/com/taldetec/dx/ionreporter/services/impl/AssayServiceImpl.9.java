package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.model.AnnotationSetDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExportAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.FilterChainDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginDto;
import com.taldetec.dx.ionreporter.ir.services.model.PluginsDto;
import com.taldetec.dx.ionreporter.services.util.EncryptUtil;
import com.taldetec.dx.ionreporter.services.util.SerializationUtil;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.Constants;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.GlobalConfigDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.InternalControlDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxGlobalconfig;
import com.taldetec.dx.ngs.entities.RdxInternalcontrol;
import com.taldetec.ionreporter.services.util.ValidationUtils;
import com.taldetec.ngs.apprunner.JSONUtil;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSource;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Filter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.validation.Errors;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

    private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

    @Autowired
    private InternalControlDAO internalControlDAO;

    @Autowired
    private GlobalConfigDAO globalConfigDAO;

    @Value("${application.mode}")
    private String serverMode;

    /**
     * Leaves selectedPlugins untouched when the DTO or its list is null, and sets it to "{}" when
     * no named plugin remains. A JSON conversion failure is only logged, so the assay keeps its
     * previous value.
     */
    private void populatePlugins(RdxAssay rdxAssay, PluginsDto pluginsDto) throws RDXException {
        if (pluginsDto != null) {
            List<PluginDto> pluginDtoList = pluginsDto.getPluginDtoList();

            if (pluginDtoList != null) {
                List<String> pluginNameList = new ArrayList<>();
                for (PluginDto pluginDto : pluginDtoList) {
                    // Entries with a null or empty name are skipped; duplicate names are kept as
                    // given.
                    if (!ValidationUtils.isNullOrEmptyString(pluginDto.getName())) {
                        pluginNameList.add(pluginDto.getName());
                    }
                }
                if (!pluginNameList.isEmpty()) {
                   Map<String, Object> hash = new HashMap<>();
                   hash.put(DxConstants.PLUGIN.PLUGINS.getValue(), pluginNameList);
                   LOGGER.info("Plugin Names : "+ pluginNameList);
                   try {
                    String selectedPlugins = JSONUtil.writeObjectToString(hash);
                    LOGGER.info("Plugins string to be saved in assay : "+ selectedPlugins);
                    rdxAssay.setSelectedPlugins(selectedPlugins);
                    } catch (Exception e) {
                      LOGGER.error("Failed to convert plugins map to string. ", e);
                    }
                } else {
                    rdxAssay.setSelectedPlugins("{}");
                }
            } else {
                LOGGER.info("No plugins in request to populate.");
            }
        } else {
            LOGGER.info("No plugins in request to populate.");
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public boolean isPluginsEnabled() throws RDXException {
        // Defaults to false when the setting is missing, unreadable or not "true" ignoring case,
        // because any exception is logged and swallowed.
        boolean isPluginsEnabled = false;
        try {
            RdxGlobalconfig rdxGlobalconfig = globalConfigDAO.getGlobalconfigByName(DxConstants.GLOBAL_CONFIG.IS_PLUGINS_ENABLED.getValue());
            if (rdxGlobalconfig != null) {
                String value = rdxGlobalconfig.getValue();
                LOGGER.info("value set for property is_plugins_enabled in global config : " + value);
                isPluginsEnabled = Boolean.parseBoolean(value);
            } else {
                LOGGER.info("No property found in global config named is_plugins_enabled");
            }
        } catch (Exception e) {
            LOGGER.error("Failed to find whether plugins are enabled or not. ", e);
        }
        return isPluginsEnabled;
    }

    /**
     * Several controls can share a name; the first one returned is used. Returns null when none
     * match.
     */
    private RdxInternalcontrol getInternalControlByName(String name) {
        RdxInternalcontrol internalControl = null;
        List<RdxInternalcontrol> rnaNtcControls = internalControlDAO.getInternalControlByUniqueName(name);
        if (!CollectionUtils.isEmpty(rnaNtcControls)) {
            internalControl = rnaNtcControls.get(0);
        }
        return internalControl;
    }

    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @Override
    public String exportAssay(int id) {
        try {
            LOGGER.debug("Start of exportAssay method() for Id [" + id + "]");

            AssayDto assayDto = null;
            Errors assayError = createErrors(new AssayDto(), "rdxObject");
            ExportAssayDto exportAssayDto = new ExportAssayDto();
            AnnotationSetDto annotationSetDto;
            FilterChainDto filterChainDto;

            assayDto = loadAssayDetails(id);
            if (null != assayDto) {
                LOGGER.debug("Assay loaded successfully for Id [" + id + "]");
            }
            // Runs before validation, so a null assayDto fails here with a NullPointerException,
            // which is wrapped as EXPORT_ASSAY_EXCEPTION below.
            setExportAssayApplicationType(assayDto);
            // Only a LOCKED assay that is not a reanalysis assay may be exported; on failure the
            // rejection is logged and thrown before any file is written.
            validateAssayExportCondition(assayDto, assayError);

            //***** -- Clear Ids from rdx assay:start -- *****//
            clearIds(assayDto);

            //***** -- Create export assay dto:start -- *****//
            exportAssayDto.setAssayDto(assayDto);

            annotationSetDto = getAnnotationSetDto(assayDto);
            if (null != annotationSetDto) {
                exportAssayDto.setAnnotationSetDto(annotationSetDto);
                LOGGER.debug("Annotation Set successfully for Id [" + id + "]");
            }
            filterChainDto = getFilterChainDto(assayDto);
            if (null != filterChainDto) {
                exportAssayDto.setFilterChainDto(filterChainDto);
                LOGGER.debug("Filterchain Set successfully for Id [" + id + "]");
            }

            String tempPath = System.getProperty("java.io.tmpdir");
            // The folder and file names come straight from the assay name, so two exports of the
            // same assay at once share one temporary folder. mkdir returns false without error if
            // the folder already exists.
            createAssayFolder(tempPath + File.separator + assayDto.getAssayName());
            List<String> zipFileList = new ArrayList<String>();

            //***** -- Create assay file and metadata file:start -- *****//
            serializeAssayObject(exportAssayDto, tempPath + File.separator + assayDto.getAssayName() + File.separator + assayDto.getAssayName() + ".txt");
            zipFileList.add(assayDto.getAssayName() + ".txt");
            zipFileList.add(assayDto.getAssayName() + "_metadata.txt");
            createMetadataFile(exportAssayDto, tempPath + File.separator + assayDto.getAssayName() + File.separator
                    + assayDto.getAssayName() + "_metadata.txt", serverMode, assayError);

            //***** -- Create zip file and return:start -- *****//
            String sourceFilePath = tempPath + File.separator + assayDto.getAssayName();
            String destFilePath = tempPath + File.separator + assayDto.getAssayName() + ".zip";
            // The returned path points into java.io.tmpdir; the caller is responsible for the zip
            // after this method returns.
            ZipUtil.zipFile(sourceFilePath, destFilePath, true);
            LOGGER.debug("Zip folder created successfully for Id [" + id + "]");
            //***** -- Delete temporary assay file and metadata file:start -- *****//
            deleteTempFolder(tempPath, zipFileList);
            //***** -- Delete temporary assay folder:start -- *****//
            deleteTempFolder(tempPath, assayDto.getAssayName());

            LOGGER.debug("Assay exported successfully for Id [" + id + "]");
            return destFilePath;
        } catch (RDXException rdxException) {
            // RDXException is rethrown unchanged so validation codes reach the caller instead of
            // being replaced by the generic export error.
            throw rdxException;
        } catch (Exception e) {
            LOGGER.error("Exception occured while exporting Assay for id [" + id + "] with message:" + e.getMessage());
            throw new RDXException(DxEConstant.ImportExportAssayException.EXPORT_ASSAY_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Template types without a mapping leave the application type unchanged. The metagenomics
     * check compares against the application type constant, not a template type.
     */
    private void setExportAssayApplicationType(AssayDto assayDto) {
        String parentTemplateType = assayDto.getParentTemplateType();

        // Template types are matched case-insensitively
        if (Constants.TemplateType.DNA_FUSION.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_RNA.getValue());
        } else if (Constants.TemplateType.IONDX.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA.getValue());
        } else if (Constants.TemplateType.DNA_SOMATIC.getValue().equalsIgnoreCase(parentTemplateType)) {
	    	    assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_SOMATIC.getValue());
	   	    } else if (Constants.TemplateType.FUSION.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.OCP.getValue());
        } else if (Constants.TemplateType.RNA.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.RNA.getValue());
        } else if (Constants.TemplateType.DNA_GENERIC.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue());
        } else if (DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue().equalsIgnoreCase(parentTemplateType)) {
            assayDto.setApplicationType(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue());
        }

    }


    /**
     * Deletion failures are ignored; the log line is written whether or not delete succeeded.
     */
    public void deleteTempFolder(String tempPath, List<String> fileList) {
        File file = null;
        Iterator<String> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            file = new File(tempPath + File.separator + string);
            if (file.exists()) {
                file.delete();
                LOGGER.debug("Deletion of temp File [" + file.getAbsolutePath() + "] is successfull.");
            }
        }
    }

    /**
     * Deletes one level only, so a subfolder inside the assay folder keeps the folder from being
     * removed.
     */
    public void deleteTempFolder(String tempPath, String assayName) {

        File folder = new File(tempPath + File.separator + assayName);
        if (folder.exists()) {
            String[] childs = null;
            File child = null;
            childs = folder.list();
            if (null != childs && childs.length > 0) {
                for (int i = 0; i < childs.length; i++) {
                    child = new File(tempPath + File.separator + assayName + File.separator + childs[i]);
                    if (child.exists()) {
                        child.delete();
                    }
                }
            }
            folder.delete();
            LOGGER.debug("Deletion of folder [" + folder.getAbsolutePath() + "] is successfull.");
        }
    }

    private void validateAssayExportCondition(AssayDto assayDto, Errors assayError) {
        if (!assayDto.getRdxAllowedState().getValue().equalsIgnoreCase(DxConstants.ASSAY_ALLOWED_STATE.LOCKED.getValue())) {
            assayError.reject(DxEConstant.ImportExportAssayException.ASSAY_NOT_IN_LOCKED_STATE.getValue());
            logAndThrowError(assayError);
        } else if (assayDto.getIsReanalysisAssay()) {
            assayError.reject(DxEConstant.ImportExportAssayException.REANALYSIS_ASSAY_CANNOT_BE_EXPORTED.getValue());
            logAndThrowError(assayError);
        }
    }

    /**
     * Optional fields are written only when present. Each new field starts on a new line, so the
     * file has no trailing newline.
     */
    private void createMetadataFile(ExportAssayDto exportAssayDto,String fileName, String serverMode, Errors assayError) {
        AssayDto assayDto = exportAssayDto.getAssayDto();
        File metadataFile = new File(fileName);
        StringBuffer content = new StringBuffer();
        FileWriter fw = null;
        BufferedWriter bw = null;
        SimpleDateFormat sm = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            fw = new FileWriter(metadataFile.getAbsoluteFile());
            bw = new BufferedWriter(fw);
            content.append("Assay Mode :" + serverMode);
            addNewLine(content);
            content.append("Application Type :" + assayDto.getApplicationType());
            addNewLine(content);
            // The application version must be non-null here, or a NullPointerException escapes,
            // since only IOException is caught.
            content.append("Application Version :" + assayDto.getApplicationVersion().getValue());
            addNewLine(content);
            content.append("Assay Name :" + assayDto.getAssayDisplayedName());
            //Created By Present(Can be Null)
            if (null != assayDto.getCreatedBy()) {
                addNewLine(content);
                content.append("Created By :" + assayDto.getCreatedBy());
            }
            //Created Time Present(Can be Null)
            if (null != assayDto.getCreatedDate()) {
                addNewLine(content);
                content.append("Created Time :" + sm.format(assayDto.getCreatedDate()));
            }
            //Software Version Present(Can be Null)
            if (null != assayDto.getVersion()) {
                addNewLine(content);
                content.append("Software Version  :" + assayDto.getVersion());
            }
            //Fusion File
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getFusionBedFile() ){
                addNewLine(content);
                content.append("Fusion Bed File Name :" + assayDto.getPanelDto().getFusionBedFile().getName());
            }
          //Fusion Ref Name
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto()
                    && null != assayDto.getPanelDto().getFusionReference()) {
                addNewLine(content);
                content.append("Fusion Reference File Name :" + assayDto.getPanelDto().getFusionReference().getName());
            }
            //Genome Reference Name
            
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getGenomeReference() ){
                addNewLine(content);
                content.append("Genome Reference File Name :"+assayDto.getPanelDto().getGenomeReference().getName());
            }
            
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto().getHotspotBedFile()) {
                addNewLine(content);
                content.append("Hotspot Bed File Name :" + assayDto.getPanelDto().getHotspotBedFile().getName());
            }
            //Panel Name
            if(null !=assayDto.getPanelDto() && null !=assayDto.getPanelDto().getPanelBedFile() ){
                addNewLine(content);
                content.append("Panel File Name :"+assayDto.getPanelDto().getPanelBedFile().getName());
            }
            //Annotation File Name
            if(null != exportAssayDto.getAnnotationSetDto()){
                addNewLine(content);
                content.append("Annotation Set Name :"+exportAssayDto.getAnnotationSetDto().getAnnotationSetName());
            }
            //Filter Chain Name
            if(null !=exportAssayDto.getFilterChainDto()){
                addNewLine(content);
                content.append("Filter Chain Name :"+exportAssayDto.getFilterChainDto().getFilterChainName());
            }
            if (null != assayDto.getAssayCnvBaselineDto() && null != assayDto.getAssayCnvBaselineDto().getCnvBaselineName()) {
                addNewLine(content);
                content.append("CNV Baseline Name :" + assayDto.getAssayCnvBaselineDto().getCnvBaselineName());
            }
            if (null != assayDto.getPanelDto() && null != assayDto.getPanelDto().getGeneFileName()) {
                addNewLine(content);
                content.append("Gene File Name :"+assayDto.getPanelDto().getGeneFileName());
            }
            // Nothing is written until every line has been built, so an exception while building
            // the content leaves the metadata file empty but still created by the FileWriter.
            bw.write(content.toString());
            LOGGER.debug("Metadata File [ " + fileName + "] created successfully.");
        } catch (IOException e) {
            assayError.reject(DxEConstant.ImportExportAssayException.CREATE_METADATA_FILE_EXCEPTION.getValue());
            // logAndThrowError is expected to throw, so the error log on the next line is reached
            // only if it returns. The finally block still closes the writers either way.
            logAndThrowError(assayError);
            LOGGER.error("ERROR", e);
        } finally {
            try {
                if (bw != null) {
                    // Closing the BufferedWriter flushes the content; closing it before the
                    // FileWriter keeps buffered text from being lost.
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                LOGGER.error("ERROR", e);
            }
        }
    }

    private void createAssayFolder(String folderPath) {
        boolean fileCreated = new File(folderPath).mkdir();
        if (fileCreated) {
            LOGGER.debug("Creation of folder [" + folderPath + "] is successfull.");
        }
    }

    /**
     * Returns null when there is no preset or filter chain. An empty filter list leaves the
     * filters unset rather than empty.
     */
    private FilterChainDto getFilterChainDto(AssayDto assayDto) {
        FilterChainDto filterChainDto;
        List<String> filterList = new ArrayList<String>();
        if (null != assayDto.getPresetDto() && null != assayDto.getPresetDto().getFilterChain()) {
            filterChainDto = new FilterChainDto();
            //Filter Chain Name
            filterChainDto.setFilterChainName(assayDto.getPresetDto().getFilterChain().getName());
            if (null != assayDto.getPresetDto().getFilterChain().getFilters() && !assayDto.getPresetDto().getFilterChain().getFilters().isEmpty()) {
                //Filter List which belongs to Filter chain
                Iterator<Filter> iterator = assayDto.getPresetDto().getFilterChain().getFilters().iterator();
                while (iterator.hasNext()) {
                    Filter filter = iterator.next();
                    filterList.add(filter.getName());
                }
                filterChainDto.setFilters(filterList);
            }
        } else {
            return null;
        }
        return filterChainDto;
    }

    /**
     * Returns null when there is no preset or annotation set. Sources sharing a name keep only the
     * last version seen.
     */
    private AnnotationSetDto getAnnotationSetDto(AssayDto assayDto) {
        AnnotationSetDto annotationSetDto;
        AnnotationSource annotationSource = null;
        Map<String, String> annotationSourceMap = new HashMap<String, String>();
        if (null != assayDto.getPresetDto() && null != assayDto.getPresetDto().getAnnotationSet()) {
            annotationSetDto = new AnnotationSetDto();
            annotationSetDto.setAnnotationSetName(assayDto.getPresetDto().getAnnotationSet().getName());
            if (null != assayDto.getPresetDto().getAnnotationSet().getSources() && !assayDto.getPresetDto().getAnnotationSet().getSources().isEmpty()) {
                Iterator<AnnotationSource> iterator = assayDto.getPresetDto().getAnnotationSet().getSources().iterator();
                while (iterator.hasNext()) {
                    annotationSource = iterator.next();
                    // The map is keyed by source name, so a repeated name overwrites the earlier
                    // version.
                    annotationSourceMap.put(annotationSource.getName(), annotationSource.getVersion());
                }
            }
            annotationSetDto.setAnnotationSources(annotationSourceMap);
        } else {
            return null;
        }
        return annotationSetDto;
    }

    private void clearIds(AssayDto assayDto) {

        /* Clear the Assay DTO Id */
        assayDto.setId(null);

        /* Clear the Assay Id */
        assayDto.setAssayId(null);

        /* Clear Classification Set */
        assayDto.setClassificationSet(null);

        /* Clear Preset Classification Set */
        if (null != assayDto.getPresetDto()) {
            assayDto.getPresetDto().setClassificationSet(null);
        }
    }

    private void serializeAssayObject(ExportAssayDto exportAssayDto, String fileName) {
        // The exported object is encrypted with the configured key and algorithm, so an import
        // must use the same pair to read it back.
        String encryptionKey = getAssayEncryptionKey();
        String encryptionAlgo = getAssayEncryptionAlgorithm();
        // Encrypt the object and write it to the file
        SerializationUtil.serializeObject(EncryptUtil.encryptObject(exportAssayDto, encryptionKey, encryptionAlgo), fileName);
        LOGGER.debug("Serialization of Assay [ " + exportAssayDto.getAssayDto().getAssayName() + "] is successfull.");
    }

    private Boolean compareVersions(String baseVersion,String newVersion){

        String [] baseVersionArray= baseVersion.split("\\.");
        String [] newVersionArray= newVersion.split("\\.");

        for(int counter=0;counter<baseVersionArray.length;counter++) {
            Integer baseVersionInt = Integer.parseInt(baseVersionArray[counter]);
            // Only the base version's segments are compared, so a longer base version than new
            // version throws ArrayIndexOutOfBoundsException, and a non-numeric segment throws
            // NumberFormatException. Extra trailing segments in the new version are ignored, so
            // "1.2" against "1.2.1" counts as not newer. Example: base "1.9", new "1.10" gives 10
            // > 9 and returns true, unlike a string comparison.
            Integer newVersionInt = Integer.parseInt(newVersionArray[counter]);
            if (newVersionInt.compareTo(baseVersionInt) > 0) {
                return true;
            } else if (newVersionInt.compareTo(baseVersionInt) < 0) {
                return false;
            }
        }
        // All compared segments are equal, so equal versions are not treated as newer.
        return false;
    }

}
