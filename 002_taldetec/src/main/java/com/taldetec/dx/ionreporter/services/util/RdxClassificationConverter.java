/*
 * Copies classification data between the RdxClassifications entity and ClassificationsDto in both
 * directions. Each static method returns null for null input and otherwise builds a new object
 * field by field. The two directions are not mirror images: conversion to the entity stamps the
 * update time, fixes the state and derives the notes flag.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.entities.RdxClassifications;

import java.util.Date;

import org.apache.log4j.Logger;

public class RdxClassificationConverter {

    private static final Logger LOGGER = Logger.getLogger(RdxClassificationConverter.class);

    private RdxClassificationConverter() {
    }

    /**
     * converts RdxClassifications to ClassificationsDto
     * 
     * @param rdxClassfication
     * @return
     */
    public static ClassificationsDto convertToClassificationDTO(RdxClassifications rdxClassfication) {
        ClassificationsDto classificationsDto = null;

        if (rdxClassfication != null) {
            classificationsDto = new ClassificationsDto();
            classificationsDto.setId(rdxClassfication.getId());
            classificationsDto.setName(rdxClassfication.getName());
            classificationsDto.setDescription(rdxClassfication.getDescription());
            classificationsDto.setCreatedOn(rdxClassfication.getCreatedOn());
            classificationsDto.setCreatedBy(rdxClassfication.getCreatedBy());
            classificationsDto.setUpdatedOn(rdxClassfication.getUpdatedOn());
            classificationsDto.setUpdatedBy(rdxClassfication.getUpdatedBy());
            // The entity's state fills the DTO's status field, and its notes flag becomes
            // hasNotes; no notes text is carried over.
            classificationsDto.setStatus(rdxClassfication.getState());
            classificationsDto.setClassificationList(rdxClassfication.getClassifications());
            classificationsDto.setHasNotes(rdxClassfication.isNotes());
            LOGGER.debug("Converted to ClassificationsDto Object:" + classificationsDto.toString());

        }
        return classificationsDto;
    }

    /**
     * converts ClassificationsDto to RdxClassifications
     * 
     * @param classificationsDto
     * @return
     */
    public static RdxClassifications convertToRdxClassifications(ClassificationsDto classificationsDto) {
        RdxClassifications rdxClassfication = null;
        if (classificationsDto != null) {
            rdxClassfication = new RdxClassifications();
            rdxClassfication.setId(classificationsDto.getId());
            rdxClassfication.setName(classificationsDto.getName());
            rdxClassfication.setDescription(classificationsDto.getDescription());
            rdxClassfication.setCreatedOn(classificationsDto.getCreatedOn());
            rdxClassfication.setCreatedBy(classificationsDto.getCreatedBy());
            // The update time is the moment of conversion, not the DTO's updatedOn.
            rdxClassfication.setUpdatedOn(new Date());
            rdxClassfication.setUpdatedBy(classificationsDto.getUpdatedBy());
            // State is always LOCKED, whatever status the DTO holds.
            rdxClassfication.setState(DxConstants.ALLOWED_STATE.LOCKED.getValue());
            rdxClassfication.setClassifications(classificationsDto.getClassificationList());

            // Notes is set true only when ValidationUtils finds the DTO's notes text neither null
            // nor empty; otherwise the entity keeps its initial value.
            if (!ValidationUtils.isNullOrEmptyString(classificationsDto.getNotes())) {
                rdxClassfication.setNotes(true);
            }

            LOGGER.debug("Converted to RdxClassifications Object:" + rdxClassfication.toString());
        }
        return rdxClassfication;
    }
}
