/*
 * Service that lists, adds, updates and changes the state of sample attributes, and reads the
 * attribute data types and the gender and sample-type vocabularies. Each public method delegates
 * to AttributeDAO or VocabularyDAO and converts between Rdx entities and DTOs with
 * ObjectConversionUtil. Each method runs in a Spring transaction, and most also pass through user
 * authorization. Writes are also marked for a change reason. Failures are logged and rethrown as
 * RDXException carrying a code from DxEConstant.GenericCodeExcpetion, so callers see one exception
 * type.
 */
package com.taldetec.dx.ionreporter.services.impl;

import com.taldetec.dx.ionreporter.services.SampleAttributeService;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.aop.ChangeReason;
import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.model.AttributeTypeDto;
import com.taldetec.dx.ionreporter.services.model.VocabularyDetailsDto;
import com.taldetec.dx.ionreporter.services.util.ObjectConversionUtil;
import com.taldetec.dx.ionreporter.services.validators.SampleAttributeValidator;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.AttributeDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.VocabularyDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributedatatypes;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;
import com.taldetec.dx.ngs.entities.RdxVocabulary;
import com.taldetec.ionreporter.services.aop.AuthorizeUser;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered under the bean name "sampleAttributeService"; the four collaborators below are
 * injected by Spring field injection.
 */
@Service("sampleAttributeService")
public class SampleAttributeServiceImpl implements SampleAttributeService {

    private static final Logger LOGGER = Logger.getLogger(SampleAttributeServiceImpl.class);

    /**
     * Used for every attribute query and write, and also handed to ObjectConversionUtil during
     * entity and DTO conversion.
     */
    @Autowired
    private AttributeDAO attributeDAO;

    @Autowired
    private SampleAttributeValidator sampleAttributeValidator;

    /**
     * Supplies the current user name that addCustomAttribute stores as the creator.
     */
    @Autowired
    UtilService utilService;

    @Autowired
    private VocabularyDAO vocabularyDAO;

    /* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.services.SampleAttributeService#getAttributeDataTypes()
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public List<AttributeTypeDto> getAttributeDataTypes() throws RDXException {
        LOGGER.debug("Start getAttributeDataTypes method execution in service");
        List<AttributeTypeDto> attrTypeList = new ArrayList<AttributeTypeDto>();
        try {
            // Passes an empty filter map, so no restriction is given to the DAO for the data-type
            // lookup.
            List<RdxSpecimenAttributedatatypes> entityList = attributeDAO.getList(RdxSpecimenAttributedatatypes.class,
                    new HashMap<String, Object>());

            if (entityList != null) {
                for (RdxSpecimenAttributedatatypes entity : entityList) {
                    AttributeTypeDto attrTypeDto = ObjectConversionUtil.convertToAttributeTypeEntityDto(entity);
                    // Each entity is converted before the check, and any type whose converted data
                    // type is exactly "Date" is left out of the returned list.
                    if (!"Date".equals(attrTypeDto.getDataType())) {
                        attrTypeList.add(attrTypeDto);
                    }
                }
            }
        } catch (HibernateException e) {
            LOGGER.error("Error occurred while getting AttributeDataTypes.", e);
            // Hibernate failures get the data-type-specific code; any other exception falls to the
            // generic code in the next catch.
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_TYPE_GET_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Error occurred while getting AttributeDataTypes.", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
        LOGGER.debug("End of getAttributeDataTypes method execution in service");
        return attrTypeList;
    }

    /* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.services.SampleAttributeService#getAllAttributes()
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public Page<AttributeDto> getAllAttributes(Pageable pageable) throws RDXException {
        LOGGER.debug("Start getAllAttributes method execution in service");
        List<AttributeDto> attrList = new ArrayList<AttributeDto>();
        Long count = null;
        try {

            // Spring page numbers are zero-based, so the row offset is page times size; for
            // example, page 2 with size 20 starts at row 40.
            int firstResult = pageable.getPageNumber() * pageable.getPageSize();
            int pageSize = pageable.getPageSize();
            // Only the first Sort.Order of the request is used; any further orders are ignored.
            String orderProperty = getOrderProperty(pageable);
            String orderDirection = getOrderDirection(pageable);
            // Translates sort names used by the caller into the property or column names the DAO
            // query expects; other names are passed through unchanged.
            if("dataType".equals(orderProperty)){
                orderProperty = "rdxSpecimenAttributedatatypes.datatype";
            }else if("obsoleteDate".equals(orderProperty)){
                orderProperty="is_obsolete";
            }else if("isCustom".equals(orderProperty)){
                // direction is inverted for the custom flag column
                if("DESC".equals(orderDirection)){
                    // For example, a request sorted isCustom ASC reaches the DAO as DESC, and DESC
                    // or any other direction becomes DESC or ASC as shown.
                    orderDirection = "ASC";
                }else{
                    orderDirection="DESC";
                }
            }
            List<RdxSpecimenAttributes> sortedAttributeList = attributeDAO.getSampleAttributeList(firstResult,pageSize,orderProperty,orderDirection);
            // The total row count is taken separately from the page query, so the Page reports the
            // size of the whole table, not just this slice.
            count = attributeDAO.getRowCountForRdxSampleAttributes();
            if (null != sortedAttributeList) {
                for (RdxSpecimenAttributes rdxSampleattributes : sortedAttributeList) {
                    AttributeDto attrDto = ObjectConversionUtil.convertAttributeEntityToDto(rdxSampleattributes, attributeDAO);
                    attrList.add(attrDto);
                }
            }
            // PageImpl combines the converted slice, the original request and the total count,
            // from which callers get total pages and elements.
            Page<AttributeDto> pageImpl = new PageImpl<AttributeDto>(attrList,pageable, count);
            LOGGER.debug("End of getAllAttributes method execution in service");
            return pageImpl;
        } catch (HibernateException e) {
            LOGGER.error("Error occurred while getAllAttributes.", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_GET_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Error occurred while getAllAttributes.", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    /**
     * Returns the property of the first sort order, or null when the Pageable has no Sort object.
     */
    private String getOrderProperty(Pageable pageable) {
        if (pageable.getSort() != null) {
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            Sort.Order order = iterator.next();
            return order.getProperty();
        }
        return null;

    }

    /**
     * Returns the direction of the first sort order as the enum name, "ASC" or "DESC", or null
     * when the Pageable has no Sort object.
     */
    private String getOrderDirection(Pageable pageable) {
        if (pageable.getSort() != null) {
            Iterator<Sort.Order> iterator = pageable.getSort().iterator();
            Sort.Order order = iterator.next();
            return order.getDirection().name();
        }
        return null;

    }
    /* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.services.SampleAttributeService#getAllNonObsoleteAttributes()
     */
    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public List<AttributeDto> getAllNonObsoleteAttributes() throws RDXException {
        LOGGER.debug("Start getAllAttributes method execution in service");
        List<AttributeDto> attrList = new ArrayList<AttributeDto>();
        try {
            // Loads every attribute row and filters in memory rather than in the query.
            List<RdxSpecimenAttributes> entityList = attributeDAO.getList(RdxSpecimenAttributes.class,
                    new HashMap<String, Object>());
            if (entityList != null) {
                for (RdxSpecimenAttributes entity : entityList) {
                    // An attribute is kept only when its state is set and is not OBSOLETE,
                    // compared without regard to case; rows with a null state are skipped as well.
                    if (null != entity.getState() && !entity.getState().equalsIgnoreCase(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue())) {
                        AttributeDto attrDto = ObjectConversionUtil.convertAttributeEntityToDto(entity, attributeDAO);
                        attrList.add(attrDto);
                    }
                }
            }
        } catch (HibernateException e) {
            LOGGER.error("Error occurred while getAllNonObsoleteAttributes.", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_GET_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Error occurred while getAllNonObsoleteAttributes.", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
        LOGGER.debug("End of getAllNonObsoleteAttributes method execution in service");
        return attrList;
    }

    /* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.services.SampleAttributeService#addCustomAttribute()
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    @ChangeReason
    public AttributeDto addCustomAttribute(AttributeDto attribute) throws RDXException {
        // The validator runs outside the try block, so anything it throws reaches the caller
        // directly instead of being wrapped.
        sampleAttributeValidator.validate(attribute);
        LOGGER.debug("Start addCustomAttribute method execution in service");
        Validate.notNull(attribute, "attribute is null");
        try {
            RdxSpecimenAttributes attrEntity = ObjectConversionUtil.convertAttributeDtoToEntity(attribute, attributeDAO);
            // The new row is always flagged custom and stamped with the current user and time,
            // whatever the DTO carries for these fields.
            attrEntity.setIsCustom(true);
            attrEntity.setCreatedBy(utilService.getUserName());
            attrEntity.setCreatedOn(new Date());
            attributeDAO.addOrUpdateCustomAttribute(attrEntity);
        } catch (RDXException e) {
            LOGGER.error("Error occurred while adding custome attribute", e);
            // An RDXException whose wrapped exception has a ConstraintViolationException as its
            // cause is reported as a duplicate, with the attribute name as the message argument.
            if (e.getException().getCause() instanceof ConstraintViolationException) {
                throw new RDXException(DxEConstant.GenericCodeExcpetion.CUSTOME_ATTR_ADD_DUPLICATE_VALUE_EXCEPTION.getValue(), e, new String[]{attribute.getAttributeName()});
            } else {
                throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_ADD_DATABASE_EXCEPTION.getValue(), e);
            }
        } catch (Exception e) {
            LOGGER.error("Exception Error while adding custome attribute ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
        LOGGER.debug("End of addCustomAttribute method execution in service");
        // Returns the DTO that was passed in, not a copy rebuilt from the saved entity.
        return attribute;
    }

    /* (non-Javadoc)
     * @see com.taldetec.dx.ionreporter.services.SampleAttributeService#updateCustomAttribute()
     */
    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    @ChangeReason
    public AttributeDto updateCustomAttribute(AttributeDto attribute) throws RDXException {
        sampleAttributeValidator.validate(attribute);
        LOGGER.debug("Start updateCustomAttribute method execution in service");
        Validate.notNull(attribute, "attribute is null");
        try {
            RdxSpecimenAttributes attrEntity = ObjectConversionUtil.convertAttributeDtoToEntity(attribute, attributeDAO);
            RdxSpecimenAttributes rdxSampleattributes = attributeDAO
                    .getEntityByName(RdxSpecimenAttributes.class, attrEntity.getAttributeName(), "attributeName");
            if (null != rdxSampleattributes) {
                attributeDAO.addOrUpdateCustomAttribute(attrEntity);
            }
        } catch (RDXException e) {
            LOGGER.error("Error occurred while updating custome attribute", e);
            // A constraint violation wrapped in an RDXException maps to the add-duplicate code
            // here, as in addCustomAttribute.
            if (e.getException().getCause() instanceof ConstraintViolationException) {
                throw new RDXException(DxEConstant.GenericCodeExcpetion.CUSTOME_ATTR_ADD_DUPLICATE_VALUE_EXCEPTION.getValue(), e, new String[]{attribute.getAttributeName()});
            } else {
                throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_ADD_DATABASE_EXCEPTION.getValue(), e);
            }
        } catch (Exception e) {
            // A ConstraintViolationException caught directly maps instead to the update-duplicate
            // code, with the attribute name as argument.
            if (e instanceof ConstraintViolationException) {
                LOGGER.error("Error occurred while updating custome attribute", e);
                throw new RDXException(DxEConstant.GenericCodeExcpetion.CUSTOME_ATTR_UPDATE_DUPLICATE_VALUE_EXCEPTION.getValue(), e, new String[]{attribute.getAttributeName()});
            } else {
                LOGGER.error("Exception Error while updating custome attribute ", e);
                throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
            }
        }
        LOGGER.debug("End of updateCustomAttribute method execution in service");
        return attribute;
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    @ChangeReason
    public AttributeDto updateState(AttributeDto attributeDto) throws RDXException {
        // The id is parsed before the try block, so a non-numeric id surfaces as
        // NumberFormatException rather than RDXException.
        Integer attributeId = Integer.parseInt(attributeDto.getId());
        try {
            RdxSpecimenAttributes attribute = attributeDAO.getAttributeById(attributeId);
            // Toggles the stored state from the DTO's current state: OBSOLETE becomes REACTIVATE
            // with the obsolete date cleared, and any other state becomes OBSOLETE dated now.
            if (attributeDto.getState().equalsIgnoreCase(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue())) {
                attribute.setIsObsolete(null);
                attribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.REACTIVATE.getValue());
            } else {
                attribute.setIsObsolete(new Date());
                attribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue());
            }
            attributeDAO.saveOrUpdate(attribute);
            // The returned DTO is the input object and still holds its old state.
            return attributeDto;
        } catch (RDXException e) {
            LOGGER.error("Error occurred while updating custome attribute", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Exception Error while updating custome attribute ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public boolean markAttributeActive(Integer attributeId) throws RDXException {
        try {
            // Unlike updateState, only the state is changed here; any obsolete date already stored
            // is left in place.
            RdxSpecimenAttributes attribute = attributeDAO.getAttributeById(attributeId);
            attribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.REACTIVATE.getValue());
            attributeDAO.saveOrUpdate(attribute);
            return true;
        } catch (RDXException e) {
            LOGGER.error("Error occurred while updating custome attribute", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Exception Error while updating custome attribute ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @Override
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    @AuthorizeUser
    public boolean markAttributeObsolete(Integer attributeId) throws RDXException {
        try {
            RdxSpecimenAttributes attribute = attributeDAO.getAttributeById(attributeId);
            attribute.setState(DxConstants.SAMPLE_ATTRIBUTE_ALLOWED_STATE.OBSOLETE.getValue());
            // The obsolete date records the moment the attribute was marked, using the server
            // clock.
            attribute.setIsObsolete(new Date());
            attributeDAO.saveOrUpdate(attribute);
            return true;
        } catch (RDXException e) {
            LOGGER.error("Error occurred while updating custome attribute", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.MANAGE_ATTRIBUTE_UPDATE_DATABASE_EXCEPTION.getValue(), e);
        } catch (Exception e) {
            LOGGER.error("Exception Error while updating custome attribute ", e);
            throw new RDXException(DxEConstant.GenericCodeExcpetion.GENERIC_EXCEPTION.getValue(), e);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<VocabularyDetailsDto> getGenders() throws RDXException {
        List<VocabularyDetailsDto> vocabularyDetailsDtoList = new ArrayList<VocabularyDetailsDto>();
        try {
            // Looks up the controlled vocabulary stored under the exact name "Gender" and returns
            // its converted entries.
            RdxVocabulary controlledVocabulary = vocabularyDAO.getControlledVocabularyByName("Gender");
            vocabularyDetailsDtoList.addAll(ObjectConversionUtil.convertVocabularyDetailsEntityToDto(controlledVocabulary));
            return vocabularyDetailsDtoList;
        } catch (GRDatabaseException e) {
            LOGGER.error("Exception Error while getting gender ", e);
            // Both DAO failures are rethrown with a null code, so callers get no specific error
            // code for them.
            throw new RDXException(null, e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Exception Error while getting gender ", e);
            throw new RDXException(null, e);
        }
    }

    @Override
    @Transactional(readOnly = true, propagation = Propagation.REQUIRED)
    public List<VocabularyDetailsDto> getSampleTypes() throws RDXException {
        List<VocabularyDetailsDto> vocabularyDetailsDtoList = new ArrayList<VocabularyDetailsDto>();
        try {
            // Same pattern as getGenders, using the vocabulary named "Sample Type".
            RdxVocabulary controlledVocabulary = vocabularyDAO.getControlledVocabularyByName("Sample Type");
            vocabularyDetailsDtoList.addAll(ObjectConversionUtil.convertVocabularyDetailsEntityToDto(controlledVocabulary));
            return vocabularyDetailsDtoList;
        } catch (GRDatabaseException e) {
            LOGGER.error("Exception Error while getting gender ", e);
            throw new RDXException(null, e);
        } catch (GREntityNotFoundException e) {
            LOGGER.error("Exception Error while getting gender ", e);
            throw new RDXException(null, e);
        }
    }

}
