/*
 * Validates a new classification set: it needs a name that is not "None" and not already stored,
 * plus a comma-separated value list with no repeated entries. validateIt delegates to
 * validateClassificationSet, which stops at the first failing rule, except that a missing name and
 * a missing list are reported together. Uniqueness is checked through RdxClassificationDAO, and
 * database exceptions count as a name conflict.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ClassificationsDto;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.RdxClassificationDAO;
import com.taldetec.dx.ngs.entities.RdxClassifications;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("classificationSetValidator")
public class ClassificationSetValidator extends RDXValidator<ClassificationsDto> {

    @Autowired
    private RdxClassificationDAO rdxClassificationDAO;

    private static final Logger LOGGER = Logger.getLogger(ClassificationSetValidator.class);

    @Override
    public Errors validateIt(ClassificationsDto obj, Errors error) {
        validateClassificationSet(obj, error);
        return error;
    }
    
    private void validateClassificationSet(ClassificationsDto obj,Errors error){
        LOGGER.info("In validation, Classifion name:" + obj.getName());
        
        //Name should not be null
        if (ValidationUtils.isNullOrEmptyString(obj.getName()) &&  ValidationUtils.isNullOrEmptyString(obj.getClassificationList())) {
            error.rejectValue("name", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_NAME_NULL.getValue(), null, null);
            error.rejectValue("classificationList", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_VALUES_NULL.getValue(), null, null);
            return;
        }
        if (ValidationUtils.isNullOrEmptyString(obj.getName())) {
            error.rejectValue("name", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_NAME_NULL.getValue(), null, null);
            return;
        }
        //Name should be unique
        RdxClassifications rdxClassificiaon = null;
        try {
            // Name None is reserved.
            if (obj.getName().trim().equalsIgnoreCase("None")) {
                 LOGGER.error("ERROR : Classification name None is reserved. Please use different name.");
                error.rejectValue("classificationList", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_NAME_NONE.getValue(), null, null);
                return;
            }
            // The lookup uses the name as given, untrimmed.
            rdxClassificiaon = rdxClassificationDAO.getByName(obj.getName());
            if (rdxClassificiaon != null) {
                // A stored set with this name becomes a GRDatabaseException, so it shares the
                // catch below with DAO failures; both report CLASSIFICATION_SET_NAME_UNIQUE.
                throw new GRDatabaseException("Unique classificiaon name not found, classicaion is already exist:");
            }
        } catch (GRDatabaseException | GREntityNotFoundException e) {
            LOGGER.error("ERROR :", e);
            error.rejectValue("classificationList", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_NAME_UNIQUE.getValue(), null, null);
            return;
        }

        //Classification list can not be null or empty
        if (ValidationUtils.isNullOrEmptyString(obj.getClassificationList())) {
            error.rejectValue("classificationList", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_VALUES_NULL.getValue(), null, null);
            return;
        }
        //duplicate value not allowed
        String classification = obj.getClassificationList();
        // Entries that isNullOrEmptyString treats as empty are skipped, and the rest are trimmed
        // before comparison, so "a, a" counts as a duplicate while "A,a" does not, since HashSet
        // compares case-sensitively.
        String[] classifications = classification.split(",");
        Set<String> classificationSet = new HashSet<>();
        for (String c : classifications) {
            if (!ValidationUtils.isNullOrEmptyString(c)) {
                if (!classificationSet.add(c.trim())) {
                    error.rejectValue("classificationList", DxEConstant.ClassificationSetException.CLASSIFICATION_SET_DUPLICATE_VALUES.getValue(), null, null);
                    // Only the first duplicate is reported.
                    break;
                }
            }
        }

    }

}
