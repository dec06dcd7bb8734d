/*
 * Hands a parsed list of specimen file rows to SpecimenFileAddValidator.validate. isValid returns
 * true whenever validate returns normally. Any failure has to reach the caller as an exception
 * from validate, because the error holders built here are not returned.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.ir.services.model.SpecimenDto;
import com.taldetec.dx.ionreporter.ir.services.model.SpecimenFileDto;
import com.taldetec.dx.ionreporter.services.validators.SpecimenFileAddValidator;

import java.util.List;

import org.springframework.validation.BeanPropertyBindingResult;

public class SpecimenParser {
	BeanPropertyBindingResult resultErrorsCust = new BeanPropertyBindingResult(
			new SpecimenDto(), "specimenDto");

	public boolean isValid(List<SpecimenFileDto> listSampleDto,
			SpecimenFileAddValidator specimenFileAddValidator) {
		BeanPropertyBindingResult resultErrors = new BeanPropertyBindingResult(
				new SpecimenFileDto(), "specimenDto");
		resultErrors.addAllErrors(this.resultErrorsCust);

		specimenFileAddValidator.validate(listSampleDto);

		return true;
	}

}
