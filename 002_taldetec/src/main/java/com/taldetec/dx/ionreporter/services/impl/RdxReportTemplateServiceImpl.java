/*
 * Spring service that manages report templates. It stores uploaded PNG logos, saves templates with
 * their attribute layout, builds the default attribute layout, lists and pages templates, marks
 * templates obsolete, lists the assays offered for reports, and passes note handling to
 * NotesService. uploadLogo writes a PNG into a "logo" folder under
 * VersionConfig.BIOSCOPEROOT_VERSION_PATH. createRdxReportTemplate later looks for that file by
 * the DTO's logo file name. It copies the file under analysisHomePath, records the copy's path on
 * the template and deletes the staged file. Both methods build the logo folder path the same way,
 * so a logo must be uploaded before the template that names it is created.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.RdxReportTemplateService;
import com.taldetec.dx.ionreporter.ir.services.model.IdNameDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.PlanRunAssayDto;
import com.taldetec.dx.ionreporter.ir.services.model.ReportTemplateDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.RdxReportTemplateConverter;
import com.taldetec.dx.ionreporter.services.validators.ReportTemplateValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.AttributeDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxCustomattrLocMap;
import com.taldetec.dx.ngs.entities.RdxReportTemplate;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.ngs.config.VersionConfig;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.ver.spring.api.RdxReportTemplateDAO;
import com.taldetec.ngs.ver.entities.GRWorkflow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Holds no state of its own apart from the injected collaborators and the analysis home path, so
 * one bean instance can serve every request.
 */
@Service
public class RdxReportTemplateServiceImpl implements RdxReportTemplateService {

  private static final Logger LOGGER = Logger
      .getLogger(RdxReportTemplateServiceImpl.class.getName());

  @Autowired
  private RdxReportTemplateDAO rdxReportTemplateDAO;

  @Autowired
  private AttributeDAO attributeDAO;

  @Autowired
  private ReportTemplateValidator reportTemplateValidator;

  @Autowired
  private UtilService utilService;
  
  @Autowired
  private AssayDAO assayDAO;
  
  @Autowired
  private NotesService notesService;
  
  /**
   * Root folder taken from the analysis.home property; saveImagesForReport copies logos into its
   * reports/images subfolder.
   */
  @Value("${analysis.home}")
  private String analysisHomePath;

  /**
   * Create rdx report template
   * @param reportTemplateDto
   * @return
   * @throws  RDXException
   */
  @Override
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  public ReportTemplateDto createRdxReportTemplate(ReportTemplateDto reportTemplateDto) throws RDXException {
    // Validation runs before the try block, so exceptions from the validator reach the caller as
    // thrown instead of being wrapped into the generic RDXException below.
    LOGGER.debug("createRdxReportTemplate");

    //Validate request parameters
    reportTemplateValidator.validate(reportTemplateDto);

    try {

      // When the DTO is null and the validator does not throw, nothing is saved and null is
      // returned.
      if (reportTemplateDto != null) {

        // A blank user name leaves createdBy and updatedBy as the caller supplied them, while
        // updatedOn is always reset to now.
        String userName = utilService.getUserName();
        if (StringUtils.isNotBlank(userName)) {
          reportTemplateDto.setCreatedBy(userName);
          reportTemplateDto.setUpdatedBy(userName);
        }
        reportTemplateDto.setUpdatedOn(new Date());

        RdxReportTemplate rdxReportTemplate = RdxReportTemplateConverter.convertToRdxReportTemplate(reportTemplateDto);
        // The template is saved before the logo is handled and before the attribute maps that
        // reference it are built; it is saved again once the logo path is known.
        rdxReportTemplateDAO.saveOrUpdate(rdxReportTemplate);

        String uploadedFileFolderPath;
        // Must match the folder uploadLogo writes to, or the staged logo will not be found.
        uploadedFileFolderPath = VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "logo";
        // Any failure while handling the logo is logged and swallowed, so the template is still
        // saved, just without a logo path.
        try {

          String logoName = reportTemplateDto.getOrganizationLogoFileName();
          if (StringUtils.isNotBlank(logoName)) {
            // Only the plain file name is used, so the logo stays inside the logo folder
            File file = new File(uploadedFileFolderPath + File.separator + new File(logoName).getName());

            // The staged file is deleted only after it has been copied, so a failed copy leaves it
            // in the logo folder for another attempt.
            if (file.exists()) {
              if (saveImagesForReport(file.getAbsolutePath(), rdxReportTemplate)) {
                if (file.delete()) {
                  LOGGER.info(file.getName() + " is deleted.");
                }
                else {
                  LOGGER.info("Delete operation is failed. " + file.getName());
                }
              }
            }
            else {
              LOGGER.warn("File does not exists" + logoName);
            }
          }
        }
        catch (Exception e) {
          LOGGER.error("Failed to map logo ", e);
        }

        // This second save stores the organizationLogo path that saveImagesForReport set on the
        // entity.
        rdxReportTemplateDAO.saveOrUpdate(rdxReportTemplate); // Update template with  logo path

        // Each DTO list becomes one layout column (1 to 3), and an attribute's place in its list
        // gives its row.
        List<RdxCustomattrLocMap> attributes = new ArrayList<>();
        attributes.addAll( mapCustomAttrToRdxReportTemplate(reportTemplateDto.getColumnOneList(), rdxReportTemplate, "One"));
        attributes.addAll( mapCustomAttrToRdxReportTemplate(reportTemplateDto.getColumnTwoList(), rdxReportTemplate, "Two"));
        attributes.addAll( mapCustomAttrToRdxReportTemplate(reportTemplateDto.getColumnThreeList(), rdxReportTemplate, "Three"));

        // No attribute save is issued when all three lists are empty or null.
        if(!attributes.isEmpty()){
          rdxReportTemplateDAO.saveOrUpdate(attributes);
        }
        reportTemplateDto.setStatus("Report Template saved successfully.");
      }
    }
    catch (GRDatabaseException e) {
      // RDXException is unchecked here (other methods throw it without a throws clause), so by
      // Spring's default rollback rule both wrappers roll back the saves made in this transaction.
      LOGGER.error("GRDatabaseException ", e);
      throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
    }
    catch (Exception e) {
      LOGGER.error("Exception : ", e);
      throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
    }

    return reportTemplateDto;
  }

  /**
   * Mapping rdx report template and selected custom attributes
   * @param attrbs
   * @param rdxReportTemplate
   * @param columnNumber
   * @return List<RdxCustomattrLocMap>
   */
  @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
  public List<RdxCustomattrLocMap> mapCustomAttrToRdxReportTemplate(List<AttributeDto> attrbs,  RdxReportTemplate rdxReportTemplate, String columnNumber) {

    // Builds one RdxCustomattrLocMap per attribute with a non-blank id and does not save them; the
    // caller saves them all at once. A null or empty list, or a null template, gives an empty
    // list.
    List<RdxCustomattrLocMap> attributes = new ArrayList<>();
    try {
      if(attrbs != null && !attrbs.isEmpty() && rdxReportTemplate != null){
        // The row counter advances for every entry, including entries with blank ids, so blanks
        // leave gaps: ids "5", "", "7" produce rows 1 and 3.
        int rowCount = 1;
        for (AttributeDto attributeDto : attrbs) {
          String attrId = attributeDto.getId();
          if(StringUtils.isNotBlank(attrId)) {

            // Only the id is set on the attribute entity, which is enough to link the map to an
            // existing attribute row.
            RdxSpecimenAttributes attrb = new RdxSpecimenAttributes();
            // A non-numeric id throws NumberFormatException, which is caught below, so only the
            // maps built before it are returned: ids "5", "x", "7" yield just row 1.
            attrb.setId(Integer.parseInt(attrId));
            RdxCustomattrLocMap rdxCustomattrLocMap = new RdxCustomattrLocMap();
            rdxCustomattrLocMap.setRdxSpecimenAttributes(attrb);
            rdxCustomattrLocMap.setRdxReporttemplate(rdxReportTemplate);
            rdxCustomattrLocMap.setIsChecked(attributeDto.getIsChecked());

            // The column label is matched ignoring case; any label other than One, Two or Three
            // leaves both column and row unset on the map.
            if ("One".equalsIgnoreCase(columnNumber)) {
              rdxCustomattrLocMap.setColumnLocation(1);
              rdxCustomattrLocMap.setRowLocation(rowCount);
            }
            else if ("Two".equalsIgnoreCase(columnNumber)) {
              rdxCustomattrLocMap.setColumnLocation(2);
              rdxCustomattrLocMap.setRowLocation(rowCount);
            }
            else if ("Three".equalsIgnoreCase(columnNumber)) {
              rdxCustomattrLocMap.setColumnLocation(3);
              rdxCustomattrLocMap.setRowLocation(rowCount);
            }

            attributes.add(rdxCustomattrLocMap);
          }
          
          rowCount++;
        }
      }
    }
    catch (Exception e) {
      // Errors are only logged, so the caller receives whatever partial list was built.
      LOGGER.error("Exception : ", e);
    }
    return attributes;
  }

  /**
   * Upload logo
   * @param file
   * @return Response upload status
   * @throws RDXException
   */
  @Override
  public String uploadLogo(MultipartFile file) throws RDXException {

    // Same logo folder that createRdxReportTemplate reads from.
    String uploadedFileFolderPath =
        VersionConfig.BIOSCOPEROOT_VERSION_PATH + File.separator + "logo";

    // The boolean result is not used; whether the folder exists is checked again on the next line.
    createDir(uploadedFileFolderPath);

    File dir = new File(uploadedFileFolderPath);
    if (dir.exists()) {
      String fileName = file.getOriginalFilename();

      // A null or blank original file name is rejected with the name-blank error.
      if (StringUtils.isNotBlank(fileName) && StringUtils.isNotBlank(uploadedFileFolderPath)) {
        // Takes the text after the last dot. With no dot lastIndexOf is -1, so the whole name is
        // used: "logo" gives "logo" and is rejected, while "logo.PNG" gives "PNG" and passes the
        // case-insensitive check.
        String extension =
            fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
        if ("png".equalsIgnoreCase(extension)) {
          BufferedImage image = null;
          Integer width = null;
          Integer height = null;
          try {
            // ImageIO.read returns null for content it cannot decode; turning that into an
            // IOException maps it to the same upload-failed error as a read error.
            image = ImageIO.read(file.getInputStream());
            if (image == null) {
              throw new IOException("Uploaded file is not a readable image");
            }
            width = image.getWidth();
            height = image.getHeight();
          }
          catch (IOException e) {
            throw new RDXException(
                DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_FAILED_UPLOAD.getValue(),
                e);
          }

          // Limits are inclusive and in pixels: 370x60 is accepted, while 370x61 or 371x60 fails
          // with the dimension error.
          if (width <= 370 && height <= 60) {
            try {
              // Only the plain file name is used, so the logo stays inside the logo folder
              String fileNameToCreate = uploadedFileFolderPath + File.separator + new File(fileName).getName();
              File fileDest = new File(fileNameToCreate);
              // Writes the raw uploaded bytes and replaces any earlier logo with the same file
              // name.
              FileUtils.writeByteArrayToFile(fileDest, file.getBytes());
              return "File uploaded successfully";
            }
            catch (Exception e) {
              throw new RDXException(
                  DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_FAILED_UPLOAD
                      .getValue(),
                  e);
            }
          }
          else {
            throw new RDXException(
                DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_DIMENSION.getValue(),
                new Exception());
          }
        }
        else {
          throw new RDXException(
              DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_EXTENSION.getValue(),
              new Exception());
        }

      }
      else {
        throw new RDXException(
            DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_NAME_BLANK.getValue(),
            new Exception());
      }
    }
    else {
      throw new RDXException(
          DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOGO_DIR_NOT_EXISTS.getValue(),
          new Exception());
    }
  }

  /**
   * Create directory
   * @param dirPath
   * @return true/false
   */

  private boolean createDir(String dirPath) {
    // Returns false only for a blank path; an existing folder returns true, and a missing one
    // returns true once mkdirs has been called.
    boolean isCreated = false;
    if (StringUtils.isNotBlank(dirPath)) {
      File dir = new File(dirPath);
      if (!dir.exists()) {
        try {
          dir.mkdirs();
          isCreated = true;
          LOGGER.info("Created directory : " + dirPath);
        }
        catch (Exception e) {
          LOGGER.error("Failed to create directory : " + dirPath, e);
        }
      }
      else {
        isCreated = true;
      }
    }
    return isCreated;
  }

  /**
   * Copy images to REPORTS dir
   * @param sourcePath
   * @return true/false
   * @throws RDXException
   */
  
  private boolean saveImagesForReport(String sourcePath, RdxReportTemplate rdxReportTemplate) throws RDXException {
    // The copy keeps the source file name, so logos with the same name overwrite each other in
    // reports/images.
    boolean isFileSaved = false;
    String destinationPath = analysisHomePath+File.separator+"reports"+File.separator+"images";
    File sourceFile = new File(sourcePath);
    File destinationFile = new File(destinationPath + File.separator+ sourceFile.getName());
    // The template's logo path is changed only when the copy succeeds; copy errors are logged and
    // reported through the false return.
    if (createDir(destinationPath)) {
      try {
        FileUtils.copyFile(sourceFile, destinationFile);
        isFileSaved = true;
        rdxReportTemplate.setOrganizationLogo(destinationFile.getAbsolutePath());
      }
      catch (IOException e) {
        LOGGER.info("Not able to save image from  source location: " + sourcePath + " to destination path" + destinationPath, e);
      }
    }
    return isFileSaved;
  }

  private List<AttributeDto> createColumnList(List<String> columnOrder, boolean isColumnOne, List<AttributeDto> specimenAttributesList) {
    // For each name in columnOrder, finds the first attribute whose default name matches ignoring
    // case, moves it from specimenAttributesList into the result and skips names with no match.
    // Example: order A, B and source b, c, a give result a, b and leave c in the source. The
    // source list is changed, which the caller relies on.
    List<AttributeDto> columnList = new ArrayList<>();
    for (final String attrName : columnOrder) {
      if (null != specimenAttributesList && !specimenAttributesList.isEmpty()) {
        Iterator<AttributeDto> specimenAttributesListIterator = specimenAttributesList.iterator();
        while (specimenAttributesListIterator.hasNext()) {
          AttributeDto attributeDto = specimenAttributesListIterator.next();
          if (isColumnOne) {
            if (attrName.equalsIgnoreCase(attributeDto.getAttributeDefaultName())) {
              columnList.add(attributeDto);
              specimenAttributesListIterator.remove();
              break;
            }
          } else {
            if (attrName.equalsIgnoreCase(attributeDto.getAttributeDefaultName())) {
              columnList.add(attributeDto);
              specimenAttributesListIterator.remove();
              break;
            }
          }

        }
      }
    }

    return columnList;
  }

  /**
   * Get default custom attribute
   * @return ReportTemplateDto
   * @throws RDXException
   */
  @Override
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
  public ReportTemplateDto getDefaultCustomAttributes() throws RDXException {
    // Neither column list is stored unless the DAO read succeeds; on failure the DTO is returned
    // with null or partly built lists.
    ReportTemplateDto reportTemplateDto = new ReportTemplateDto();
    List<AttributeDto> columnList = new ArrayList<>();
    List<AttributeDto> columnOneList = null;
    List<AttributeDto> columnTwoList = null;
    // Fixed name orders that decide which attributes open column one and column two.
    final List<String> column1 = Arrays.asList(DxConstants.SAMPLE_COLUMN1);
    final List<String> column2 = Arrays.asList(DxConstants.SAMPLE_COLUMN2);

    try {
      final List<RdxSpecimenAttributes> specimenAttributes = attributeDAO.getSpecimenAttributes();
      for (final RdxSpecimenAttributes specimenAttribute : specimenAttributes) {
        final String state = specimenAttribute.getState();
        // Attributes in the Obsolete state, matched ignoring case, are left out entirely.
        if (StringUtils.equalsIgnoreCase(state, "Obsolete")) {
          continue;
        }
        final AttributeDto attributeDto = new AttributeDto();
        boolean isExclude = false;

        // The notes attribute is excluded from the layout even when it is not obsolete.
        if (specimenAttribute.getAttributeName().equalsIgnoreCase(DxConstants.IMPORT_HEADERS.NOTES.getValue())) {
          isExclude = true;
        }

        if (!isExclude) {
          attributeDto.setAttributeName(specimenAttribute.getAttributeName());
          // Each attribute must have a datatype entity; a null one throws and ends up in the catch
          // below.
          attributeDto.setAttributeTypeID(specimenAttribute.getRdxSpecimenAttributedatatypes()
              .getAttributeDatatypeId());
          attributeDto.setDataType(specimenAttribute.getRdxSpecimenAttributedatatypes().getDatatype());
          attributeDto.setId(specimenAttribute.getId().toString());
          attributeDto.setIsCustom(specimenAttribute.isIsCustom());
          attributeDto.setIsMandatory(specimenAttribute.isIsMandatory());
          attributeDto.setObsoleteDate(specimenAttribute.getIsObsolete());
          attributeDto.setAttributeDefaultName(specimenAttribute.getAttributeDefaultName());
          attributeDto.setState(specimenAttribute.getState());
          columnList.add(attributeDto);
        }
      }
      // Order matters: column one takes its attributes first, column two takes its own from what
      // remains, and every attribute left over is added to the end of column two in DAO order.
      columnOneList = createColumnList(column1, true, columnList);
      columnTwoList = createColumnList(column2, false, columnList);
      columnTwoList.addAll(columnList);

    } catch (Exception e) {
      LOGGER.error("Failed to populate default rdx report template. ", e);
    }
    reportTemplateDto.setColumnOneList(columnOneList);
    reportTemplateDto.setColumnTwoList(columnTwoList);

    return reportTemplateDto;
  }

  /**
   * Get RDx report templates for drop down UI
   */
  @Override
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
  public List<IdNameDto> getReportTemplates(){
    // Converts every template the DAO returns into id/name pairs for a drop-down.
    List<RdxReportTemplate> reportTemplates = rdxReportTemplateDAO.getRdxReportTemplates();
    return ObjectConversionUtil.convertToReportTemplateDTO(reportTemplates);
  }

  /**
   * Get ReportTemplate Details By Report Template Id
   * @param id
   * @return
   */
  @Override
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
  public ReportTemplateDto getReportTemplateById(Integer id){
    try {
      // Uses only the first template the lookup returns.
      List<RdxReportTemplate> reportTemplates = rdxReportTemplateDAO.getRdxReportTemplateById(id);
      return RdxReportTemplateConverter.convertToRdxReportTemplateDto(reportTemplates.get(0));
    }
    catch (GRDatabaseException e) {
      LOGGER.error("GRDatabaseException ", e);
      throw new RDXException(DxEConstant.ReportTemplateException.REPORT_TEMPLATE_LOAD_ERROR.getValue(), e);
    }catch (GREntityNotFoundException e) {
      LOGGER.error("Exception Error while mapping rdx report template with custom attributes",e);
      throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
    }
  }

  /**
   * Get All Rdx Report Templates
   * @return Iterable<ReportTemplateDto>
   */
  @Override
  @Transactional(readOnly = true)
  public Iterable<ReportTemplateDto> getAllRdxReportTemplates(Pageable pageable) {
    // The page content comes from the pageable query, while the total comes from a separate count
    // of all templates, which PageImpl uses to work out the page count.
    List<RdxReportTemplate> reportTemplates = rdxReportTemplateDAO.getAllRdxReportTemplates(pageable);
    List<ReportTemplateDto> reportTemplateDtoList = new ArrayList<>();
    for(RdxReportTemplate rdxReportTemplate : reportTemplates){
      reportTemplateDtoList.add(RdxReportTemplateConverter.convertAllToRdxReportTemplateDto(rdxReportTemplate));
    }
    Long count = rdxReportTemplateDAO.getCountAllRdxReportTemplates();
    return new PageImpl<>(reportTemplateDtoList, pageable, count);
  }

  /**
   * Make Report Template Obesolute
   * @param templateId
   * @return templateId
   */
  @Override
  @Transactional(readOnly = false)
  public Integer makeObesolute(Integer templateId) {
    try {
      LOGGER.debug("Template Id:"+templateId);
      // Obsoleting only changes the template's state and audit fields; the row stays in the
      // database.
      RdxReportTemplate rdxReportTemplate = rdxReportTemplateDAO.getRdxReportTemplateById(templateId.intValue());
      // Unlike the create path, the user name is written even when blank.
      String userName = utilService.getUserName();
      rdxReportTemplate.setUpdatedBy(userName);
      rdxReportTemplate.setUpdatedOn(new Date());
      rdxReportTemplate.setState(DxConstants.ALLOWED_STATE.OBSOLETE.getValue());
      rdxReportTemplateDAO.saveOrUpdate(rdxReportTemplate);
      return templateId;
    }
    catch (GRDatabaseException | GREntityNotFoundException e) {
      // Both the database error and the not-found error map to the same error code.
      LOGGER.error("GRDatabaseException ", e);
      throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
    }
  }

  @Override
  @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
  public List<PlanRunAssayDto> getAssayForReport() {

    try {
      // Assays are processed in the order the DAO returns them, and that order is kept in the
      // result.
      List<RdxAssay> assays = assayDAO.getListByDescendingOnCreatedDate();
      List<PlanRunAssayDto> planRunAssayDtos = new ArrayList<>();
      for (final RdxAssay rdxAssay : assays) {

        // Every assay needs a workflow with an application type and an app version; a missing one
        // throws and is reported as the generic error.
        GRWorkflow grWorkflow = rdxAssay.getIr40Workflow();
        String applicationType = grWorkflow.getWorkflowApplicationType().getApplicationType();
        String versionName = grWorkflow.getAppVersion().getVersionName();
        // Skipped: reanalysis assays, DNA assays on the IR36 workflow version (exact-case match),
        // and metagenomics and generic DNA assays (matched ignoring case).
        if (rdxAssay.isIsReanalysisAssay()) {
          continue;
        } else if (DxConstants.APPLICATION_TYPE.DNA.getValue().equals(applicationType) && DxConstants.WorkflowVersion.IR36.getValue().equals(versionName)) {
          continue;
        }else if(applicationType.equalsIgnoreCase(DxConstants.APPLICATION_TYPE.METAGENOMICS.getValue())) {
          continue;
        }else if(applicationType.equalsIgnoreCase(DxConstants.APPLICATION_TYPE.DNA_GENERIC.getValue())){
          continue;
        }
        final PlanRunAssayDto planRunAssayDto = ObjectConversionUtil.covertToPlanRunAssayDto(rdxAssay);
        planRunAssayDtos.add(planRunAssayDto);
      }

      return planRunAssayDtos;
    }
    catch (final GRDatabaseException e) {
      LOGGER.error("GRDatabaseException", e);
      throw new RDXException(DxEConstant.PlanRunException.GET_PLAN_RUN_ASSAY_DBEXCEPTION.getValue(), e);
    }
    catch (final Exception e) {
      LOGGER.error("error while getting assay for plan run ", e);
      throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
    }
  }

  /**
   * Get Notes For REport Template
   * @param id
   * @return list of notes
   */
  @Override
  public List<NoteDto> getNotes(Integer id) {
    // Notes are looked up by template id together with the entity class, which NotesService uses
    // to tell report template notes apart.
    return this.notesService.getNotes(id, RdxReportTemplate.class);
  }

  /**
   * Add Note
   * @param noteDto
   * @return true/false
   */
  @Override
  @Transactional(readOnly = false)
  public boolean addNotes(NoteDto noteDto) {
      // Always returns true; any exception from saveNotes goes straight to the caller.
      Integer entityId = noteDto.getEntityId();
      String notes = noteDto.getMessage();
      this.notesService.saveNotes(entityId, notes, RdxReportTemplate.class);
    return true;
  }

}
