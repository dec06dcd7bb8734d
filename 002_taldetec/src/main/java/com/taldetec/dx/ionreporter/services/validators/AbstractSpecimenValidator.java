package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AbstractSpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenAttributeDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ionreporter.services.util.DateFormater;
import com.taldetec.dx.ionreporter.services.util.ValidationUtils;
import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributedatatypes;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 *This abstract class contains validations that are common to add sample and edit sample
 */
public abstract class AbstractSpecimenValidator extends RDXValidator<AbstractSpecimenDto>{
	private static final Logger LOGGER = Logger.getLogger(AbstractSpecimenValidator.class);
	@Autowired
	private UtilService utilService;
	
	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;

	@Override
	/**
	*@param specimenDto:Specimen
	*@param error:List of Validation Errors
	*/
	public Errors validateIt(AbstractSpecimenDto specimenDto, Errors error) {
		    //Validates for Specimen Id
		    validateSpecimenId(specimenDto, error);
		    // Server mode is read once and passed to every mode-dependent check so they all see
		    // the same value.
		    String serverMode = utilService.getServerMode();
		    //Checks for the space
		    validateForSpace(specimenDto, error, serverMode);
		    //Validates orderPhysician
		    validateOrderingPhysician(specimenDto, error, serverMode);
	        //Validates Patient Id
		    validatePatientId(specimenDto, error, serverMode);
	        //Validates tumor cellularity and necrosis
		    validateIntegerType(specimenDto, error);
	        //Validates date of birth and collection date 
		    validateCollectionDateAndBirthDate(specimenDto, error, serverMode);
		    //Validates gender
		    ValidateForGender(specimenDto, error);
	        //Validates Custom Attributes
		    validateCustomAttributes(specimenDto, error);
	        //validates specimen
		    validateSpecimen(specimenDto, error);
		// Every check runs even after earlier failures, so one call collects all errors; the
		// Errors object passed in is the one returned.
		return error;
	}
	
	protected void validateForSpace(AbstractSpecimenDto specimenDto,Errors error, String serverMode) {
		//Check Ordering Physician is only spaces
	    if(DxConstants.APPLICATION_MODE_TYPE.DX.getValue().equalsIgnoreCase(serverMode)) {
		String orderingPhysician = specimenDto.getOrderingPhysician();
	    // A blank field passes, but a field made only of spaces is rejected; a null field is left
	    // to validateOrderingPhysician.
	    if(orderingPhysician != null && orderingPhysician.length() > 0 && (orderingPhysician.trim().isEmpty())){
	       final Object[] errorObject  = {DxConstants.IMPORT_HEADERS.ORDERING_PHYSICIAN.getValue()};
	       // Space-only errors are all filed under specimenId, with the header name passed as the
	       // message argument.
	       error.rejectValue("specimenId", 
	           DxEConstant.SpecimenException.ORDERING_PHYSICIAN_REQUIRED.getValue(),errorObject,null);
	     }
	    }
	    //Check Collection Date is only spaces
        String collectionDate = specimenDto.getCollectionDate();
        // Collection date, condition and sample type are checked in every mode; a null collection
        // date is skipped, but condition and sample type must be non-null here, or length() throws.
        if(collectionDate != null && collectionDate.length() > 0 && (collectionDate.trim().isEmpty())){
           error.rejectValue("specimenId", 
               DxEConstant.SpecimenException.COLLECTION_DATE_ONLY_DATE_NOT_ALLOWED.getValue());
        }
        //Check Sample Condition field is only spaces
        String specimenCondition = specimenDto.getSpecimenCondition();
	    if(specimenCondition.length() > 0 && (specimenCondition.trim().isEmpty())){
           final Object[] errorObject  = {DxConstants.IMPORT_HEADERS.SAMPLE_CONDITION.getValue()};
	       error.rejectValue("specimenId", 
	           DxEConstant.SpecimenException.SAMPLE_CONDITION_REQUIRED.getValue(),errorObject,null);
	    }
	    //Check Specimen Type field is only spaces
        String sampleType = specimenDto.getSampleType();
	    if(sampleType.length() > 0 && (sampleType.trim().isEmpty())){
	       final Object[] errorObject  = {DxConstants.IMPORT_HEADERS.SAMPLE_TYPE.getValue()};
            error.rejectValue("specimenId", 
                DxEConstant.SpecimenException.SAMPLE_TYPE_ONLY_SPACE_NOT_ALLOWED.getValue(),errorObject,null);
	    }
	}
	/**
     * Validates for Specimen Id
     * @param specimenDto
     * @param error
     */
    private void validateSpecimenId(AbstractSpecimenDto specimenDto,Errors error){
        String specimenId = specimenDto.getSpecimenId();
        // An id of only spaces gets the required error; any other value, even an empty one, goes
        // to the format check instead.
        if(specimenId.length() > 0 && (specimenId.trim().isEmpty())){
            error.rejectValue("specimenId", DxEConstant.SpecimenException.SAMPLEID_REQUIRED.getValue());
        }else if (!ValidationUtils.isValidSpecimenId(specimenId)) {
            error.rejectValue("specimenId", DxEConstant.SpecimenException.INVALID_SAMPLEID.getValue());
        }
    }
	/**
     *Validates Ordering Physician. If serverMode is not RUO
     * then it is mandatory. So it check if present and does not exceed 50 characters
     * @param specimenDto is instance of pecimen object.
     * @param error is instance of Errors class which
     *   is used to render the error in UI.
     * @param serverMode
     */
    protected void validateOrderingPhysician(AbstractSpecimenDto specimenDto,Errors error, String serverMode) {
        // Every mode other than RUO, including a null mode, makes ordering physician mandatory
        // with a 50 character limit.
        if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
            if (specimenDto.getOrderingPhysician() == null || specimenDto.getOrderingPhysician().isEmpty()) {
                error.rejectValue("orderingPhysician", DxEConstant.SpecimenException.ORDERING_PHYSICIAN_REQUIRED.getValue());
            } else if(specimenDto.getOrderingPhysician().length() > 50) {
                error.rejectValue("orderingPhysician", DxEConstant.SpecimenException.ORDERING_PHYSICIAN_MAX_SIZE.getValue());
            }
        }
    }

    /**
     * Validates Patient ID for MAX LIMIT
     * of only 50 characters. 
     * @param specimenDto is instance of Specimen object.
     * @param error is instance of Errors class which
     *   is used to render the error in UI.
     * @param serverMode is instance of serverMode
     */
    protected void validatePatientId(AbstractSpecimenDto specimenDto,Errors error, String serverMode) {
        if(!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
            String patientId = specimenDto.getPatientId();
            // An empty id gets the error on patientId, but a space-only id gets the same code on
            // specimenId with an extra argument.
            if (patientId == null || patientId.length() == 0) {
                error.rejectValue("patientId", DxEConstant.SpecimenException.PATIANT_ID_REQUIRED.getValue());
            }else if (patientId.length() > 0 && (patientId.trim().isEmpty())){
               final Object[] errorObject  = {DxConstants.IMPORT_HEADERS.PATIENT_ID.getValue()};
               error.rejectValue("specimenId", 
                   DxEConstant.SpecimenException.PATIANT_ID_REQUIRED.getValue(),errorObject,null);
            }
            else if (patientId.length() > 50) {
                error.rejectValue("patientId", DxEConstant.SpecimenException.PATIANT_ID_MAX_SIZE.getValue());
            } 
        }  
    }


    /**
     * Validates tumerCellularity and necrosis. Must be an
     * interger between 0 and 100
     * @param specimenDto is instance of specimen object
     * @param error is instance of Errors class which
     * is used to render the error in UI.
     */
    protected void validateIntegerType(AbstractSpecimenDto specimenDto,Errors error) {
        if (!ValidationUtils.isNullOrEmptyString(specimenDto.getTumorCellularity())) {
            // Non-integers such as "12.5" or "abc" get the NOTFLOAT code; only parseable ints
            // reach the range checks.
            if(!isIntegerValue(specimenDto.getTumorCellularity())){
               error.rejectValue("tumorCellularity",
                   DxEConstant.SpecimenException.SPECIMEN_TUMORCELLULARITY_NOTFLOAT.getValue());
            }
            else if (Integer.parseInt(specimenDto.getTumorCellularity()) > 100) {
                error.rejectValue("tumorCellularity",
                    DxEConstant.SpecimenException.SPECIMEN_TUMORCELLULARITY_EXCEED_LIMIT.getValue());
            }else if (Integer.parseInt(specimenDto.getTumorCellularity()) < 0) {
                error.rejectValue("tumorCellularity",
                    DxEConstant.SpecimenException.SPECIMEN_TUMORCELLULARITY_EXCEED_LIMIT.getValue());
            }
        }
        if (!ValidationUtils.isNullOrEmptyString(specimenDto.getNecrosis())) {
            // Necrosis follows the same rules as tumor cellularity: an integer from 0 to 100, or
            // empty.
            if(!isIntegerValue(specimenDto.getNecrosis().toString())){
                error.rejectValue("necrosis", DxEConstant.SpecimenException.SPECIMEN_NECROSIS_NOTFLOAT.getValue());
            }
            else if( Integer.parseInt(specimenDto.getNecrosis()) >100){
                error.rejectValue("necrosis", DxEConstant.SpecimenException.SPECIMEN_NECROSIS_EXCEED_LIMIT.getValue());
            }else if (Integer.parseInt(specimenDto.getNecrosis()) < 0) {
                error.rejectValue("necrosis", 
                    DxEConstant.SpecimenException.SPECIMEN_NECROSIS_EXCEED_LIMIT.getValue());
            }
        }
    }

    /**
     * Validation utility to check if value is integer.
     * @param value is String parameter.
     * @return boolean value.
     */
    public static boolean isIntegerValue(String value) {
        // Any parse failure, including null or " 5" with a space, is logged and returns false
        // instead of throwing.
        boolean isInteger = false;
        try {
            Integer.parseInt(value);
           isInteger = true;
        } catch(NumberFormatException e) {
            LOGGER.error("ERROR", e);
        }catch (Exception e) {
            LOGGER.error("ERROR", e);
        }
        return isInteger;
    }

    /**
     * Validates Collection and BirthDate for not null if app
     * mode is not RUO.
     * @param specimenDto is instance of Specimen Object.
     * @param error is instance of Errors class which
     *   is used to render the error in UI.
     * @param serverMode is instance of serverMode
     */
    protected void validateCollectionDateAndBirthDate(AbstractSpecimenDto specimenDto, 
        Errors error, String serverMode) {

        Date collectionDate = null;
        Date dateOfBirth = null;
        // A collection date of only spaces is skipped here; validateForSpace already reports it.
        if (specimenDto.getCollectionDate() != null && !specimenDto.getCollectionDate().trim().isEmpty()) {
            try {
                if (!ValidationUtils.isValidDateFormat_YYYY_MM_DD(specimenDto.getCollectionDate())) {
                    error.rejectValue("specimenId", 
                        DxEConstant.LimsException.INVALID_COLLECTION_DATE.getValue());
                } else {
                    collectionDate = DateFormater.parseDate_yyyy_MM_dd(specimenDto.getCollectionDate());
                    // The dd-MM-yyyy text is only the message argument; the comparison uses the
                    // parsed Date.
                    final Format formatter = new SimpleDateFormat("dd-MM-yyyy");
                    final Date today = new Date();
                    final Object[] todaysDate = {formatter.format(today)};
                    // Comparing with the current instant means a date of today, parsed at
                    // midnight, is not in the future.
                    if (collectionDate.getTime() > today.getTime()) {
                        error.rejectValue("specimenId",
                            DxEConstant.SpecimenException.COLLECTION_DATE_GREATOR.getValue(), todaysDate, null);
                    }
                }
            } catch (RDXException rdxException) {
                LOGGER.error("ERROR", rdxException);
                error.rejectValue("specimenId", DxEConstant.LimsException.INVALID_COLLECTION_DATE.getValue());
            }
        }

        // Date of birth checks and the birth-before-collection check apply only outside RUO mode;
        // collection date is checked in all modes.
        if (!DxConstants.APPLICATION_MODE_TYPE.RUO.getValue().equals(serverMode)) {
            
            if (specimenDto.getDateOfBirth() == null || specimenDto.getDateOfBirth().trim().isEmpty()) {
                error.rejectValue("dateOfBirth", 
                    DxEConstant.SpecimenException.DATEOFBIRTH_REQUIRED.getValue());
            }
            if (specimenDto.getDateOfBirth() != null && !specimenDto.getDateOfBirth().trim().isEmpty()) {
                try {
                    if (!ValidationUtils.isValidDateFormat_YYYY_MM_DD(specimenDto.getDateOfBirth())) {
                        error.rejectValue("specimenId", 
                            DxEConstant.LimsException.INVALID_DATEOFBIRTH_DATE.getValue());
                    } else {
                        dateOfBirth = DateFormater.parseDate_yyyy_MM_dd(specimenDto.getDateOfBirth());
                        final Date today = new Date();
                        if (dateOfBirth.getTime() > today.getTime()) {
                            error.rejectValue("specimenId",
                                DxEConstant.SpecimenException.DATEOFBIRTH_DATE_GREATOR.getValue());
                        }
                    }
                } catch (RDXException rdxException) {
                    LOGGER.error("ERROR", rdxException);
                    error.rejectValue("specimenId", DxEConstant.LimsException.INVALID_DATEOFBIRTH_DATE.getValue());
                }
            }
            // Ordering is checked only when both dates parsed; a birth date equal to the
            // collection date passes.
            if (dateOfBirth != null && collectionDate != null && dateOfBirth.getTime() > collectionDate.getTime()) {
                error.rejectValue("specimenId",
                    DxEConstant.SpecimenException.BIRTH_DATE_GRTEATER_THAN_COLLECTION_DATE.getValue());
            }
        }
    }
	/**
     * Validates the Custom attributes. It validates if specimen
     * attribute is of type number.
     * @param specimenDto is instance of Specimen Object.
     * @param error is instance of Errors class which
     *   is used to render the error in UI.
     */
    protected void validateCustomAttributes(AbstractSpecimenDto specimenDto, Errors error) {
        boolean attributeFound = false;
        // Each active custom attribute is matched to the submitted attribute with the same id;
        // extra submitted attributes are ignored.
        final List<RdxSpecimenAttributes> specimenAttributeList = specimenAttributesDAO
                .getCustomAndNonObsoluteSpecimenAttributes();
        // The submitted list must be non-null whenever any active attribute exists, or the inner
        // loop throws.
        final List<? extends SpecimenAttributeDto> specimenAttributeDtos = specimenDto.getSpecimenAttributes();
        for (final RdxSpecimenAttributes specimenAttributesN : specimenAttributeList) {
            attributeFound = false;
            final RdxSpecimenAttributedatatypes attributeDatatypes = specimenAttributesN
                    .getRdxSpecimenAttributedatatypes();
            final Integer attributeId = specimenAttributesN.getId();
            for (final SpecimenAttributeDto specimenAttributeDtoN : specimenAttributeDtos) {
                if (attributeId.equals(specimenAttributeDtoN.getAttributeId())) {
                    attributeFound = true;
                    final String value = specimenAttributeDtoN.getValue();
                    // A mandatory attribute left empty gets only the required error; the number
                    // check is skipped for it.
                    if (specimenAttributesN.isIsMandatory() && ValidationUtils.isNullOrEmpty(value)) {
                        final Object[] errorArgs = { specimenAttributeDtoN.getAttributeName() };
                        error.rejectValue("specimenAttributes",
                            DxEConstant.SpecimenException.ATTRIBUTE_REQUIRED.getValue(),
                            errorArgs, null);
                    } else {
                        if (DxConstants.AttributeDataType.NUMBER.getValue().equals(attributeDatatypes.getDatatype())) {
                            // Empty optional numeric values pass; only non-empty non-numeric text
                            // is rejected.
                            if (!ValidationUtils.isNumeric(value) && !ValidationUtils.isNullOrEmpty(value)) {
                                final Object[] errorArgs = { specimenAttributeDtoN.getAttributeName() };
                                error.rejectValue("specimenAttributes",
                                        DxEConstant.SpecimenException.ATTRIBUTE_TYPE_NUMBER.getValue(), 
                                        errorArgs, null);
                            }
                        }
                    }
                    // The 256 limit counts trimmed characters and applies whatever the datatype or
                    // mandatory flag.
                    if(value != null && value.trim().length()>DxConstants.SAMPLE_CUSTOM_ATTRIBUTE_LENGTH){
                            final Object[] errorArgs = { specimenAttributeDtoN.getAttributeName() };
                            error.rejectValue("specimenAttributes",
                                    DxEConstant.SpecimenException.CUSTOM_ATTRIBUTE_LENGTH.getValue(), 
                                    errorArgs, null);
                    }
                    // Only the first submitted entry with a matching id is validated; duplicates
                    // after it are not checked.
                    break;
                }
            }
            // A mandatory attribute absent from the submission gets its own missing code, separate
            // from the empty-value code.
            if (!attributeFound && specimenAttributesN.isIsMandatory()) {
                final Object[] errorArgs = { specimenAttributesN.getAttributeName() };
                error.rejectValue("specimenAttributes",
                    DxEConstant.SpecimenException.MISSING_MANDATORY_CUSTOM_ATTRIBUTE.getValue(), errorArgs,
                        null);
            }
        }
    }
    /**
     *Validates Gender
     * @param specimenDto
     * @param error
     */
    protected void ValidateForGender(AbstractSpecimenDto specimenDto, Errors error) {
    	// Gender must be non-null, or trim throws.
    	String gender = specimenDto.getGender().trim();
    	boolean isValide = false;
		for (DxConstants.SpecimenGender genders: DxConstants.SpecimenGender.values()) {
			if (genders.getValue().equalsIgnoreCase(gender))
			{
				isValide = true;
				// A matching gender is normalised to the canonical enum spelling, so "MALE"
				// becomes the stored value; this changes the DTO.
				specimenDto.setGender(genders.getValue());
				break;
			}
		}
		if(!isValide)
		{
			 // Any gender not in SpecimenGender, an empty one included unless the enum lists it,
			 // is rejected.
			 error.rejectValue("specimenId", 
	                  DxEConstant.SpecimenException.SPECIMEN_GENDER_EXCPETION.getValue());
		}
	}

	public abstract Errors validateSpecimen(AbstractSpecimenDto obj, Errors errors);


}
