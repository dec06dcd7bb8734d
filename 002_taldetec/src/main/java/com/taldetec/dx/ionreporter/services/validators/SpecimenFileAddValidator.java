/*
 * Validates specimens read from a file, one row at a time. Each row's gender must match a
 * SpecimenGender value, ignoring case and surrounding spaces. A match rewrites the DTO's gender to
 * the defined spelling. Error targets are named after the row index instead of the DTO.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.AbstractSpecimenDto;
import com.taldetec.dx.ionreporter.services.UtilService;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenDAO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("specimenFileAddValidator")
public class SpecimenFileAddValidator extends AbstractSpecimenAddValidator {

  private static final Logger LOGGER = Logger.getLogger(SpecimenFileAddValidator.class);
  private static final String OBJECT_NAME = "Row";
  private static final String COLON = ":";

  @Autowired
  private SpecimenDAO rdxSpecimenDAO;

  @Autowired
  private SpecimenAttributesDAO specimenAttributesDAO;

  @Autowired
  UtilService utilService;

	@Override
	protected String getTargetName(AbstractSpecimenDto target, int index) {
		// Example: index 3 gives the target name "Row3:".
		return OBJECT_NAME + index + COLON;
	}

	private void validateForGender(AbstractSpecimenDto specimenDto, Errors error) {
		LOGGER.debug("validating specimen gender");
		// Trimming lets a value padded with spaces match the same constant as the bare value; the
		// gender must not be null.
		String gender = specimenDto.getGender().trim();
		boolean isValide = false;
		for (DxConstants.SpecimenGender genders : DxConstants.SpecimenGender.values()) {
			if (genders.getValue().equalsIgnoreCase(gender)) {
				isValide = true;
				// The DTO is changed in place, so later steps see the constant's own spelling
				// rather than the file's casing.
				specimenDto.setGender(genders.getValue());
				break;
			}
		}
		if (!isValide) {
			// A gender that matches no constant is recorded under specimenId rather than a gender
			// field.
			error.rejectValue("specimenId",
					DxEConstant.SpecimenException.SPECIMEN_GENDER_EXCPETION
							.getValue());
		}
	}

	/**
	 * Gender validation: the gender must match one of the SpecimenGender values, case insensitive.
	 * A matching gender is normalized to the defined value, otherwise an error is rejected.
	 */
	@Override
	public Errors validateAddSpecimen(AbstractSpecimenDto specimenDto,
			Errors error) {
		validateForGender(specimenDto, error);
	    return error;
	}
}
