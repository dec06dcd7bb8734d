/*
 * Validates the QC thresholds of each assay control in a QC-control DTO by passing each control's
 * run-template QC list to the shared CommonQCValidator with the CONTROL_QC type. All errors go
 * into the Errors object that validateIt is given and returns.
 */
package com.taldetec.dx.ionreporter.services.validators;

import com.taldetec.dx.ionreporter.ir.services.model.ValidationAssayControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationQCControlDto;
import com.taldetec.dx.ionreporter.ir.services.model.ValidationRuntemplateqcDto;
import com.taldetec.dx.ionreporter.validation.RDXValidator;
import com.taldetec.dx.ngs.common.DxConstants;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

@Component("controlValidator")
public class ControlValidator extends RDXValidator<ValidationQCControlDto> {
	private static final Logger LOGGER = Logger.getLogger(ControlValidator.class);
	
	/**
	 * Injected by Spring; the setter lets callers replace it with another instance.
	 */
	@Autowired 
	CommonQCValidator commonQCValidator;
	

	public CommonQCValidator getCommonQCValidator() {
		return commonQCValidator;
	}

	public void setCommonQCValidator(CommonQCValidator commonQCValidator) {
		this.commonQCValidator = commonQCValidator;
	}

	@Override
	public Errors validateIt(ValidationQCControlDto obj, Errors error) {
		// A null DTO or a null control list adds no errors.
		if(obj != null && obj.getAssayControlDtos() != null){
			validateConrols(obj.getAssayControlDtos(), error);
		}
		return error;
	}

	private void validateConrols(List<ValidationAssayControlDto> assayControlDtos, Errors errors){
		for(ValidationAssayControlDto assayControlDto : assayControlDtos){
			List<ValidationRuntemplateqcDto> runtemplateqcDtos = assayControlDto.getRuntemplateqcDtos();
			// Controls with no QC list are skipped; the others are validated one after another
			// into the same Errors object.
			if(runtemplateqcDtos != null){
				LOGGER.debug("validating control qcs");
				commonQCValidator.validateQCs(runtemplateqcDtos, DxConstants.ALLOWED_QC_TYPE.CONTROL_QC.getValue(), errors );
			}
		}
	}
}
