/*
 * Serves specimen records for the web layer: paged listing by tab, add, edit, soft delete, single
 * view, notes, bulk import from an uploaded file, an import template workbook, extraction kit
 * assignment and a PDF export. Incoming DTOs go through a validator, are converted to RdxSpecimen
 * entities by ObjectConversionUtil, saved through SpecimenDAO, and notes go to NotesService keyed
 * by the specimen id and the RdxSpecimen class. Patient ID, date of birth and ordering physician
 * are copied only when UtilService reports a server mode other than RUO. DAO and parsing failures
 * are rethrown as RDXException carrying a DxEConstant code. Two click counters are kept on the
 * service instance and shared by every call to getSpecimenList.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.google.gson.Gson;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.SpecimenService;
import com.taldetec.dx.ionreporter.ir.services.model.NameValueDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDeleteDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenExtractionKitDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenFileAttributeDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenFileDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenViewDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.FileParser;
import com.taldetec.dx.ionreporter.services.util.FileParserFactory;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.util.SearchUtils;
import com.taldetec.dx.ionreporter.services.util.SpecimenParser;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.SpecimenAddValidator;
import com.taldetec.dx.ionreporter.services.validators.SpecimenDeleteValidator;
import com.taldetec.dx.ionreporter.services.validators.SpecimenEditValidator;
import com.taldetec.dx.ionreporter.services.validators.SpecimenFileAddValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimen;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxSpecimenCustomAttributeValues;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.mgc.entities.User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.MessageSource;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.ObjectError;
import org.springframework.web.multipart.MultipartFile;

@Service("specimentService")
@Transactional
public class SpecimenServiceImpl implements SpecimenService {
	private final static Logger LOGGER = Logger.getLogger(SpecimenServiceImpl.class.getName());

    @Autowired
	private SpecimenDAO rdxSpecimenDAO;
    
    @Autowired
    private SpecimenAddValidator specimenAddValidator;
    
    @Autowired
    private SpecimenFileAddValidator specimenFileAddValidator;
    
    @Autowired
    private SpecimenEditValidator specimenEditValidator;

    @Autowired
    private SpecimenAttributesDAO specimenAttributesDAO;

    @Autowired
    private SpecimenDeleteValidator specimenDeleteValidator;

    /**
     * Notes are stored and read by entity id together with RdxSpecimen.class, so the same service
     * can hold notes for other entity types.
     */
    @Autowired
    private NotesService notesService;
    
    /**
     * Supplies the server mode (RUO or not) that gates the patient fields, and the current user id
     * used during import.
     */
    @Autowired
    UtilService utilService;
    
    @Autowired
    UserDAO userDAO;
    
    /**
     * Object name given to the BeanPropertyBindingResult built in extraction and
     * getSpecimenDetails; it only labels the error holder.
     */
    public static final String DEFAULT_OBJECT = "rdxObject";
    
    /**
     * Counts consecutive getSpecimenList calls for the "to be processed" tab; a call for the "all"
     * tab resets it to 0, and allClick is reset the same way by the other tab.
     */
    private int toBeProcessedClick = 0 ;
	private int allClick = 0;
	
    /**
     * Used only by logAndThrowError to turn an error code into a loggable message.
     */
    @Autowired
    @Qualifier("rdx_messageSource")
    private MessageSource rdxMessageSource;
    
    /**
     * Joined with an error code to form the message key, e.g. code X is looked up as
     * "exception.msg.public.X".
     */
    public static final String MESSAGE_PREFIX = "exception.msg.public.";
  

	/**
	 * Builds one page of specimen DTOs for the tab named by show, plus the tab's total count for
	 * PageImpl. A show value matching none of the three tabs yields an empty page with a count of
	 * 0.
	 */
	@Transactional(readOnly = true)
	public Iterable<SpecimenDto> getSpecimenList(Pageable pageable,String show,String specimenId) {
		long count = 0;
        List<SpecimenDto> specimenDtos = new ArrayList<SpecimenDto>();
        // Row offset from the page index, e.g. page 2 with size 10 gives firstResult 20.
        int firstResult = pageable.getPageNumber() * pageable.getPageSize();
        int pageSize = pageable.getPageSize();
        String orderDirection = getOrderDirection(pageable);
    	String orderProperty = getOrderProperty(pageable);
    	List<RdxSpecimen> rdxSpecimens = new ArrayList<RdxSpecimen>();
    	// The filter text is decoded through SearchUtils before it reaches any DAO query or count.
    	specimenId = SearchUtils.decodeString(specimenId);
    	
    	// The first "all" request after a switch from the other tab (allClick becomes 1) is forced
    	// to offset 0, whatever page was asked for; later requests use the computed offset.
    	if (DxConstants.SPECIMEN_SHOW_TABS.ALL.getValue().equals(show)) {
			this.toBeProcessedClick = 0;
			allClick ++;
			if (allClick == 1) {
				firstResult = 0;
			}
			// Rows are fetched only when the pageable carries a sort; without one the list stays
			// empty while the count is still queried, so the page reports a total but holds no
			// rows.
			if(orderDirection!=null && orderProperty!=null){
				rdxSpecimens = rdxSpecimenDAO.getSpecimenList(specimenId,	firstResult, pageSize, orderProperty,orderDirection);
			}
			count = rdxSpecimenDAO.getSpecimenListCount(specimenId);
		}else if (DxConstants.SPECIMEN_SHOW_TABS.TO_BE_PROCESSED.getValue().equals(show)) {
			this.allClick = 0;
			toBeProcessedClick++;
			// Same reset as the "all" tab: the first "to be processed" request after switching
			// starts at offset 0.
			if (toBeProcessedClick == 1) {
				firstResult = 0;
			}
			if(orderDirection!=null && orderProperty!=null){
				rdxSpecimens = rdxSpecimenDAO.getSpecimenToBeAllocated(specimenId,	firstResult, pageSize, orderProperty,orderDirection);
			}
			count = rdxSpecimenDAO.getSpecimenToBeAllocatedCount(specimenId);
		}
    	else if (DxConstants.SPECIMEN_SHOW_TABS.TO_BE_EXTRACTED.getValue().equals(show)) {
    		// The "to be extracted" tab leaves both counters untouched and always uses the
    		// requested offset.
    		if(orderDirection!=null && orderProperty!=null){
    			rdxSpecimens = rdxSpecimenDAO.getSpecimenToBeExtracted(specimenId, firstResult, pageSize, orderProperty, orderDirection);
			}
			count = rdxSpecimenDAO.getSpecimenToBeExtractedCount(specimenId);
		}
		// Attribute definitions are loaded once, outside the loop, and matched against each
		// specimen's stored values.
		List<RdxSpecimenAttributes> rdxSpecimenAttributes = specimenAttributesDAO.getCustomAndNonObsoluteSpecimenAttributes();
        String serverMode = utilService.getServerMode();
        for (RdxSpecimen rdxSpecimen : rdxSpecimens) {
			SpecimenDto specimenDto = ObjectConversionUtil.convertToSpecimenDto(rdxSpecimen);
			// Patient-identifying fields are filled only outside RUO mode; in RUO mode the DTO
			// keeps whatever ObjectConversionUtil set.
			if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				specimenDto.setOrderingPhysician(rdxSpecimen.getOrderingPhysician());
				specimenDto.setPatientId(rdxSpecimen.getPatientId());
				specimenDto.setDateOfBirth(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getDateOfBirth()));
			}
			
			specimenDto.setHasNotes(rdxSpecimen.isNotes());
			
			// set Custom attribute value
			Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues = rdxSpecimen.getRdxSpecimenCustomAttributeValueses();
			// Pairs every active custom attribute definition with this specimen's stored value for
			// it, so each DTO gets the same attribute list.
			List<SpecimenAttributeDto> specimenAttributeDtos = ObjectConversionUtil.getSpecimenCustomAttributeValues(rdxSpecimenAttributes, specimenCustomAttributeValues);
			specimenDto.setSpecimenAttributes(specimenAttributeDtos);

			// The edit flag is set only for specimens with no library preparations attached.
			if (rdxSpecimen.getRdxLibrarypreps().isEmpty()) {
				specimenDto.setEdit(true);
			}
			specimenDtos.add(specimenDto);
		}
        
        return new PageImpl<SpecimenDto>(specimenDtos, pageable, count);
	}
	
	/**
	 * Returns the property of the first sort order only; further orders are ignored, and null is
	 * returned when the pageable has no sort object.
	 */
	private String getOrderProperty(Pageable pageable) {
		String orderProperty = null;
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			orderProperty = order.getProperty();
			return orderProperty;
		}
		return null;
	}

	/**
	 * Companion of getOrderProperty for the first order's direction, as the Sort.Direction
	 * constant name ("ASC" or "DESC").
	 */
	private String getOrderDirection(Pageable pageable) {
		String orderDirection = null;
		if (pageable.getSort() != null) {
			Iterator<Sort.Order> iterator = pageable.getSort().iterator();
			Sort.Order order = iterator.next();
			orderDirection = order.getDirection().name();
			return orderDirection;
		}
		return null;
	}
	
	@Override
	@ChangeReason
	public boolean addSpecimen(final SpecimenDto specimenDto) {
	        specimenAddValidator.validate(specimenDto);
			RdxSpecimen rdxSpecimen = ObjectConversionUtil.convertToSpecimen(specimenDto);
			String serverMode = utilService.getServerMode();
			if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				rdxSpecimen.setOrderingPhysician(specimenDto.getOrderingPhysician());
				rdxSpecimen.setPatientId(specimenDto.getPatientId());
				if (null != specimenDto.getDateOfBirth() && !specimenDto.getDateOfBirth().isEmpty()) {
					rdxSpecimen.setDateOfBirth(DateFormater.parseDate_yyyy_MM_dd(specimenDto.getDateOfBirth()));
				}
			}
			// Receive date is always the server's current time; the DTO supplies none.
			rdxSpecimen.setReceiveDate(new Date());
			try {
				// Set Custom Attributes
				List<SpecimenAttributeDto> specimenAttributes = specimenDto.getSpecimenAttributes();
				// Each value links to its attribute definition through a new RdxSpecimenAttributes
				// holding only the id; no definition is loaded from the database here.
				if (specimenAttributes != null) {
					Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses = new HashSet<RdxSpecimenCustomAttributeValues>();
					for (SpecimenAttributeDto specimenAttributeDto : specimenAttributes) {
						RdxSpecimenAttributes rdxSpecimenAttributes = new RdxSpecimenAttributes();
						rdxSpecimenAttributes.setId(specimenAttributeDto.getAttributeId());
						RdxSpecimenCustomAttributeValues customAttributeValue = new RdxSpecimenCustomAttributeValues();
						customAttributeValue.setRdxSpecimen(rdxSpecimen);
						customAttributeValue.setRdxSpecimenAttributes(rdxSpecimenAttributes);
						if(specimenAttributeDto.getValue()!= null){
							// Values are trimmed before storage; a null value stays null.
							customAttributeValue.setValue(specimenAttributeDto.getValue().trim());
						}
						rdxSpecimenCustomAttributeValueses.add(customAttributeValue);
					}
					rdxSpecimen.setRdxSpecimenCustomAttributeValueses(rdxSpecimenCustomAttributeValueses);
				}
				rdxSpecimenDAO.saveOrUpdate(rdxSpecimen);
				// Copies the id the DAO assigned so the caller, and the note saved below, refer to
				// the stored row.
				specimenDto.setId(rdxSpecimen.getId());
			} catch (GRDatabaseException e) {
				LOGGER.error("GRDatabaseException  while adding RdxSpecimen : " + e.getMessage());
				throw new RDXException(
						DxEConstant.SpecimenException.SPECIMEN_ADD_EXCEPTION
								.getValue(), e);
			} catch (Exception e) {
				LOGGER.error("Exception while adding RdxSpecimen : "
						+ e.getMessage());
				throw new RDXException(
						DxEConstant.SpecimenException.SPECIMEN_ADD_GRDB_EXCEPTION
								.getValue(), e);
			}
			// Save Note if available
			if (null != specimenDto.getNotes()) {
				String note = specimenDto.getNotes().trim();
				if(!note.isEmpty())
				notesService.saveNotes(rdxSpecimen.getId(), specimenDto.getNotes(), RdxSpecimen.class);
			}
		return true;
	}

	@ChangeReason
	public boolean editSpecimen(SpecimenDto specimenDto) {
		
		
		specimenEditValidator.validate(specimenDto);
		
        try {

			// getById on an unknown id raises an exception that is caught below and rethrown as an
			// RDXException with an edit code.
			RdxSpecimen rdxSpecimen = rdxSpecimenDAO.getById(RdxSpecimen.class, specimenDto.getId());

            // Copies the DTO's basic fields onto the loaded entity in place, so fields the
            // converter does not touch keep their stored values.
            ObjectConversionUtil.populateToSpecimen(specimenDto,rdxSpecimen);
            String serverMode = utilService.getServerMode();

            if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				rdxSpecimen.setOrderingPhysician(specimenDto.getOrderingPhysician());
				rdxSpecimen.setPatientId(specimenDto.getPatientId());
				rdxSpecimen.setDateOfBirth(DateFormater.parseDate_yyyy_MM_dd(specimenDto.getDateOfBirth()));
			}

			List<SpecimenAttributeDto> specimenAttributes = specimenDto.getSpecimenAttributes();
			if (specimenAttributes != null) {
				Set<RdxSpecimenCustomAttributeValues> rdxSpecimenCustomAttributeValueses = new HashSet<RdxSpecimenCustomAttributeValues>();
				for (SpecimenAttributeDto specimenAttributeDto : specimenAttributes) {
					RdxSpecimenAttributes rdxSpecimenAttributes = new RdxSpecimenAttributes();
					rdxSpecimenAttributes.setId(specimenAttributeDto.getAttributeId());
					RdxSpecimenCustomAttributeValues customAttributeValue = new RdxSpecimenCustomAttributeValues();
					customAttributeValue.setRdxSpecimen(rdxSpecimen);
					customAttributeValue.setRdxSpecimenAttributes(rdxSpecimenAttributes);
					if(specimenAttributeDto.getValue()!= null){
						customAttributeValue.setValue(specimenAttributeDto.getValue().trim());
					}
					// Each value keeps the row id sent by the client, so an existing attribute
					// value keeps its row id when the entity is saved.
					customAttributeValue.setId(specimenAttributeDto.getId());
					rdxSpecimenCustomAttributeValueses.add(customAttributeValue);
				}
                rdxSpecimen.setRdxSpecimenCustomAttributeValueses(rdxSpecimenCustomAttributeValueses);

            }
            rdxSpecimenDAO.saveOrUpdate(rdxSpecimen);
            return true;
        } catch (GRDatabaseException e) {
		   throw  new RDXException(DxEConstant.SpecimenException.SPECIMEN_EDIT_GRDB_EXCEPTION.getValue(),e);
        }
        catch (Exception e) {
                   throw  new RDXException(DxEConstant.SpecimenException.SPECIMEN_EDIT_EXCEPTION.getValue(),e);
        }
	}

	@ChangeReason
	public boolean deleteSpecimen(SpecimenDeleteDto specimenDeleteDto) {
		specimenDeleteValidator.validate(specimenDeleteDto);

		try {
			List<Integer> specimenIds = specimenDeleteDto.getIds();
			// Ids are processed one by one; if a later id is missing, GREntityNotFoundException
			// maps to the not-found code and the escaping RDXException marks the transaction,
			// including flags already set in this call, for rollback.
			for (Integer specimenId : specimenIds) {
				RdxSpecimen rdxSpecimen = rdxSpecimenDAO.getById(RdxSpecimen.class, specimenId);
				rdxSpecimen.setIsDeleted(true);
				rdxSpecimenDAO.saveOrUpdate(rdxSpecimen);
			}
			return true;
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SpecimenException.SPECIMEN_DELETE_EXCEPTION.getValue(),e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.SpecimenException.SPECIMEN_DELETE_NOTFOUND_EXCEPTION.getValue(),e);
		}catch (Exception e) {
			throw  new RDXException(DxEConstant.SpecimenException.SPECIMEN_DELETE_EXCEPTION.getValue(),e);
		}
	}

	@Transactional(readOnly = true)
	public SpecimenViewDto getViewSpecimen(Integer specimenId) {
		
		try {
			RdxSpecimen rdxSpecimen = rdxSpecimenDAO.getById(RdxSpecimen.class, specimenId);
			SpecimenViewDto specimenViewDto = ObjectConversionUtil.convertToSpecimenViewDto(rdxSpecimen);

			 String serverMode = utilService.getServerMode();
			 if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				//get Ordering physician and patient Id for display
				 specimenViewDto.setOrderingPhysician(rdxSpecimen.getOrderingPhysician());
				 specimenViewDto.setPatientId(rdxSpecimen.getPatientId());
			 }
			
			//get custom attributes
			Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues = rdxSpecimen.getRdxSpecimenCustomAttributeValueses();
			List<NameValueDto> customAttributes = new ArrayList<>();
			// Pairs follow the iteration order of the entity's attribute value set, and each uses
			// the definition's attribute name.
			for (RdxSpecimenCustomAttributeValues rdxSpecimenCustomAttributeValueN : specimenCustomAttributeValues) {
				NameValueDto customAttribue = new NameValueDto();
				customAttribue.setName(rdxSpecimenCustomAttributeValueN.getRdxSpecimenAttributes().getAttributeName());
				customAttribue.setValue(rdxSpecimenCustomAttributeValueN.getValue());
				customAttributes.add(customAttribue);
			}
			specimenViewDto.setCustomAttributes(customAttributes);
			return specimenViewDto;
		} catch (GRDatabaseException e) {
			throw new RDXException(DxEConstant.SpecimenException.SPECIMEN_VIEW_GRDB_EXCEPTION.getValue(),e);
		} catch (GREntityNotFoundException e) {
			throw new RDXException(DxEConstant.SpecimenException.SPECIMEN_VIEW_NOTFOUND_EXCEPTION.getValue(),e);
		}
		catch (Exception e) {
			throw  new RDXException(DxEConstant.SpecimenException.SPECIMEN_VIEW_EXCEPTION.getValue(),e);
		}
	}

	@Transactional(readOnly = true)
	public List<SpecimenAttributeDto> getCustomAttribute() {
		// get specimen attribute list
		List<RdxSpecimenAttributes> rdxSpecimenAttributeList = this.specimenAttributesDAO.getCustomAndNonObsoluteSpecimenAttributes();
		List<SpecimenAttributeDto> specimenAttributeDtoList = new ArrayList<SpecimenAttributeDto>();
		 for( RdxSpecimenAttributes specimenAttributeN: rdxSpecimenAttributeList){
			 SpecimenAttributeDto specimenAttributeDto = ObjectConversionUtil.convertToSpecimenAttributeDto(specimenAttributeN);
			 specimenAttributeDtoList.add(specimenAttributeDto);
		 }
		 return specimenAttributeDtoList;
	}

	@Transactional(readOnly = true)
	public List<NoteDto> getNotes(Integer specimenId) {
		return this.notesService.getNotes(specimenId,RdxSpecimen.class);
	}


	/**
	 * Saves the note text for the given specimen id as sent, with no checks here.
	 */
	public boolean addNotes(NoteDto noteDto) {
		Integer entityId = noteDto.getEntityId();
		String notes = noteDto.getMessage();
		this.notesService.saveNotes(entityId,notes, RdxSpecimen.class);
		return true;
	}

        @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
        public String uploadSpecimen(MultipartFile file) throws RDXException {
            
    	    LOGGER.info("Importing Specimen File");
            
            // Validate.notNull throws NullPointerException with this message when no file was
            // passed.
            Validate.notNull(file, "Specimen file is null");
            LOGGER.info("Importing specimen from file: " + file.getName());
            SpecimenParser specimenParser = new SpecimenParser();
            List<SpecimenFileDto> listSpecimenDto = new ArrayList<SpecimenFileDto>();

        	// Active attribute definitions are read once and used both by the parser factory and
        	// by the per-row checks below.
        	List<RdxSpecimenAttributes> specimenAttributes = specimenAttributesDAO.getActiveSpecimenAttributes();
            		
            try {
                // The factory picks a parser for this file; each parsed row is a map from column
                // header to cell text.
                FileParser parser = FileParserFactory.getFileParser(file, specimenAttributes);
                List<Map<String, String>> rows = parser.parse();
                Gson gson = new Gson();
                // A file with no data rows is rejected with the empty-row code and the argument
                // "1".
                if (rows.isEmpty()) {
                	LOGGER.error("The import file is missing data.");
                	String[] arr = {"1"};
		    		  throw  new RDXException(DxEConstant.ImportSpecimenException.EMPTY_DATA_ROW.getValue(),new Exception(), arr);
                }
                for (Map<String, String> row : rows) {
                    Set<String> dataSet = new HashSet<>();
                    dataSet.addAll(row.values());
                    // A row whose cells all hold the same text counts as empty, e.g. a row of
                    // blank cells gives the set {""} of size 1 and the import is rejected.
                    if (dataSet.size() > 1) {
                    	LOGGER.debug("Specimen row in file: " + row);
                        // Serialising the row map to JSON and back fills each SpecimenFileDto
                        // field whose name matches a column key; Gson ignores keys with no
                        // matching field.
                        SpecimenFileDto specimenDto = gson.fromJson(gson.toJson(row), SpecimenFileDto.class); 
                        List<SpecimenFileAttributeDto> attributeDtos = new ArrayList<SpecimenFileAttributeDto>();

                        if( null!=specimenAttributes && (!specimenAttributes.isEmpty()) )
     		    		{
     		    			for(RdxSpecimenAttributes specimenAttribute: specimenAttributes)	
     		    			{  	
     		    				// Each active attribute is checked against the row's columns; only
     		    				// custom attributes produce attribute DTOs.
     		    				if(row.containsKey(specimenAttribute.getAttributeName()))
     		    				{
     		    					LOGGER.debug("Row contains attribute name: " + specimenAttribute.getAttributeName()); 
     		    					if(specimenAttribute.isIsCustom())
     		    					{
     		    						LOGGER.debug("Attribute is custom attribute : " + specimenAttribute.getAttributeName()); 
     		    						SpecimenFileAttributeDto attributeDto = new SpecimenFileAttributeDto();
     		    						attributeDto.setAttributeName(specimenAttribute.getAttributeName());
     		    						attributeDto.setAttributeId(specimenAttribute.getId());
     		    						attributeDto.setDataType(specimenAttribute.getRdxSpecimenAttributedatatypes().getDatatype());
     		    						// The id is the attribute definition's id, which
     		    						// getSpecimenEntityFromDtoForImport later uses to link the
     		    						// stored value to its definition.
     		    						attributeDto.setId(specimenAttribute.getId());
     		    						attributeDto.setIsCustom(specimenAttribute.isIsCustom());
     		    						attributeDto.setMandatory(specimenAttribute.isIsMandatory());
     		    						attributeDto.setObsoleteDate(specimenAttribute.getIsObsolete());
     		    						attributeDto.setState(specimenAttribute.getState());
     		    						attributeDto.setValue(row.get(specimenAttribute.getAttributeName()));
     		    						attributeDtos.add(attributeDto);
     								}
     		    					else{
     		    						LOGGER.debug("Attribute is not custom attribute : " + specimenAttribute.getAttributeName()); 
     		    					}
     		    				}
     		    				else
     		    				{
     		    					LOGGER.debug("Row does not contains attribute name: " + specimenAttribute.getAttributeName()); 
     		    					// A missing column for a custom attribute stops the import
     		    					// with the attribute's name in the error; a missing non-custom
     		    					// column is only logged.
     		    					if(specimenAttribute.isIsCustom())
     		    					{
     		    						LOGGER.error("The mandatory attribute is missing in import file");
     		    						throw  new RDXException(DxEConstant.ImportSpecimenException.MANDATORY_ATTRIBUTE_NULL.getValue(),new Exception(), specimenAttribute.getAttributeName());
     		    					}
     		    				}	    				
     		    			} 
     		    		}
     		    		else
     		    		{
     		    			LOGGER.info("No active specimen attributes found.");
     		    		}
                        specimenDto.setImport(true);
                        specimenDto.setSpecimenAttributes(attributeDtos);
                        listSpecimenDto.add(specimenDto);
                    } else {
                    	// Empty rows after the first are rejected with the same code but no row
                    	// argument.
                    	throw  new RDXException(DxEConstant.ImportSpecimenException.EMPTY_DATA_ROW.getValue(),new Exception());
                    }
                }
            } catch (IOException ioe) {
            	// Reading failures are logged and mapped to the generic IO code; RDXExceptions
            	// raised inside the loop pass through this catch unchanged.
            	LOGGER.error("Failed to import specimen: ", ioe);
				throw new RDXException(
						DxEConstant.GenericCodeExcpetion.IO_EXCEPTION
								.getValue(), ioe);
            }
            
            // Duplicates are checked before the validator runs, so a repeated id fails fast with
            // its own code.
            validateDuplicateIds(listSpecimenDto);
            
            LOGGER.debug("Calling validator: SpecimenFileAddValidator");
            
            specimenFileAddValidator.validate(listSpecimenDto);
            
            LOGGER.debug("Completed validator: SpecimenFileAddValidator");
            
            try {
        	    
                // Persistence happens only when SpecimenParser.isValid accepts the list checked by
                // the same validator.
                if (specimenParser.isValid(listSpecimenDto, specimenFileAddValidator)) {

                    LOGGER.info("Valid specimen object.");
                    // A User holding only the current id is enough to set the creator reference.
                    User user = new User();
                    String userId = utilService.getUserId();
                    user.setId(userId);
                    LOGGER.info("User id found to set: " + userId);

					// Each specimen is saved before its note, because the note needs the generated
					// specimen id.
					for (SpecimenFileDto specimenFileDto : listSpecimenDto) {
						LOGGER.info("Creating specimen entity for Specimen Id: "
								+ specimenFileDto.getSpecimenId());
                        RdxSpecimen rdxSpecimen = getSpecimenEntityFromDtoForImport(specimenFileDto);
                        rdxSpecimen.setCreatedBy(user);
						LOGGER.info("Saving specimen entity for Specimen Id: "
								+ specimenFileDto.getSpecimenId());
						rdxSpecimenDAO.saveOrUpdate(rdxSpecimen);
						LOGGER.info("Specimen entity saved successfully for Specimen Id: "
								+ specimenFileDto.getSpecimenId());
						if (specimenFileDto.getNotes() != null && !specimenFileDto.getNotes().isEmpty()) {
							LOGGER.info("Saving specimen notes for Specimen Id: "
									+ specimenFileDto.getSpecimenId());
							notesService.saveNotes(rdxSpecimen.getId(),
									specimenFileDto.getNotes(),
									RdxSpecimen.class);
                        }
                    }
					LOGGER.info("Number of specimen imported from file : "
							+ file.getName() + " are: "
							+ listSpecimenDto.size());
                } else {
	    			LOGGER.info("Invalid specimen object.");
                }

	    		LOGGER.info("Imported Specimen File Successfully. " + file.getName());
	    		return "File imported successfully";
                
            } catch (GRDatabaseException e) {
    			LOGGER.error("Failed to import specimen. GRDatabaseException ", e);
            	// A constraint violation from Hibernate behind the database error is reported with
            	// the duplicate-value code; any other database error uses the upload database
            	// code.
            	if(e.getCause() instanceof ConstraintViolationException){
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.SAMPLE_ADD_DUPLICATE_VALUE_EXCEPTION.getValue(), e);
            	}else{
                    throw new RDXException(DxEConstant.GenericCodeExcpetion.SAMPLE_UPOAD_DATABASE_EXCEPTION.getValue(), e);
            	}
        	} catch (RDXException e) {
    			LOGGER.error("Failed to import specimen. RDXException ", e);
                throw e;
            } catch (Exception e) {
    			LOGGER.error("Failed to import specimen. Exception ", e);
                throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
            }
        }
        
        /**
         * HashSet.add returns false for a repeated id, e.g. ids S1, S2, S1 fail on the third row.
         * A second null id counts as a duplicate too.
         */
        private void validateDuplicateIds(List<SpecimenFileDto> listSpecimenDto) {
    		Set<String> ids = new HashSet<String>();
    		
    		for (SpecimenFileDto specimenFileDto : listSpecimenDto) {
    			String id = specimenFileDto.getSpecimenId();
    			if (!ids.add(id)) {
    				throw  new RDXException(DxEConstant.ImportSpecimenException.DUPLICATE_SPECIMEN_IDS.getValue(),new Exception());
    			}
    		}
    	}

     
		@Transactional(readOnly = true, propagation = Propagation.REQUIRED)
        private RdxSpecimen getSpecimenEntityFromDtoForImport(SpecimenFileDto specimenFileDto) throws GRDatabaseException, GREntityNotFoundException {

            RdxSpecimen entitySpecimen = new RdxSpecimen();
			String serverMode = utilService.getServerMode();
			// set basic data attribute
			entitySpecimen = ObjectConversionUtil.convertToSpecimenEntity(specimenFileDto);
			if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
				// In non-RUO mode the file's date of birth text is parsed with the yyyy-MM-dd
				// helper.
				entitySpecimen.setDateOfBirth(DateFormater.parseDate_yyyy_MM_dd(specimenFileDto.getDateOfBirth()));
				entitySpecimen.setOrderingPhysician(specimenFileDto.getOrderingPhysician());
				entitySpecimen.setPatientId(specimenFileDto.getPatientId());
			}
			entitySpecimen.setIsActive(true);

			List<SpecimenFileAttributeDto> attrbs = specimenFileDto.getSpecimenAttributes();
			// Validate.notNull throws NullPointerException with this message when the DTO has no
			// attribute list.
			Validate.notNull(attrbs, "specimen atrributes are null");

			// get Specimen custom attributes
				if (attrbs != null && !attrbs.isEmpty()) {
					Set<RdxSpecimenCustomAttributeValues> attributes = new HashSet<RdxSpecimenCustomAttributeValues>();
					for (SpecimenFileAttributeDto attributeDto : attrbs) {
						// Attribute DTOs without an id are skipped; the value is stored as read
						// from the file, untrimmed.
						if (attributeDto.getId()!=null) {
							RdxSpecimenAttributes attrb = new RdxSpecimenAttributes();
							attrb.setId(attributeDto.getId());
							RdxSpecimenCustomAttributeValues specimenCustomAttributeValues = new RdxSpecimenCustomAttributeValues();
							specimenCustomAttributeValues.setRdxSpecimenAttributes(attrb);
							specimenCustomAttributeValues.setRdxSpecimen(entitySpecimen);
							specimenCustomAttributeValues.setValue(attributeDto.getValue());
							attributes.add(specimenCustomAttributeValues);
						}
					}
					entitySpecimen.setRdxSpecimenCustomAttributeValueses(attributes);
				}
			return entitySpecimen;
        }

        /**
         * This method fetches the active specimen attributes and writes a specimen template
         * workbook with one header column per attribute to the given stream.
         */
        
        @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
        public void downloadSpecimen(OutputStream os)
        {
        	utilService.getServerMode();
        	LOGGER.info("SpecimenServiceImpl : download Specimen File called");
    		// Each active attribute's default name becomes a header, in the order the DAO returns
    		// them.
    		List<RdxSpecimenAttributes> mandAtoryattributesList = specimenAttributesDAO.getActiveSpecimenAttributes();
			List<String> list = new ArrayList<String>();

			for (RdxSpecimenAttributes attribute : mandAtoryattributesList) {
				// The "Receive Time" attribute is left out of the template.
				if(!"Receive Time".equals(attribute.getAttributeDefaultName())) {
					list.add(attribute.getAttributeDefaultName());
				}
			}

    		String sampleFormat = "Specimen Format";
    		
    		HSSFWorkbook wb = new HSSFWorkbook();
    		HSSFSheet sheet = wb.createSheet(sampleFormat);
    		DataFormat fmt = wb.createDataFormat();
    		CellStyle textStyle = wb.createCellStyle();
    		// "@" is the spreadsheet text format, so values typed into the template are kept as
    		// text, for example ids with leading zeros.
    		textStyle.setDataFormat(fmt.getFormat("@"));
    		HSSFRow row = sheet.createRow(0);
    		for(int c = 0 ; c< list.size();c++)
    		{
    			HSSFCell cell = row.createCell(c);
    			cell.setCellValue(list.get(c));
    			// The default column style applies to cells the user adds later in that column,
    			// not only to the header cell.
    			sheet.setDefaultColumnStyle(c,textStyle);
    		}
    		
			try {
				// The stream is flushed and closed here, so the caller must not write to it
				// afterwards; write errors are only logged.
				wb.write(os);
				os.flush();
				os.close();
			} catch (Exception e) {
				LOGGER.error("Error: ", e);
		}
        }

		@ChangeReason
		public Boolean extraction(SpecimenExtractionKitDto specimenExtractionKitDto) {
			Errors extractionError = createErrors(new SpecimenDto(),DEFAULT_OBJECT);
			// A blank kit is rejected through logAndThrowError, which throws, so no specimen is
			// loaded.
			if(ValidationUtils.isNullOrEmptyString(specimenExtractionKitDto.getExtractionKit())) {
				extractionError.reject(DxEConstant.SpecimenException.EXTRACTION_SOURCE_BLANK.getValue());
				logAndThrowError(extractionError);
			}else{
				List<RdxSpecimen> rdxSpecimens  = rdxSpecimenDAO.getSpecimenListBySpecimenId(specimenExtractionKitDto.getSpecimenIds());
				if(specimenExtractionKitDto.getExtractionKit() != null){
					for(RdxSpecimen specimen : rdxSpecimens ) {
						specimen.setExtractionKit(specimenExtractionKitDto.getExtractionKit());
					}
					try {
						// Database errors are rethrown with the specimen edit code.
						rdxSpecimenDAO.saveOrUpdate(rdxSpecimens);
					} catch (GRDatabaseException e) {
						throw new RDXException(DxEConstant.SpecimenException.SPECIMEN_EDIT_GRDB_EXCEPTION.getValue(),e);
					}
				}
			}
			return true;
		}

		@ChangeReason
		public SpecimenDto getSpecimenDetails(String specimenId) {
			SpecimenDto specimenDto = new SpecimenDto();
			Errors extractionError = createErrors(new SpecimenDto(),DEFAULT_OBJECT);
			// A blank id throws through logAndThrowError with the same code extraction uses for a
			// blank kit.
			if(ValidationUtils.isNullOrEmptyString(specimenId)) {
				extractionError.reject(DxEConstant.SpecimenException.EXTRACTION_SOURCE_BLANK.getValue());
				logAndThrowError(extractionError);
			}else{
				try {
					RdxSpecimen rdxSpecimen = rdxSpecimenDAO.getBySpecimenId(specimenId);
					specimenDto = ObjectConversionUtil.convertToSpecimenDto(rdxSpecimen);
					 String serverMode = utilService.getServerMode();
					 if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
						 specimenDto.setOrderingPhysician(rdxSpecimen.getOrderingPhysician());
						 specimenDto.setPatientId(rdxSpecimen.getPatientId());
						 specimenDto.setDateOfBirth(DateFormater.formatDate_yyyy_MM_dd(rdxSpecimen.getDateOfBirth()));
					 }

				} catch (Exception e) {
					LOGGER.error("Error: ", e);
				}
			}
			
			return specimenDto;
		}
		
		/**
		 * Creates an empty error holder bound to target under objectName, so rejections can be
		 * collected before logAndThrowError runs.
		 */
		protected Errors createErrors(final Object target, final String objectName) {
			return new BeanPropertyBindingResult(target, objectName);
	    }
		
		 /**
	     * Logs the first error aggregated in an {@link Errors} object and throws it
	     * as an {@link RDXException} carrying that error's code.
	     *
	     * @param errors aggregated errors encountered during ongoing request processing.
	     */
	    private void logAndThrowError(final Errors errors) {
	        // only the first error is logged, its code is then thrown
	        for (final ObjectError objectError : errors.getAllErrors()) {
	            // The message is resolved with the error's arguments in the JVM default locale;
	            // with no errors collected the loop does not run and nothing is thrown.
	            final String errorMessage = rdxMessageSource.getMessage(MESSAGE_PREFIX + objectError.getCode(),
	                    objectError.getArguments(), Locale.getDefault());
	            LOGGER.error(errorMessage);
	                /* throw an exception */
	            throw new RDXException(objectError.getCode(), new Exception());
	        }
	    }


	/**
	 * Writes a PDF listing the given specimens into a temp folder under CATALINA_HOME and returns
	 * the folder's path, not the file's. Failures are logged and the path is still returned.
	 */
	public String exportSpecimen(List<Integer> specimenIds) {
		List<RdxSpecimen> rdxSpecimens = null;
		rdxSpecimens = rdxSpecimenDAO.getSpecimenList(specimenIds);
		Document document;

		// The file name is "Export Specimen_" plus today's date in yyyy-MM-dd form, so exports on
		// the same day reuse one name.
		String modifiedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String fileName = "Export Specimen_" + modifiedDate + ".pdf";
		File file = new File(System.getenv("CATALINA_HOME") + "/temp/exportfile");
		try {

			// A4 page with no left, right or bottom margin and a 20 point top margin.
			document = new Document(PageSize.A4, 0, 0, 20, 0);

			// mkdir creates only the last folder; CATALINA_HOME/temp must already exist.
			if (!file.exists()) {
				file.mkdir();
			}
			FileOutputStream pdfFileout = new FileOutputStream(new File(file.getAbsolutePath() + "/" + fileName));

			// The writer must be attached before open() so the content added next is written to
			// the file.
			PdfWriter.getInstance(document, pdfFileout);
			document.open();

			document.addTitle("List Of Specimens");
			Paragraph paragraph = new Paragraph("List Of Specimens :", FontFactory.getFont("Times-Roman", 11, Font.BOLD));
			paragraph.setIndentationLeft(60);
			paragraph.setSpacingAfter(20);

			document.add(paragraph);
			addRecordsToPdf(rdxSpecimens, document);

			// The document is closed before the stream so iText can finish writing the PDF.
			document.close();
			pdfFileout.close();
		} catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
		return file.getAbsolutePath();
	}


	/**
	 * For each specimen, adds a two-column table: the left nested table holds labels and the right
	 * one holds values, in the same order, so each label sits beside its value. Errors stop the
	 * loop and are only logged, leaving the specimens already added in the document.
	 */
	private void addRecordsToPdf(List<RdxSpecimen> rdxSpecimens, Document document) {
		String serverMode = utilService.getServerMode();
		List<NoteDto> noteDtos = new ArrayList<>();
		Font font = FontFactory.getFont("Times-Roman", 9, Font.BOLD);
		// Attribute definitions are loaded once and matched with each specimen's values, as in
		// getSpecimenList.
		List<RdxSpecimenAttributes> rdxSpecimenAttributes = specimenAttributesDAO.getCustomAndNonObsoluteSpecimenAttributes();
		try {
			for (RdxSpecimen rdxSpecimen : rdxSpecimens) {
				// Notes are fetched only for specimens flagged as having notes; noteDtos is read
				// only under the same flag.
				if (rdxSpecimen.isNotes()) {
					noteDtos = notesService.getNotes(rdxSpecimen.getId(),RdxSpecimen.class);
				}
				Set<RdxSpecimenCustomAttributeValues> specimenCustomAttributeValues = rdxSpecimen.getRdxSpecimenCustomAttributeValueses();
				List<SpecimenAttributeDto> specimenAttributeDtos = ObjectConversionUtil.getSpecimenCustomAttributeValues(rdxSpecimenAttributes, specimenCustomAttributeValues);


				//master table containing one row and two cells
				PdfPTable masterTable = new PdfPTable(2);

				masterTable.setSpacingBefore(0f);
				masterTable.setSpacingAfter(0f);

				//first nested table containing cell headers
				PdfPTable nestedOne = new PdfPTable(1);

				//first cell nested table
				PdfPCell cellOne = new PdfPCell(new Phrase("Sample ID",
						font));
				// Label order here must match the value cells added to nestedTwo below; adding or
				// removing a label needs the same change there.
				formatCell(cellOne, "firstRow");
				nestedOne.addCell(cellOne);
				// Patient ID and date of birth rows appear only outside RUO mode, in both columns.
				if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					PdfPCell cellTwo = new PdfPCell(new Phrase("Patient ID",
							font));
					formatCell(cellTwo, "SecondRow");
					nestedOne.addCell(cellTwo);
					PdfPCell cellThree = new PdfPCell(new Phrase("Date Of Birth",
							font));
					formatCell(cellThree, "firstRow");
					nestedOne.addCell(cellThree);
				}
				PdfPCell cellFour = new PdfPCell(new Phrase("Sample Source",
						font));
				formatCell(cellFour, "SecondRow");
				nestedOne.addCell(cellFour);
				if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					PdfPCell cellFive = new PdfPCell(new Phrase("Ordering Physician",
							font));
					formatCell(cellFive, "firstRow");
					nestedOne.addCell(cellFive);
				}
				PdfPCell cellSix = new PdfPCell(new Phrase("Sample Condition",
						font));
				formatCell(cellSix, "SecondRow");
				nestedOne.addCell(cellSix);
				PdfPCell cellSeven = new PdfPCell(new Phrase("Sample Type",
						font));
				formatCell(cellSeven, "firstRow");
				nestedOne.addCell(cellSeven);
				PdfPCell cellEight = new PdfPCell(new Phrase("Collection date",
						font));
				formatCell(cellEight, "SecondRow");
				nestedOne.addCell(cellEight);
				PdfPCell cellNine = new PdfPCell(new Phrase("Recieve Time",
						font));
				formatCell(cellNine, "firstRow");
				nestedOne.addCell(cellNine);
				PdfPCell cellTen = new PdfPCell(new Phrase("Reference Interval",
						font));
				formatCell(cellTen, "SecondRow");
				nestedOne.addCell(cellTen);
				PdfPCell cellEleven = new PdfPCell(new Phrase("Gender",
						font));
				formatCell(cellEleven, "firstRow");
				nestedOne.addCell(cellEleven);
				PdfPCell cellTwelve = new PdfPCell(new Phrase("Tumor Site",
						font));
				formatCell(cellTwelve, "SecondRow");
				nestedOne.addCell(cellTwelve);
				PdfPCell cellThirteen = new PdfPCell(new Phrase("%Tumor Cellularity",
						font));
				formatCell(cellThirteen, "firstRow");
				nestedOne.addCell(cellThirteen);
				PdfPCell cellFourteen = new PdfPCell(new Phrase("%Necrosis",
						font));
				formatCell(cellFourteen, "SecondRow");
				nestedOne.addCell(cellFourteen);
				
				
				// Tracks the shading tag for the next label cell; it moves to "SecondRow" after a
				// notes row and then alternates for each attribute.
				String nextRow ="firstRow";
				String message;
				if(rdxSpecimen.isNotes()) {
					// pad the header cell with line breaks so it matches the height of the notes cell
					StringBuffer sb = new StringBuffer();
					sb.append("Notes");
					for (NoteDto noteDto : noteDtos) {
						message = noteDto.getMessage();
						// Estimates how many lines a note wraps to: e.g. if the message plus
						// heading length is 2.5 times the single-row length, integer division
						// gives 2 and the loop appends 3 line breaks.
						int strCount = message.length() + DxConstants.EXPORT_NOTE_HEADING_LENGTH;
						int lineCount = strCount / DxConstants.EXPORT_CELL_SINGLE_ROW_LENGTH;
						for(int i=0;i<=lineCount;i++){
							sb.append("  \n");
						}
						// A note whose first 46 characters contain no space gets one more line
						// break.
						if ( message.length() >= 46) {
							String[] strArray = message.substring(0, 46).split(" ");
							if (strArray.length == 1) {
								sb.append("  \n");
							}
						}

					}
					// The "Notes" label padded with line breaks stands beside the notes cell in
					// the value column.
					PdfPCell dynaCell = new PdfPCell(new Phrase(sb.toString(),
							font));
					formatCell(dynaCell, "firstRow");
					nestedOne.addCell(dynaCell);
					nextRow="SecondRow";
				}
				// Attribute labels are added in the same order as their values below and take the
				// alternating shading tag.
				if (specimenAttributeDtos != null && !specimenAttributeDtos.isEmpty()) {
					boolean row = true;
					for(SpecimenAttributeDto specimenAttributeDto:specimenAttributeDtos){
						PdfPCell dynaCell = new PdfPCell(new Phrase(specimenAttributeDto.getAttributeName(),
								font));
						if(row){
							formatCell(dynaCell, nextRow);
						}else{
							formatCell(dynaCell, nextRow);
						}
						nestedOne.addCell(dynaCell);
						row = !row;
						if("firstRow".equals(nextRow)){
							nextRow="SecondRow";
						}else if("SecondRow".equals(nextRow)){
							nextRow="firstRow";
						}
					}
				}
				// Each nested table is wrapped in a borderless cell so the two columns sit side by
				// side without outlines.
				PdfPCell pdfPCellOne = new PdfPCell(nestedOne);
				pdfPCellOne.setBorder(Rectangle.NO_BORDER);
				masterTable.addCell(pdfPCellOne);

				//second nested table containing cell details
				PdfPTable nestedTwo = new PdfPTable(1);

				//first cell nested table
				String specimenId = rdxSpecimen.getSpecimenId();
				// Empty or missing values print as a single space.
				PdfPCell cellFifteen = new PdfPCell(new Phrase((specimenId != null && !"".equals(specimenId))? specimenId : " ",
						font));
				formatCell(cellFifteen, "firstRow");
				nestedTwo.addCell(cellFifteen);
				if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					String patientId = rdxSpecimen.getPatientId();
					PdfPCell cellSixteen = new PdfPCell(new Phrase((patientId != null && !"".equals(patientId)) ? patientId : " ",
							font));
					formatCell(cellSixteen, "SecondRow");
					nestedTwo.addCell(cellSixteen);
					// Dates are printed with Date.toString(), not the yyyy-MM-dd formatter used
					// elsewhere.
					String dateOfBirth = rdxSpecimen.getDateOfBirth() != null ? rdxSpecimen.getDateOfBirth().toString() : null;
					PdfPCell cellSeventeen = new PdfPCell(new Phrase((dateOfBirth != null && !"".equals(dateOfBirth)) ? dateOfBirth : " ",
							font));
					formatCell(cellSeventeen, "firstRow");
					nestedTwo.addCell(cellSeventeen);
				}
				String specimenSource = rdxSpecimen.getSpecimenSource();
				PdfPCell cellEighteen = new PdfPCell(new Phrase((specimenSource != null && !"".equals(specimenSource)) ? specimenSource : " ",
						font));
				formatCell(cellEighteen, "SecondRow");
				nestedTwo.addCell(cellEighteen);
				if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
					String orderingPhysician = rdxSpecimen.getOrderingPhysician();
					PdfPCell cellNineteen = new PdfPCell(new Phrase((orderingPhysician != null && !"".equals(orderingPhysician)) ? orderingPhysician : " ",
							font));
					formatCell(cellNineteen, "firstRow");
					nestedTwo.addCell(cellNineteen);
				}
				String specimenCondition = rdxSpecimen.getSpecimenCondition();
				PdfPCell cellTwenty = new PdfPCell(new Phrase((specimenCondition != null && !"".equals(specimenCondition)) ? specimenCondition : " ",
						font));
				formatCell(cellTwenty, "SecondRow");
				nestedTwo.addCell(cellTwenty);
				String sampleType = rdxSpecimen.getSampleType();
				PdfPCell cellTwentyOne = new PdfPCell(new Phrase((sampleType != null && !"".equals(sampleType)) ? sampleType : " ",
						font));
				formatCell(cellTwentyOne, "firstRow");
				nestedTwo.addCell(cellTwentyOne);
				String collectionDate = rdxSpecimen.getCollectionDate() != null ? rdxSpecimen.getCollectionDate().toString() : null;
				PdfPCell cellTwentyTwo = new PdfPCell(new Phrase((collectionDate != null && !"".equals(collectionDate)) ? collectionDate : " ",
						font));
				formatCell(cellTwentyTwo, "SecondRow");
				nestedTwo.addCell(cellTwentyTwo);
				String receiveDate = rdxSpecimen.getReceiveDate() != null ? rdxSpecimen.getReceiveDate().toString() : null;
				PdfPCell cellTwentyThree = new PdfPCell(new Phrase((receiveDate != null && !"".equals(receiveDate)) ? receiveDate : " ",
						font));
				formatCell(cellTwentyThree, "firstRow");
				nestedTwo.addCell(cellTwentyThree);
				String referenceInterval = rdxSpecimen.getReferenceInterval();
				PdfPCell cellTwentyFour = new PdfPCell(new Phrase((referenceInterval != null && !"".equals(referenceInterval)) ? referenceInterval : " ",
						font));
				formatCell(cellTwentyFour, "SecondRow");
				nestedTwo.addCell(cellTwentyFour);
				String gender = rdxSpecimen.getGender();
				PdfPCell cellTwentyFive = new PdfPCell(new Phrase((gender != null && !"".equals(gender)) ? gender : " ",
						font));
				formatCell(cellTwentyFive, "firstRow");
				nestedTwo.addCell(cellTwentyFive);
				// The specimen keeps no tumor site, so its value cell is left blank.
				PdfPCell cellTwentySix = new PdfPCell(new Phrase(" ",
						font));
				formatCell(cellTwentySix, "SecondRow");
				nestedTwo.addCell(cellTwentySix);
				// Numeric fields are printed with toString, or a space when null.
				Integer tumorCellularity = rdxSpecimen.getTumorCellularity();
				PdfPCell cellTwentySeven = new PdfPCell(new Phrase((tumorCellularity==null ? " " : tumorCellularity.toString()),
						font));
				formatCell(cellTwentySeven, "firstRow");
				nestedTwo.addCell(cellTwentySeven);
				Integer necrosis = rdxSpecimen.getNecrosis();
				PdfPCell cellTwentyEight = new PdfPCell(new Phrase((necrosis==null ? " " : necrosis.toString()),
						font));
				formatCell(cellTwentyEight, "SecondRow");
				nestedTwo.addCell(cellTwentyEight);
				// Follows the same tag sequence as nextRow so each value cell shares its label's
				// tag.
				String secondColumnNextRow = "firstRow";
				if(rdxSpecimen.isNotes()) {
					// The countdown adds a newline between notes but not after the last, e.g. 3
					// notes give 2 line breaks.
					int count = noteDtos.size();
					StringBuffer  sb = new StringBuffer();
					for (NoteDto noteDto : noteDtos) {
						count--;
						sb.append("Note: ");
						sb.append(noteDto.getMessage());
						if(count!=0) {
							sb.append("\n");
						}
					}
					PdfPCell dynaCell = new PdfPCell(new Phrase(sb.toString(),
							font));
					formatCell(dynaCell, "firstRow");
					nestedTwo.addCell(dynaCell);
					secondColumnNextRow="SecondRow";
				}

					// Values come from the same attribute DTO list as the labels, so each value
					// lines up with its label row.
					if (specimenAttributeDtos != null && !specimenAttributeDtos.isEmpty()) {
					boolean row = true;
					for(SpecimenAttributeDto specimenAttributeDto:specimenAttributeDtos){
						String attribute = specimenAttributeDto.getValue();
						PdfPCell dynaCell = new PdfPCell(new Phrase((attribute != null && !"".equals(attribute)) ? attribute : " ",
								font));
						if(row){
							formatCell(dynaCell, secondColumnNextRow);
						}else{
							formatCell(dynaCell, secondColumnNextRow);
						}
						nestedTwo.addCell(dynaCell);
						row = !row;
						if("firstRow".equals(secondColumnNextRow)){
							secondColumnNextRow="SecondRow";
						}else if("SecondRow".equals(secondColumnNextRow)){
							secondColumnNextRow="firstRow";
						}
					}
				}

				PdfPCell pdfPCellSecond = new PdfPCell(nestedTwo);
				pdfPCellSecond.setBorder(Rectangle.NO_BORDER);
				masterTable.addCell(pdfPCellSecond);
				Paragraph paragraph = new Paragraph();
				paragraph.setSpacingAfter(20);

				paragraph.add(masterTable);
				// A centred separator spanning 80 percent of the width follows each specimen's
				// table.
				paragraph.add(new LineSeparator(0f, 80, null, Element.ALIGN_CENTER, 0));
				document.add(paragraph);
			}
		} catch (DocumentException ex) {
			LOGGER.error(ex.getMessage(), ex);
		}catch (Exception ex) {
			LOGGER.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Removes the border, shades "firstRow" cells light grey, and sets the padding and vertical
	 * alignment from the phrase's font.
	 */
	private static void formatCell(PdfPCell cell, String rowPosition) {
		cell.setBorder(Rectangle.NO_BORDER);
		if ("firstRow".equals(rowPosition)) {
			cell.setBackgroundColor(new BaseColor(244, 244, 244));
		} else if ("secondRow".equals(rowPosition)) {
			cell.setBackgroundColor(new BaseColor(255, 255, 255));
		}
		// The cap height comes from the base font's descriptor scaled to the phrase's font size.
		Float fontSize = cell.getPhrase().getFont().getSize();
		Float capHeight = cell.getPhrase().getFont().getBaseFont().getFontDescriptor(BaseFont.CAPHEIGHT, fontSize);

		// Bottom padding is twice the gap between font size and cap height, e.g. a cap height of 6
		// at size 9 gives 2 × (9 − 6) = 6 points.
		cell.setPaddingBottom(2 * (fontSize - capHeight));
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

	}

}
