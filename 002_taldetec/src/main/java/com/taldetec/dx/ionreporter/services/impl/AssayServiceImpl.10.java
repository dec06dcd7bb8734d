package com.taldetec.dx.ionreporter.services.impl;
import com.taldetec.dx.ionreporter.ir.services.AssayService;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineDto;
import com.taldetec.dx.ionreporter.ir.services.CnvBaselineService;
import com.taldetec.dx.ionreporter.ir.services.model.AssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.AssayImportDto;
import com.taldetec.dx.ionreporter.ir.services.model.ExportAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.QCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.TypeDto;
import com.taldetec.dx.ionreporter.ir.services.model.VersionDto;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ZipUtil;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxEConstant.ImportExportAssayException;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxAssayImportDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxProductOwnerDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxAssayImport;
import com.taldetec.dx.ngs.entities.RdxLabel;
import com.taldetec.dx.ngs.entities.RdxProductOwner;
import com.taldetec.dx.ngs.service.AssayImportService;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.VersionDAO;
import com.taldetec.ngs.mgc.entities.Version;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.Errors;
import org.springframework.web.multipart.MultipartFile;

@Service("assayService")
public class AssayServiceImpl implements AssayService {

    private static final Logger LOGGER = Logger.getLogger(AssayServiceImpl.class.getName());

    @Autowired
    private VersionDAO versionDAO;

    @Autowired
    private CnvBaselineService cnvBaselineService;

    @Autowired
    private RdxProductOwnerDAO rdxProductOwnerDAO;
    
    @Autowired
    RdxAssayImportDAO rdxAssayImportDAO;
    
    @Autowired
    AssayImportService assayImportService;

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @ChangeReason
    public AssayImportDto importAssay(MultipartFile file) {
        LOGGER.debug("Start of importAssay method() for file [" + file.getOriginalFilename() + "]");

        AssayImportDto assayImportDto = new AssayImportDto();
        Errors assayError = createErrors(new AssayDto(), "rdxObject");

        String tempPath = System.getProperty("java.io.tmpdir");
        Version applicationVersion = null;
        List<RdxLabel> rdxlabelList = new ArrayList<RdxLabel>();

        final String fileType = validateAndCheckFileType(file, assayError);

        String debLogPath = null;
        String packageName = null;
        if (null != fileType && "deb".equalsIgnoreCase(fileType)) {

            String fileName = file.getOriginalFilename();

            // the file name ends up in shell commands, so only plain package file names are accepted
            if (!fileName.matches("[A-Za-z0-9][A-Za-z0-9._+~-]*")) {
                LOGGER.error("Invalid debian file name");
                throw new RDXException(ImportExportAssayException.INVALID_ASSAY.getValue(),
                        new Exception("Invalid debian file name"));
            }

            String[] fileNameSplit = fileName.split("_");

            StringBuilder logFilePath = new StringBuilder("/var/log/assay-import/");
            boolean updateAvailable = true;

            if (fileNameSplit != null && fileNameSplit.length > 2) {
                packageName = fileNameSplit[0];
                String version = fileNameSplit[1];
                packageName = packageName.toLowerCase();
                String installedVersion = null;
                StringBuilder debInstalledCheck = new StringBuilder("dpkg -l ");
                debInstalledCheck.append(packageName);
                debInstalledCheck.append(" |tail -1");
                try {

                    String outPut = null;
                    try {
                        String[] command = { debInstalledCheck.toString() };
                        outPut = Util.executeShellCommandBasedOnExitCode(command, false, null);
                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    int indexOfPipe = outPut.lastIndexOf("|");
                    if(indexOfPipe != -1)
                    {
                    	outPut = outPut.substring(0,indexOfPipe);
                    }
                   
                    String[] outPutArray = outPut.split("\\s+");

                    if (outPutArray != null && outPutArray.length > 3) {
                        String status = outPutArray[0];
                        installedVersion = outPutArray[2];
                        if (status.equalsIgnoreCase("ii")) {
                            if (!compareVersions(installedVersion, version)) {
                                Exception e = new Exception();
                                throw new RDXException(ImportExportAssayException.DUPLICATE_DEB.getValue(), e);
                            }
                        }
                        updateAvailable = true;
                    }
                    logFilePath.append(packageName);

                    try {
                        String[] command = { "sudo mkdir -p " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);
                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    logFilePath.append(File.separator);
                    debLogPath = logFilePath.toString();
                    debLogPath = debLogPath.concat("Deb.log");

                    logFilePath.append("AssayImport.log");

                    try {
                        String[] command1 = { "sudo rm -rf " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch " + logFilePath.toString() };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        if (updateAvailable) {
                            StringBuilder updateInfo = new StringBuilder("Updating version from :");
                            updateInfo.append(installedVersion);
                            updateInfo.append(" To version :");
                            updateInfo.append(version);
                            String[] command2 = { "echo " + updateInfo.toString() + " | sudo tee -a "
                                    + logFilePath.toString() };
                            Util.executeShellCommandBasedOnExitCode(command2, false, null);
                        }

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    try {

                        String[] command1 = { "sudo rm -rf " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        String[] command2 = { "sudo chown iruser:irgrp " + debLogPath };
                        Util.executeShellCommandBasedOnExitCode(command2, false, null);

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }
                    try {

                        String[] command1 = { "sudo rm -rf /var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command1, false, null);

                        String[] command = { "sudo touch /var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command, false, null);

                        String[] command2 = { "echo " + logFilePath.toString() + " | sudo tee -a "
                                + "/var/log/assayImportLocation.txt" };
                        Util.executeShellCommandBasedOnExitCode(command2, false, null);

                    } catch (Exception e) {
                        LOGGER.error("Error while checking version of installed package", e);
                        throw new RDXException(ImportExportAssayException.ERROR_SETTING_ENV.getValue(), e);
                    }

                } catch (RDXException e) {
                    

                    LOGGER.error("Package with name " + packageName + " already exists");
                    throw e;
                }

            }

            assayImportDto.setZipFile(false);

            File debianFile = null;

            try {

                debianFile = new File(tempPath + File.separator + file.getOriginalFilename());
                file.transferTo(debianFile);

                String[] command = { "sudo dpkg -i " + debianFile.getAbsolutePath() };
                Util.executeShellCommandBasedOnExitCode(command, true, debLogPath);

                LOGGER.debug("Install debian command executed for file : [" + file.getOriginalFilename() + "]");

                assayImportDto.setAssayImportSuccess(true);
            } catch (Exception e) {
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage());

                appendToLog(logFilePath.toString(), debLogPath);
                purgePackage(packageName);
            } finally {
                assayImportDto.setLogURL(logFilePath.toString());
                if (null != debianFile && debianFile.exists()) {
                    debianFile.delete();
                    LOGGER.debug("debian file : [" + file.getOriginalFilename() + "] deleted succesfully.");
                }
            }

        } else if (null != fileType && "zip".equalsIgnoreCase(fileType)) {

            assayImportDto.setZipFile(true);
            try {
                List<String> fileList = ZipUtil.unZip(file, tempPath);

                String fileName = getExportedAssay(fileList, file.getOriginalFilename(), tempPath);
                if (null == fileName) {
                    assayError.reject(ImportExportAssayException.ASSAY_FILE_DOES_NOT_EXISTS.getValue());
                    logAndThrowError(assayError);
                }

                ExportAssayDto exportAssayDto = deSerializeAssay(fileName);

                if (null != exportAssayDto) {
                    LOGGER.debug("Assay desrialized succesfully from file [" + fileName + "]");
                }

                AssayDto assayDto = exportAssayDto.getAssayDto();
                
                
                if(assayDto.getOEMCode() !=null && assayDto.getOEMCode().length()>0){
                	checkValidImporting(assayDto.getOEMCode(), assayError, assayDto.getAssayName());
                }else{
                	LOGGER.error("No OEM Code Found in request");
                	assayError.reject(ImportExportAssayException.INVALID_ASSAY.getValue());
                    logAndThrowError(assayError);
                }
                
                validateBeforeImportingAssay(assayDto, assayError);

                checkIfAssayAlreadyExists(assayDto, assayError);

                try {
                    applicationVersion = versionDAO.getVersionByName(assayDto.getApplicationVersion().getValue());
                    
                } catch (GRDatabaseException e) {
                    assayError
                            .reject(ImportExportAssayException.EXCEPTION_WHILE_FETCHING_APPLICATION_VERSION.getValue());
                    logAndThrowError(assayError);

                    LOGGER.error("ERROR", e);
                } catch (GREntityNotFoundException e) {
                    assayError.reject(ImportExportAssayException.APPLICATION_VERSION_DOES_NOT_EXIST.getValue());
                    logAndThrowError(assayError);

                    LOGGER.error("ERROR", e);
                }
                
                if (null != assayDto.getLabel()) {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("label", assayDto.getLabel());

                    rdxlabelList = versionDAO.getList(RdxLabel.class, params);

                    if (null == rdxlabelList || rdxlabelList.size() == 0) {
                        Object[] errorArgs = { assayDto.getLabel() };
                        assayError.rejectValue("label", ImportExportAssayException.LABEL_DOES_NOT_EXIST.getValue(),
                                errorArgs, null);
                        logAndThrowError(assayError);
                    }
                }

                TypeDto typeDto = new TypeDto();
                VersionDto versionDto = new VersionDto();
                versionDto.setId(applicationVersion.getId());
                versionDto.setValue(applicationVersion.getVersionName());

                typeDto.setApplicationType(assayDto.getApplicationType());
                typeDto.setApplicationVersion(versionDto);
                List<RdxAssay> rdxAssayTemplateList = getAssayTemplate(typeDto);
                if (null == rdxAssayTemplateList || rdxAssayTemplateList.isEmpty()) {
                    assayError.reject(ImportExportAssayException.ASSAY_TEMPLATE_DOEX_NOT_EXIST.getValue());

                    logAndThrowError(assayError);

                }

                if (null != exportAssayDto.getAnnotationSetDto()) {
                    validateAndSetAnnotationSet(assayDto, exportAssayDto.getAnnotationSetDto(), applicationVersion,
                            assayError);
                }
                RdxAssay rdxParentAssay = rdxAssayTemplateList.get(0);
                
                assayDto.getAssaySaveDto().setAssayDisplayedName(assayDto.getAssaySaveDto().getAssayDisplayedName());
                assayDto.setId(rdxParentAssay.getId());
                assayDto.setWorkflowId(rdxParentAssay.getIr40Workflow().getId());
                assayDto.setVcType(rdxParentAssay.getVcType());
                assayDto.setVcLevel(rdxParentAssay.getVcLevel());
                Integer controlKitId = null;
                Integer templatekitId = null;
                Integer sequenceKitId = null;

                if (null != assayDto.getPanelDto()) {
                    validatePanelAndSetIds(assayDto, applicationVersion, assayDto.getApplicationType(), assayError);
                }

                if (null != assayDto.getAssayCnvBaselineDto()) {
                    validateCnvandSetIds(assayDto, assayError);
                }

                validateAndSetMetagenomicsRefLibAndPrimers(assayDto, assayDto.getApplicationType(), assayError);

                if (null != assayDto.getReagentDto()) {
                    
                    validateReagentsAndSetids(assayDto, applicationVersion, assayError);
                }

                if (null != assayDto.getReagentDto().getControlKit()
                        && assayDto.getReagentDto().getControlKit().getId() > 0) {
                    controlKitId = assayDto.getReagentDto().getControlKit().getId();
                }

                if (null != assayDto.getReagentDto().getRdxKitinfoByTemplatekitId()
                        && assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getId() > 0) {
                    templatekitId = assayDto.getReagentDto().getRdxKitinfoByTemplatekitId().getId();
                }

                if (null != assayDto.getReagentDto().getRdxKitinfoBySequencingkitId()
                        && assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getId() > 0) {
                    sequenceKitId = assayDto.getReagentDto().getRdxKitinfoBySequencingkitId().getId();
                }

                QCControlDto parentQCControlDto = getControls(rdxParentAssay.getId(), controlKitId, templatekitId,
                        sequenceKitId);

                if (null != assayDto.getControlDto()) {
                    validateControls(assayDto, applicationVersion, parentQCControlDto, assayError);
                }

                validateQCsAndSetIds(assayDto, parentQCControlDto, assayError);

                if (null != assayDto.getAssayParameterDto()) {
                    validateParamertersAndSetIds(assayDto, rdxParentAssay.getId(), assayError);
                }

                createAssay(assayDto);
                deleteTempFolder(tempPath, fileList);

                assayImportDto.setAssayImportSuccess(true);

            } catch (RDXException e) {
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage(), e);
                throw e;
            } catch (Exception e) {
                LOGGER.error("Exception occured while importing Assay for File [" + file.getOriginalFilename()
                        + "] with message:" + e.getMessage(), e);
                throw new RDXException(ImportExportAssayException.IMPORT_ASSAY_EXCEPTION.getValue(), e);
            }

        }

        LOGGER.debug("End of importAssay method() for file [" + file.getOriginalFilename() + "]");

        return assayImportDto;
    }

    private boolean appendToLog(String logFilePath, String debFilePath) {
        try {
            String[] command2 = { "echo Debian installation related logs can be found at .." + debFilePath
                    + " | sudo tee -a " + logFilePath };
            Util.executeShellCommandBasedOnExitCode(command2, false, null);
        } catch (Exception e) {
            LOGGER.error("Error appending to assay import log file", e);
            return false;
        }

        return true;
    }

    private boolean purgePackage(String packageName) {
        String[] command = { "sudo dpkg -P " + packageName };

        try {
            Util.executeShellCommandBasedOnExitCode(command, false, null);
        } catch (Exception e) {
            LOGGER.error("Error purging the package", e);
            return false;
        }

        return true;
    }

	private void checkValidImporting(String oemCode, Errors assayError,String assayName) {
		boolean isAssayNameNotExist = true;
		
		try {
			RdxProductOwner rdxProductOwner = rdxProductOwnerDAO.getOne();
			List<RdxProductOwner> rdxProductOwnerLst = new ArrayList<RdxProductOwner>();
			rdxProductOwnerLst.add(rdxProductOwner);
			
			List<RdxAssayImport> rdxAssayImportLst = rdxAssayImportDAO.getByOEMCodeByOrder(oemCode);
			
			if(rdxAssayImportLst.isEmpty()){
				rdxAssayImportLst = new ArrayList<RdxAssayImport>();
				RdxAssayImport rdxAssayImport = new RdxAssayImport();
				rdxAssayImport.setOemCode(oemCode);
				rdxAssayImportLst.add(rdxAssayImport);
				isAssayNameNotExist = false;
			}
			
			if(!assayImportService.isAssayImportAllow(rdxProductOwnerLst, rdxAssayImportLst, true)){
				throw new Exception("Assay zip cannot be imported as assay owner code is invalid");
			}
			
			if(isAssayNameNotExist){
				updateAssayImportDetails(rdxAssayImportLst,assayName);
			}
			
		} catch (Exception e) {
			assayError.reject(ImportExportAssayException.INVALID_ASSAY.getValue());
            logAndThrowError(assayError);
            LOGGER.error("ERROR", e);
		}

	}

	private void updateAssayImportDetails(List<RdxAssayImport> rdxAssayImportLst,String assayName)
			throws GRDatabaseException {
		for(RdxAssayImport rdxAssayImport :rdxAssayImportLst){
			rdxAssayImport.setAssayUniqueName(assayName);
		}
		rdxAssayImportDAO.saveOrUpdate(rdxAssayImportLst);
	}
 
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    private void validateCnvandSetIds(AssayDto assayDto, Errors assayError) {
        if (null != assayDto.getAssayCnvBaselineDto().getCnvBaselineName() && null != assayDto.getPanelDto()
                && null != assayDto.getPanelDto().getPanelBedFile()
                && null != assayDto.getPanelDto().getPanelBedFile().getId()) {

            List<CnvBaselineDto> cnvBaselineDtoList = cnvBaselineService.getCnvBaselinesForPanel(assayDto
                    .getPanelDto().getPanelBedFile().getId());

            boolean cnvBaselineFound = false;
            if (null != cnvBaselineDtoList && !cnvBaselineDtoList.isEmpty()) {

                for (CnvBaselineDto cnvBaselineDto : cnvBaselineDtoList) {

                    if (cnvBaselineDto.getCnvBaselinePanelDto().getDisplayname()
                            .equals(assayDto.getAssayCnvBaselineDto().getCnvBaselineName())) {
                        assayDto.getAssayCnvBaselineDto().setCnvBaselineId(cnvBaselineDto.getId());
                        cnvBaselineFound = true;
                        break;
                    }
                }
            }

            if (!cnvBaselineFound) {
                Object[] errorArgs = { assayDto.getAssayCnvBaselineDto().getCnvBaselineName(), assayDto.getPanelDto().getPanelBedFile().getName() };

                assayError.rejectValue("assayCnvBaselineDto",
                        ImportExportAssayException.CNV_BASELINE_DOES_NOT_EXIST.getValue(), errorArgs, null);
            }

        }
        logAndThrowError(assayError);
    }

}
