/*
 * Checks a sample attribute name. It first looks the name up through SpecimenAttributesDAO to
 * reject duplicates, then rejects names that are only whitespace. Both checks always run, so one
 * name can receive both rejections.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.services.model.AttributeDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxEConstant;
import com.taldetec.dx.ngs.dataaccess.spring.api.SpecimenAttributesDAO;
import com.taldetec.dx.ngs.entities.RdxSpecimenAttributes;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("sampleAttributeValidator")
public class SampleAttributeValidator extends RDXValidator<AttributeDto> {

	@Autowired
	private SpecimenAttributesDAO specimenAttributesDAO;

	@Override
	public Errors validateIt(AttributeDto attributeDto, Errors error) {
		validateUniqueAttributeName(attributeDto,error);
		validateForSpace(attributeDto,error);
		return error;
	}

	private void validateUniqueAttributeName(AttributeDto attributeDto, Errors error) {
		// The lookup runs whatever the name holds, including null or blanks. The name is also
		// passed as the message argument.
		RdxSpecimenAttributes rdxSpecimenAttributes = specimenAttributesDAO.getSpecimenAttributeByName(attributeDto.getAttributeName());
		final String[] attributeNames = {attributeDto.getAttributeName()};
		if (rdxSpecimenAttributes != null) {
			error.rejectValue("attributeName",
					DxEConstant.GenericCodeExcpetion.CUSTOME_ATTR_ADD_DUPLICATE_VALUE_EXCEPTION.getValue(),
					attributeNames, null);
		}
	}

	private void validateForSpace(AttributeDto attributeDto,
			Errors error) {
		// Only non-empty names made entirely of whitespace fail. For example "  " is rejected,
		// while null and "" pass this check.
		if (attributeDto.getAttributeName() != null && attributeDto.getAttributeName().length() > 0 && attributeDto.getAttributeName().trim().isEmpty()) {
            error.rejectValue(
                    "attributeName",
                    DxEConstant.GenericCodeExcpetion.ATTRIBUTE_NAME_SPACE_ERROR
                            .getValue());
        }
	}
}
