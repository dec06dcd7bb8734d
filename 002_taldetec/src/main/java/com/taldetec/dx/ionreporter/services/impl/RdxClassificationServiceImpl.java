/*
 * Spring service for classification sets: it lists them page by page, fetches one by id, creates
 * one, marks one obsolete, and reads or adds their notes. Entities from RdxClassificationDAO are
 * turned into ClassificationsDto objects, and back, through RdxClassificationConverter. Notes go
 * through NotesService, keyed by the entity id and the RdxClassifications class. Database and
 * not-found exceptions from the DAOs are rethrown as RDXException with an error code. Obsoleting
 * also asks AssayDAO whether non-obsolete assays still use the set.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.ir.services.NotesService;
import com.taldetec.dx.ionreporter.ir.services.RdxClassificationService;
import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.ir.services.model.NoteDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.RdxClassificationConverter;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.services.validators.ClassificationSetValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AssayDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxClassificationDAO;
import com.taldetec.dx.ngs.entities.RdxAssay;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * Class:-RdxClassificationServiceImpl
 * 
 * Implementation of the RdxClassificationService interface
 *
 */
@Service
public class RdxClassificationServiceImpl implements RdxClassificationService  {

    /**
     *  get logging object.
     */
    private static final Logger LOGGER =  Logger.getLogger(RdxClassificationServiceImpl.class.getName());
    
    @Autowired
    private RdxClassificationDAO rdxClassificationDAO;
    
    @Autowired
    private ClassificationSetValidator classificationSetValidator;
    
    @Autowired
    private UtilService utilService;
    
    @Autowired
    private NotesService notesService;
    
    /**
     * Used only to find non-obsolete assays that reference a classification set before that set is
     * marked obsolete.
     */
    @Autowired
    private AssayDAO assayDAO;
    
    public RdxClassificationServiceImpl(){
        super();
    }

    /**
     * Turns the Pageable into a row offset, a page size, a column name and a direction, then wraps
     * one page of converted rows and the total row count in a PageImpl.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public Iterable<ClassificationsDto> getClassifications(Pageable pageable) {
		Page<ClassificationsDto> pageImpl  = null;
		List<ClassificationsDto> classificationsDtoList = null;
		try {
			// The page number is zero-based and is turned into a row offset; for example, page 2
			// with size 20 gives firstResult 40.
			int firstResult = pageable.getPageNumber()*pageable.getPageSize();
			int pageSize = pageable.getPageSize();
			String orderProperty = Util.getOrderProperty(pageable);
			String orderDirection = Util.getOrderDirection(pageable);
			// A missing or empty direction falls back to ascending.
			String orderDir = ValidationUtils.isNullOrEmptyString(orderDirection)? DxConstants.SortingOrder.ASC.getValue() : orderDirection;
			String orderProp = null;
			
			// The caller's sort key is matched against each CLASSIFICATION_SORT input and swapped
			// for that entry's column name, so only these column names reach the DAO.
			if(DxConstants.CLASSIFICATION_SORT.NAME.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.NAME.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.CREATED_ON.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.CREATED_ON.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.CREATED_BY.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.CREATED_BY.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.UPDATED_ON.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.UPDATED_ON.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.UPDATED_BY.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.UPDATED_BY.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.STATUS.getInput().equals(orderProperty)){
				orderProp = DxConstants.CLASSIFICATION_SORT.STATUS.getColumnName();
			}else if(DxConstants.CLASSIFICATION_SORT.DESCRIPTION.getInput().equals(orderProperty)){
                orderProp = DxConstants.CLASSIFICATION_SORT.DESCRIPTION.getColumnName();
            }else if(DxConstants.CLASSIFICATION_SORT.CLASSIFICATION_LIST.getInput().equals(orderProperty)){
                orderProp = DxConstants.CLASSIFICATION_SORT.CLASSIFICATION_LIST.getColumnName();
            }else{
				// A null or unknown sort key sorts by the name column.
				orderProp = DxConstants.CLASSIFICATION_SORT.NAME.getColumnName();
			}
			LOGGER.debug("Getting all Classifications:");
			List<RdxClassifications> rdxClassficationList = rdxClassificationDAO.getRdxClassifications(firstResult, pageSize, orderProp, orderDir);
			classificationsDtoList = prepareClassifications(rdxClassficationList);
			// The count covers every stored classification, not just this page, so the PageImpl
			// can report the total number of pages.
			Long count = rdxClassificationDAO.getCount();
			LOGGER.debug("Count of available classifications:" + count);
			pageImpl = new PageImpl(classificationsDtoList, pageable, count);
		} catch (GRDatabaseException | GREntityNotFoundException e) {
         LOGGER.error("GRDatabaseException: Error while getting all classification list", e);
         throw new RDXException(DxEConstant.ClassificationSetException.CLASSIFICATION_SET_LOAD_ERROR.getValue(), e);
		}
		return pageImpl;
	}

	/**
	 * Converts each entity in list order into a DTO; the list must not be null.
	 */
	private List<ClassificationsDto> prepareClassifications(List<RdxClassifications> rdxClassficationList) {
		List<ClassificationsDto> classificationsDtoList = new ArrayList<>();
		for (RdxClassifications rdxClassfication : rdxClassficationList) {
			classificationsDtoList.add(RdxClassificationConverter.convertToClassificationDTO(rdxClassfication));
		}
		return classificationsDtoList;
	}
	
	/**
	 * Appends a "None" entry with id -1 that exists only in the returned list and is never saved.
	 */
	private void addDefaultClassification(List<ClassificationsDto> classificationsDtoList) {
		ClassificationsDto classiDto = new ClassificationsDto();
		classiDto.setName("None");
		classiDto.setId(-1);
		classificationsDtoList.add(classiDto);
	}

    /**
     * Database errors map to the load-error code and not-found errors map to the generic code.
     */
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
	public ClassificationsDto getClassificationById(Integer id) {
        ClassificationsDto classificationsDto = null;
	    try {
            RdxClassifications rdxClassfication = rdxClassificationDAO.getRdxClassificationById(id);
             classificationsDto = RdxClassificationConverter.convertToClassificationDTO(rdxClassfication);
           
        } catch (final GRDatabaseException e) {
            LOGGER.error("GRDatabaseException ", e);
            throw new RDXException(DxEConstant.ClassificationSetException.CLASSIFICATION_SET_LOAD_ERROR.getValue(), e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Exception Error while mapping rdx classification with custom attributes", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
        return classificationsDto;
	}
	
	 /**
	  * Sets the state to OBSOLETE instead of deleting the row, and returns the id it was given.
	  */
	 @Transactional(readOnly=false)
	    public Integer makeObesolute(Integer classificationId) {
	        try {
	            LOGGER.debug("Classification Id:" + classificationId);
	            RdxClassifications rdxClassfication = rdxClassificationDAO.getRdxClassificationById(classificationId);
	            // The set is refused if it is missing, has no name, or is still used by a
	            // non-obsolete assay; the assay check runs only when the first two tests pass,
	            // because of short-circuit evaluation.
	            if(rdxClassfication == null || rdxClassfication.getName() == null || !isValidToMarkObesolute(classificationId)){
	                LOGGER.error("Exception: Classification set is used in assay");
	                String args[] = new String[1];
	                // The set's name, or null when no entity was found, is passed as the message
	                // argument.
	                args[0] = rdxClassfication != null ? rdxClassfication.getName() : null;
	                // This RDXException is not one of the caught types, so it reaches the caller
	                // unchanged rather than being rewrapped below.
	                throw new RDXException(DxEConstant.AssayException.CAN_NOT_OBSOLETE_REFERENCE.getValue(), new Exception(), args);
	            }
	            rdxClassfication.setState(DxConstants.ALLOWED_STATE.OBSOLETE.getValue());
	            rdxClassificationDAO.saveOrUpdate(rdxClassfication);  
	            LOGGER.debug("Successfully  marked the classification as obesolute:" );
	        } catch (GRDatabaseException | GREntityNotFoundException e) {
	            LOGGER.error("GRDatabaseException: Error while marking the classification as obesolute. ", e);
	            throw new RDXException(DxEConstant.GenericCodeExcpetion.ASSAY_ADD_DATABASE_EXCEPTION.getValue(), e);
	        }
	        return classificationId;
	    }
	    
	    /**
	     * Returns false when at least one non-obsolete assay uses the set; a null or empty result
	     * counts as unused.
	     */
	    private boolean isValidToMarkObesolute(Integer classificationId) {
	        List<RdxAssay> list = assayDAO.getNonObsoleteAssayListByClassificationSet(classificationId);
	        if(list != null && !list.isEmpty()) {
	            return false;
	        }
	        return true;
	}

    /**
     * Validates, stamps audit fields, normalizes the comma-separated classification list, saves
     * the entity and then saves any notes against it.
     */
    @Transactional(readOnly = false , propagation = Propagation.REQUIRED)
	public ClassificationsDto createClassification(ClassificationsDto classificationsDto) throws RDXException {
		LOGGER.info("Create Classification Request :" + classificationsDto.toString());
		// Validation runs outside the try block, so its exceptions reach the caller without being
		// wrapped in the generic code.
		classificationSetValidator.validate(classificationsDto);
		try {

    		if (classificationsDto != null) {

    			String userName = utilService.getUserName();
    			// A blank user name leaves createdBy and updatedBy as the caller set them.
    			if(StringUtils.isNotBlank(userName)){
    				classificationsDto.setCreatedBy(userName);
    				classificationsDto.setUpdatedBy(userName);
    			}
    			
    			classificationsDto.setUpdatedOn(new Date());
    			// Rebuilds the list so the UNCLASSIFIED value always comes first, the remaining
    			// entries are trimmed, duplicates keep only their first position, and the result
    			// is joined with ", "; for example, "High,Low,High" becomes the UNCLASSIFIED
    			// value, then "High", then "Low".
    			if (classificationsDto.getClassificationList() != null && classificationsDto.getClassificationList().length() > 0) {
    				String classificationList = classificationsDto.getClassificationList();
    				Set<String> classificationSet = new LinkedHashSet<String>();
    				classificationSet.add(DxConstants.CLASSIFICATION.UNCLASSIFIED.getValue());
    				String[] classificationArr = classificationList.split(",");
    				for (String classification : classificationArr) {
    					// Any entry equal to UNCLASSIFIED, ignoring case, is dropped here because
    					// that value was already added first.
    					if (!(DxConstants.CLASSIFICATION.UNCLASSIFIED.getValue().equalsIgnoreCase(classification))) {
    						classificationSet.add(classification.trim());
    					}
    				}
    				String classifications = StringUtils.join(classificationSet, ", ");
    				classificationsDto.setClassificationList(classifications);
    			}
    			RdxClassifications rdxClassifications = RdxClassificationConverter
    					.convertToRdxClassifications(classificationsDto);
    			
    			
    			
    			if (rdxClassifications != null) {
    				// The creation date is set only on the entity, so the returned DTO does not
    				// carry it.
    				rdxClassifications.setCreatedOn(new Date());
    				rdxClassificationDAO.saveOrUpdate(rdxClassifications);
    				// Notes are saved only after the entity is saved, and they are keyed by its
    				// id.
    				if(classificationsDto.getNotes() != null && !classificationsDto.getNotes().isEmpty()){
            			notesService.saveNotes(rdxClassifications.getId(), classificationsDto.getNotes(), RdxClassifications.class);
            		}
    			}
    			LOGGER.debug("Successfully created the classification");
			}
		} catch (Exception e) {
			LOGGER.error("Error while creating new classification", e);
			throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
		}
		// Returns the caller's own DTO object with its audit fields and normalized list filled in;
		// it is not reloaded from the database.
		return classificationsDto;
	}
	/* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.ir.services.RdxClassificationService#getClassificationByStatus(java.lang.String)
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<ClassificationsDto> getClassificationByStatus(String status) {
        // Returns null, not an empty list, when no classification has the status; otherwise the
        // converted list ends with the "None" entry.
        LOGGER.info("Get Classification List By Status :" + status);
        List<ClassificationsDto> classificationsDtoList = null;
        try{
            List<RdxClassifications> rdxClassficationList = rdxClassificationDAO.getByStatus(status);
            if(rdxClassficationList != null &&  rdxClassficationList.size() > 0){
                classificationsDtoList =  prepareClassifications(rdxClassficationList);
                addDefaultClassification(classificationsDtoList);
            }
        }catch (GRDatabaseException | GREntityNotFoundException e) {
            LOGGER.error("GRDatabaseException: Error while getting Locked Classification List", e);
            throw new RDXException(DxEConstant.ClassificationSetException.CLASSIFICATION_SET_LOAD_ERROR.getValue(), e);
        }
        
        return classificationsDtoList;
    }

    /**
     * Reads the notes stored for this id under the RdxClassifications entity type.
     */
    public List<NoteDto> getNotes(Integer id) {
        return notesService.getNotes(id, RdxClassifications.class);
    }

    /**
     * Stores the note message against the entity id from the DTO, and returns true whenever
     * saveNotes completes without throwing.
     */
    @Transactional(readOnly = false)
    public boolean addNotes(NoteDto noteDto) {
        Integer entityId = noteDto.getEntityId();
        String notes = noteDto.getMessage();
        notesService.saveNotes(entityId, notes, RdxClassifications.class);
        return true;
    }
}
