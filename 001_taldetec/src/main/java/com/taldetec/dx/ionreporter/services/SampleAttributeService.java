package com.taldetec.dx.ionreporter.services;

import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.services.model.AttributeTypeDto;
import com.taldetec.dx.ionreporter.services.model.VocabularyDetailsDto;
import com.taldetec.dx.ionreporter.util.RDXException;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

/**
 * Obsolete attributes stay stored; markAttributeObsolete and markAttributeActive switch their
 * state instead of deleting them.
 */
@Service("sampleAttributeService")
public interface SampleAttributeService extends com.taldetec.dx.ionreporter.services.SecureIRService
{

        /**
         * Service for getting list of all attribute_data_type objects.
         */
        public List<AttributeTypeDto> getAttributeDataTypes() throws RDXException;

        /**
         * Service for getting list of attributes from sample_attribute table, this is a paginated service.
         */
        public Page<AttributeDto> getAllAttributes(Pageable pageable) throws RDXException;

        /**
         * Service for getting list of non-obsolete attributes from sample_attribute table.
         */
        public List<AttributeDto> getAllNonObsoleteAttributes() throws RDXException;

        /**
         * Service to add new attribute.
         */
        public AttributeDto addCustomAttribute(AttributeDto toPersist)  throws RDXException;

        /**
         * Service to update attribute.
         */
        public AttributeDto updateCustomAttribute(AttributeDto toPersist)  throws RDXException;

        /**
         * Service to mark attribute as obsolete.
         */
        public  boolean markAttributeObsolete(Integer attributeId)  throws RDXException;
        /**
         * Service to mark attribute as active.
         */
        public  boolean markAttributeActive(Integer attributeId)  throws RDXException;

        /**
         * Service for getting genders list
         */
        public  List<VocabularyDetailsDto> getGenders()  throws RDXException;

        /**
         * Service for getting sample types list
         */
        public  List<VocabularyDetailsDto> getSampleTypes() throws RDXException;
				
        /**
         * Update custom attribute's is_active to new state
         */
        public AttributeDto updateState(AttributeDto attribute)  throws RDXException;

}
